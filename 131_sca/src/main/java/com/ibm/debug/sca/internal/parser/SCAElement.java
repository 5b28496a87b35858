/*
 * Root of the model: holds the element name, which is fixed at construction.
 */
package com.ibm.debug.sca.internal.parser;

public abstract class SCAElement {

	protected String		fName;			// Name of the element

	public SCAElement(String name)
	{
		fName = name;
	}

	public String getName() { return fName; }
}
