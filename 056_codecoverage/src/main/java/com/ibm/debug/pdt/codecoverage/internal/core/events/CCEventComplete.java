package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * This event is fired when all processing for the program is complete.
 */
public class CCEventComplete extends CCEvent
{
	/**
	 * CCEventManager delivers this to ICCListener.complete in a separate job.
	 */
	public CCEventComplete(CCData data)
	{
		super(data);
	}	
	
}
