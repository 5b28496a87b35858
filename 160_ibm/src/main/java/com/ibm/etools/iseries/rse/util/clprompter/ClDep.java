package com.ibm.etools.iseries.rse.util.clprompter;

import java.util.Enumeration;

/**
 * A dependency between parameters (DEP): when the controlling keyword (CtlKwd) is specified, or
 * compares as given, the number of its DepParm conditions that hold must relate to NbrTrue as
 * NbrTrueRel says; otherwise the message MsgID is issued.
 */
class ClDep extends ClDocNode
{
	ClDep(ClAttributeList attrs)
	{
		super(attrs);
		setNodeType(13);
		setName("dep." + getCtl()); //$NON-NLS-1$
	}

	String getCtl()
	{
		return getAttributeValue("CtlKwd"); //$NON-NLS-1$
	}

	/**
	 * @return whether the dependency holds for the command's values
	 */
	boolean check(ClCmd cmd)
	{
		String ctl = getCtl();
		// *ALWAYS applies the dependency whatever is specified
		if (ctl != null && !ctl.equalsIgnoreCase("*ALWAYS") && !cmd.isSpecified(ctl)) //$NON-NLS-1$
			return true;
		int numberTrue = 0;
		int count = 0;
		Enumeration e = getChildren();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof ClDepParm)
			{
				count++;
				if (((ClDepParm) o).holds(cmd))
					numberTrue++;
			}
		}
		String nbrTrue = getAttributeValue("NbrTrue"); //$NON-NLS-1$
		if (nbrTrue == null || nbrTrue.length() == 0 || nbrTrue.equalsIgnoreCase("*ALL")) //$NON-NLS-1$
			return numberTrue == count;
		return ClTypes.compareLong(ClTypes.getType(getAttributeValue("NbrTrueRel")), String.valueOf(numberTrue), nbrTrue); //$NON-NLS-1$
	}

	String getMsgId()
	{
		return getAttributeValue("MsgID"); //$NON-NLS-1$
	}
}
