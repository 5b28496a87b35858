package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * The choice text that a choice program gave for a parameter, element or qualifier.
 */
class ClChoicePgmText extends ClDocNode
{
	ClChoicePgmText(ClAttributeList attrs)
	{
		super(attrs);
		setNodeType(11);
		setName("choicepgmtext"); //$NON-NLS-1$
	}

	String getText()
	{
		String text = getAttributeValue("Val"); //$NON-NLS-1$
		return text == null ? "" : text; //$NON-NLS-1$
	}
}
