package com.ibm.debug.pdt.internal.core.model;

/**
 * An event about a part.
 */
public abstract class PartEvent extends ModuleEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final Part fPart;

	PartEvent(Object source, Module module, Part part)
	{
		super(source, module);
		fPart = part;
	}

	public Part getPart()
	{
		return fPart;
	}
}
