/*
 * Property declared on a composite. The first constructor records the owning composite; the second
 * sets a default value and leaves the owner null.
 */
package com.ibm.debug.sca.internal.parser;

public class SCACompositeProperty extends SCAPropertyBase {

	private SCAComposite fComposite;

	public SCACompositeProperty(SCAComposite composite, String name)
	{
		super(name);
		fComposite = composite;
	}

	public SCAComposite getComposite() {
		return fComposite;
	}

	public SCACompositeProperty(String name, String defaultValue)
	{
		super(name, defaultValue);
	}

}
