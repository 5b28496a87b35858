package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PICLMessages;

public class EngineRequestProgramTerminatedException extends EngineConnectionException
{
	private static final long serialVersionUID = 20140331L;

	/**
	 * Returns the same message regardless of cause. It is thrown by canProcess and
	 * getProcessedReply.
	 */
	@Override
	public String getMessage()
	{
		// Message for when we try to process a request, but the program has terminated
		return PICLMessages.picl_common_program_terminated;
	}
}
