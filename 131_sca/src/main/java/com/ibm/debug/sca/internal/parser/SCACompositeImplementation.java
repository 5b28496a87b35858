/*
 * Marks a component as implemented by another composite. Holds that composite's name and, once
 * setComposite is called, the resolved SCAComposite.
 */
package com.ibm.debug.sca.internal.parser;

public class SCACompositeImplementation extends SCAImplementation
{
	private String fName;
	private SCAComposite fComposite;

	public SCACompositeImplementation(String name)
	{
		this.fType = COMPOSITE_IMPL;
		this.fName = name;
	}

	public String getName() {
		return fName;
	}

	public SCAComposite getComposite() {
		return fComposite;
	}

	public void setComposite(SCAComposite composite) {
		fComposite = composite;
	}
}
