/*
 * Describes an exit-point breakpoint as a Java method paired with a flag saying whether it is
 * inclusive.
 */
package com.ibm.debug.xdi.client;

import com.ibm.debug.xdi.common.JavaMethod;

/**
 * Describes an Exit point breakpoint.
 */
public interface ExitPoint
{
    public static final String IBMCopyRight =
            "(C) Copyright Sample Vendor 2004. All rights reserved."; //$NON-NLS-1$

	JavaMethod getJavaMethod();
	boolean isInclusive();
}
