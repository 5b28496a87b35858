package com.ibm.debug.pdt.internal.core.model;

/**
 * A module has been unloaded.
 */
public class ModuleUnloadedEvent extends ModuleEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared


	ModuleUnloadedEvent(Object source, Module module)
	{
		super(source, module);
	}

	/**
	 * The listener must be an IModuleEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IModuleEventListener) listener).moduleUnloaded(this);
	}
}
