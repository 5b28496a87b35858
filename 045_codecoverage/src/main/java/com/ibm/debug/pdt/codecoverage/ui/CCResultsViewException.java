/*
 * Checked exception for code coverage result view failures; its constructors are protected, so
 * only this package or subclasses create it.
 */
package com.ibm.debug.pdt.codecoverage.ui;

public class CCResultsViewException extends Exception
{
	private static final long serialVersionUID = -2024992429471605888L;
	
	protected CCResultsViewException(String message)
	{
		super(message);
	}
	
	protected CCResultsViewException(Throwable inner)
	{
		super(inner);
	}
	
	protected CCResultsViewException(String message, Throwable inner)
	{
		super(message, inner);
	}
}
