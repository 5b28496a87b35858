package com.ibm.debug.internal.pdt.model;

/**
 * Thrown when a request to the debug engine cannot be carried out.
 */
public class EngineRequestException extends Exception
{
	private static final long serialVersionUID = 1L;

	public EngineRequestException()
	{
		super();
	}

	public EngineRequestException(String message)
	{
		super(message);
	}

	public EngineRequestException(Throwable cause)
	{
		super(cause);
	}

	public EngineRequestException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
