package com.ibm.debug.sca.internal.parser;

/*
 * Intermediate elements between SCAElement and SCADeclarationElement
 * 
 */
public abstract class SCAPolicyElement extends SCAElement
{
	protected String fRequires; // Qualified name of service policy
	protected String fPolicySets; // list of Qualified name of service policy set

	public SCAPolicyElement(String name)
	{
		super(name);
	}

	/**
	 * Stores requires and policy sets as raw strings; the policy set list is not split here.
	 */
	public SCAPolicyElement(String name, String requires, String policySets) {
		super(name);
		fRequires = requires;
		fPolicySets = policySets;
	}

	public String getRequires() {
		return fRequires;
	}

	public void setRequires(String requires) {
		fRequires = requires;
	}

	public String getPolicySets() {
		return fPolicySets;
	}

	public void setPolicySets(String policySets) {
		fPolicySets = policySets;
	}
}
