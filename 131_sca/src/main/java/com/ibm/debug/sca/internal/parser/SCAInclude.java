/*
 * Named include entry that also keeps the SCAComposite passed to its constructor.
 */
package com.ibm.debug.sca.internal.parser;

public class SCAInclude extends SCAElement {

	private SCAComposite fComposite;

	public SCAInclude(SCAComposite composite, String name)
	{
		super(name);
		fComposite = composite;
	}

	public SCAComposite getComposite() {
		return fComposite;
	}

}
