package com.ibm.debug.pdt.engine.internal.dt;

final public class CopyRight {
  final public static transient String IBMCopyRight="© Copyright IBM Corp. 2015, 2024. All rights reserved.";
}
