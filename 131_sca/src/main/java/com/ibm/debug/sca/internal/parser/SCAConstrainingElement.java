/*
 * Adds an optional constraining type string on top of the policy attributes. The one-argument
 * constructor leaves it null until setConstrainingType is called.
 */
package com.ibm.debug.sca.internal.parser;

/*
 * Policy element that can also carry a constraining type
 * 
 */
public abstract class SCAConstrainingElement extends SCAPolicyElement {

	protected String		fConstrainingType;	

	public SCAConstrainingElement(String name)
	{
		super(name);
	}

	public SCAConstrainingElement(String name, String constrainingType) {
		super(name);
		this.fConstrainingType = constrainingType;
	}

	public String getConstrainingType() {
		return fConstrainingType;
	}

	public void setConstrainingType(String constrainingType) {
		fConstrainingType = constrainingType;
	}
}
