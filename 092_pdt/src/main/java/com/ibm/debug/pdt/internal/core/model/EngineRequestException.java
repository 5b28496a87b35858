package com.ibm.debug.pdt.internal.core.model;

/**
 * Thrown when a request to the debug engine could not be carried out.
 */
public class EngineRequestException extends Exception
{
	private static final long serialVersionUID = 20050525L;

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
