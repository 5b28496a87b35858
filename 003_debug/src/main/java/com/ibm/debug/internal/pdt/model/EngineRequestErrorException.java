package com.ibm.debug.internal.pdt.model;

/**
 * Thrown when the debug engine answers a request with an error: it carries the return code and
 * the message text of the engine's reply.
 */
public class EngineRequestErrorException extends EngineRequestException
{
	private static final long serialVersionUID = 1L;

	private int fReturnCode;

	/**
	 * @param returnCode the return code of the engine's reply
	 * @param message the message text of the engine's reply
	 */
	public EngineRequestErrorException(int returnCode, String message)
	{
		super(message);
		fReturnCode = returnCode;
	}

	/**
	 * @return the return code of the engine's reply
	 */
	public int getReturnCode()
	{
		return fReturnCode;
	}
}
