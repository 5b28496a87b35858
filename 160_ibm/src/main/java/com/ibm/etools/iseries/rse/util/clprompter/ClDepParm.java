package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * One condition of a dependency: the keyword (Kwd) is specified, or compares with a value (CmpVal)
 * or another keyword's value (CmpKwd) as the relation (Rel) says.
 */
class ClDepParm extends ClDocNode
{
	ClDepParm(ClAttributeList attrs)
	{
		super(attrs);
		setNodeType(14);
		setName("depparm." + getAttributeValue("Kwd")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	boolean holds(ClCmd cmd)
	{
		String kwd = getAttributeValue("Kwd"); //$NON-NLS-1$
		String rel = getAttributeValue("Rel"); //$NON-NLS-1$
		if (rel == null || rel.length() == 0 || rel.equalsIgnoreCase("*SPCFD") || rel.equalsIgnoreCase("SPCFD")) //$NON-NLS-1$ //$NON-NLS-2$
			return cmd.isSpecified(kwd);
		String cmpKwd = getAttributeValue("CmpKwd"); //$NON-NLS-1$
		String cmpVal = cmpKwd != null && cmpKwd.length() > 0 ? cmd.getParmCompareValue(cmpKwd) : getAttributeValue("CmpVal"); //$NON-NLS-1$
		return ClTypes.compare(cmd.getParmType(kwd), ClTypes.getType(rel), cmd.getParmCompareValue(kwd), cmpVal, cmd.getParmDft(kwd));
	}
}
