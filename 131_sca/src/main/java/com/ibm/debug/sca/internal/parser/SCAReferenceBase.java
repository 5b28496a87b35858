package com.ibm.debug.sca.internal.parser;

public abstract class SCAReferenceBase extends SCADeclarationElement
{
	// What the reference is wired or promoted to
	protected String	fTarget;

	// Flag indicating whether the reference is wired(by implementation)
	//  (if specified <wire> element in the composite file, this flag must be false.)
	protected boolean	fWiredByImpl;

	// Range of wires required for this reference
	protected int fMultiplicity;

	public SCAReferenceBase(String name)
	{
		super(name);
	}

	/**
	 * Holds the target given to the three-argument SCACompositeReference constructor; otherwise it
	 * is null until setTarget is called.
	 */
	public String getTarget() {
		return fTarget;
	}

	public void setTarget(String target)
	{
		fTarget = target;
	}

	public boolean getWiredByImpl() { return this.fWiredByImpl; }

	public void setWiredByImpl(boolean wiredByImpl)
	{
		this.fWiredByImpl = wiredByImpl;
	}

	/**
	 * Stays 0 until setMultiplicity is called.
	 */
	public int getMultiplicity() {
		return fMultiplicity;
	}

	public void setMultiplicity(int multiplicity) {
		fMultiplicity = multiplicity;
	}
}
