/*
 * Checked exception for failures in opening or unpacking a coverage zip; each constructor passes
 * its message, cause, or both straight to Exception.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui;

public class CLCoverageZipException extends Exception
{
 	private static final long serialVersionUID = -262611256267061637L;

	/*
	 * @param msg
	 */
	public CLCoverageZipException(String msg)
	{
		super(msg);
	}
	
	/*
	 * @param exception
	 */
	public CLCoverageZipException(Throwable exception)
	{
		super(exception);
	}

	/*
	 * @param msg
	 * @param exception
	 */
	public CLCoverageZipException(String msg, Throwable exception)
	{
		super(msg, exception);
	}
}
