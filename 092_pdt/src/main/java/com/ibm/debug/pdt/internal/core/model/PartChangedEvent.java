package com.ibm.debug.pdt.internal.core.model;

/**
 * A part has changed.
 */
public class PartChangedEvent extends PartEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared


	PartChangedEvent(Object source, Module module, Part part)
	{
		super(source, module, part);
	}

	/**
	 * The listener must be an IPartEventListener or the cast throws ClassCastException.
	 */
	void fire(IModelEventListener listener)
	{
		((IPartEventListener) listener).partChanged(this);
	}
}
