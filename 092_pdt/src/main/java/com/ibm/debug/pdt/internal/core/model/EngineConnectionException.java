package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PICLMessages;

/**
 * Thrown when the connection to the debug engine failed or the request could not be sent.
 */
public class EngineConnectionException extends EngineRequestException
{
	private static final long serialVersionUID = 20050525L;

	public EngineConnectionException()
	{
		super(PICLMessages.picl_common_comm_failure);
	}

	/**
	 * @param cause the failure that broke the connection
	 */
	public EngineConnectionException(Throwable cause)
	{
		super(PICLMessages.picl_common_comm_failure, cause);
	}
}
