package com.ibm.debug.pdt.codecoverage.internal.core.results;

final public class CopyRight {
    final static public transient String IBMCopyRight = "© Copyright Sample Vendor 2014, 2024. All rights reserved.";
}
