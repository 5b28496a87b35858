package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * This event is fired when a new collection is about to be started.
 */
public class CCEventCollectionStart extends CCEvent
{
	/**
	 * CCEventManager delivers this to ICCListener.collectionStart.
	 */
	public CCEventCollectionStart(CCData data)
	{
		super(data);
	}	
}
