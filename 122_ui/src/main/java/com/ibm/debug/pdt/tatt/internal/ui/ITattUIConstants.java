/*
 * Holds two public string constants that other code can use as fixed identifiers.
 */
package com.ibm.debug.pdt.tatt.internal.ui;

public interface ITattUIConstants
{
	public final static String TATT_VIEWER_ID = "com.ibm.debug.pdt.tatt.ui.mergeViewer"; //$NON-NLS-1$

    public static final String FILTER_RESULT_CSHELP_ID = "com.ibm.debug.pdt.tatt.ui.filter_result_wizard";
}
