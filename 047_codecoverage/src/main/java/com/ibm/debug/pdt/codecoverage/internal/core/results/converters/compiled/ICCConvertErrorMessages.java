/*
 * Declares four string constants whose values equal their own names, and requires implementers to
 * return message text for a string, optionally with argument objects.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled;

public interface ICCConvertErrorMessages
{
	public static final String CRRDG7118 = "CRRDG7118"; //$NON-NLS-1$"

	public static final String CRRDG7119 = "CRRDG7119"; //$NON-NLS-1$"

	public static final String CRRDG7120 = "CRRDG7120"; //$NON-NLS-1$"

	public static final String CRRDG7122 = "CRRDG7122"; //$NON-NLS-1$"

	public String getMessage(String s, Object[] args);

	public String getMessage(String s);		
}
