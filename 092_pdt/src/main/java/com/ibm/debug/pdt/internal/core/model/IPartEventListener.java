package com.ibm.debug.pdt.internal.core.model;

/**
 * Listener for the events of a part.
 */
public interface IPartEventListener extends IModelEventListener
{
	public void partChanged(PartChangedEvent event);
}
