package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PICLMessages;

/**
 * Thrown when the connection to the engine was closed (return code 997) while a request was
 * outstanding.
 */
public class EngineConnectionTerminatedException extends EngineConnectionException
{
	private static final long serialVersionUID = 20050525L;

	@Override
	public String getMessage()
	{
		return PICLMessages.picl_common_connection_terminated;
	}
}
