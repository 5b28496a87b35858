package com.ibm.debug.pdt.internal.core.model;

/**
 * A part has been deleted from a module.
 */
public class PartDeletedEvent extends PartEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared


	PartDeletedEvent(Object source, Module module, Part part)
	{
		super(source, module, part);
	}

	/**
	 * The listener must be an IModuleEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IModuleEventListener) listener).partDeleted(this);
	}
}
