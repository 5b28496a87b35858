package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * A qualifier of a qualified name (QUAL): the first is the object's name, the next its library.
 */
class ClQual extends ClPQEElementNode
{
	ClQual(ClAttributeList attrs, boolean showError)
	{
		super(attrs, showError);
		setNodeType(4);
		setName("qual"); //$NON-NLS-1$
	}
}
