/*
 * Shared string constants for the JavaScript debug model: the model identifier returned by debug
 * elements, icon keys, the language name, the line-breakpoint marker type and a notice string.
 */
package com.ibm.debug.javascript.internal;

public interface JavascriptDebugConstants
{    
	
	public final static String JAVASCRIPT_MODEL_IDENTIFIER = "com.ibm.debug.javascript"; //$NON-NLS-1$
	
	public final static String JAVASCRIPT_ICON_VARIABLE = "JAVASCRIPT_ICON_VARIABLE"; //$NON-NLS-1$
	public final static String JAVASCRIPT_ICON_VARIABLE_CHANGED= "JAVASCRIPT_ICON_VARIABLE_CHANGED"; //$NON-NLS-1$
	public final static String JAVASCRIPT_ICON_VARIABLE_DISABLED= "JAVASCRIPT_ICON_VARIABLE_DISABLED"; //$NON-NLS-1$
	
	/**
	 * Holds the same text as the literal that createdEngine compares engine languages against.
	 */
	public final static String JAVASCRIPT_LANGUAGE				= "javascript";
	
	public final static String JAVASCRIPT_LINE_BREAKPOINT		= "com.ibm.debug.javascript.JavascriptLineBreakpointMarker";
	
	public final static String IBMCopyRight = "(C) Copyright IBM Corp. 2002. All rights reserved.";
}
