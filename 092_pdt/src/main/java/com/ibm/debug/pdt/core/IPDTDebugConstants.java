package com.ibm.debug.pdt.core;

/**
 * Constants of the compiled-language debugger.
 */
public interface IPDTDebugConstants
{
	/**
	 * The line separator of the platform the workbench runs on.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
}
