package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

public class CCEventError extends CCEvent
{
	private String fErrorMessage;
	
	public CCEventError(CCData data, String errorMessage)
	{
		super(data);
		// Stored as given, so it may be null. Delivered to ICCListener.error.
		fErrorMessage = errorMessage;
	}
	
	/**
	 * Get the error message associated with this event.
	 */
	public String getErrorMessage()
	{
		return fErrorMessage;
	}
}
