package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * An element of a parameter that is a list of elements (ELEM).
 */
class ClElem extends ClPQEElementNode
{
	ClElem(ClAttributeList attrs, boolean showError)
	{
		super(attrs, showError);
		setNodeType(3);
		setName("elem"); //$NON-NLS-1$
	}
}
