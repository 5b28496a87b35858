package com.ibm.debug.pdt.internal.core.model;

/**
 * A module has been added to a process.
 */
public class ModuleAddedEvent extends ProcessEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final Module fModule;

	ModuleAddedEvent(Object source, DebuggeeProcess process, Module module)
	{
		super(source, process);
		fModule = module;
	}

	public Module getModule()
	{
		return fModule;
	}

	/**
	 * The listener must be an IProcessEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IProcessEventListener) listener).moduleAdded(this);
	}
}
