package com.ibm.debug.pdt.internal.core.model;

/**
 * Listener for the events of a module.
 */
public interface IModuleEventListener extends IModelEventListener
{
	public void partAdded(PartAddedEvent event);

	public void partDeleted(PartDeletedEvent event);

	public void moduleUnloaded(ModuleUnloadedEvent event);
}
