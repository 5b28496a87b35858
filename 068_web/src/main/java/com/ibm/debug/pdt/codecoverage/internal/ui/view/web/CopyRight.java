package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

/**
 * Stores the Copyright
 */
public class CopyRight  {
    /**
     * As a compile-time constant, its value is copied into referencing classes.
     */
    public static final transient String IBMCopyRight = "\ufffd Copyright Example Corp. 2018. All rights reserved.";
}
