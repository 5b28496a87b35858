package com.ibm.debug.pdt.internal.core.model;

/**
 * Listener told when a debug engine is added.
 */
public interface IHostEventListener extends IModelEventListener
{
	public void debugEngineAdded(DebugEngineAddedEvent event);
}
