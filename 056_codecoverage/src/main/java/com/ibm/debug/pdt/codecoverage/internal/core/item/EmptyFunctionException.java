package com.ibm.debug.pdt.codecoverage.internal.core.item;

/**
 * Checked exception. The Throwable constructor keeps the original cause.
 */
public class EmptyFunctionException extends Exception
{

	/**
	 * Unique serialization id.
	 */
	private static final long serialVersionUID = -6260232259315941680L;

	/**
	 * Exception class for invalid entry point exception
	 */
	public EmptyFunctionException(String  msg)
	{
		super(msg);			
	}

	/**
	 * Exception class for invalid entry point exception
	 * @param e Exception
	 */
	public EmptyFunctionException(Throwable e)
	{
		super(e);
	}

}
