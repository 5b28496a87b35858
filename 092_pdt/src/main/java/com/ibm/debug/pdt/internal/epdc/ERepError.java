package com.ibm.debug.pdt.internal.epdc;

/**
 * A reply made on this side when no reply can come from the engine any more: the connection was
 * closed or failed, or the engine failed. Receiving one ends reply processing.
 */
public abstract class ERepError extends EPDC_Reply
{
	private Throwable fException;

	/**
	 * @param returnCode the return code the reply reports
	 * @param exception the failure that ended the connection, or null
	 */
	ERepError(EPDC_EngineSession engineSession, int returnCode, Throwable exception)
	{
		super(engineSession);
		_return_code = returnCode;
		fException = exception;
		if (exception != null && exception.getMessage() != null)
			_message_text = new EStdString(exception.getMessage(), engineSession);
	}

	/**
	 * Constructor for an error reply read from the engine.
	 */
	ERepError(byte[] buff, java.io.DataInputStream dis, EPDC_EngineSession engineSession) throws java.io.IOException
	{
		super(buff, dis, engineSession);
	}

	/**
	 * @return the failure that ended the connection, or null
	 */
	public Throwable getException()
	{
		return fException;
	}
}
