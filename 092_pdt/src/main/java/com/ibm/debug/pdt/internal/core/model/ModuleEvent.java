package com.ibm.debug.pdt.internal.core.model;

/**
 * An event about a module.
 */
public abstract class ModuleEvent extends ModelEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final Module fModule;

	ModuleEvent(Object source, Module module)
	{
		super(source);
		fModule = module;
	}

	public Module getModule()
	{
		return fModule;
	}
}
