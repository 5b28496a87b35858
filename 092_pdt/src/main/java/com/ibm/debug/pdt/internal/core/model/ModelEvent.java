package com.ibm.debug.pdt.internal.core.model;

import java.util.EventObject;

/**
 * The super class of all events of the debug model. Each event knows which listener method it is
 * delivered to.
 */
public abstract class ModelEvent extends EventObject
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	protected ModelEvent(Object source)
	{
		super(source);
	}

	/**
	 * Deliver this event to the given listener.
	 */
	abstract void fire(IModelEventListener listener);
}
