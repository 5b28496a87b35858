package com.ibm.etools.iseries.rse.util.clprompter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A group of values of a parameter, element or qualifier: its allowed values (Values, node type 7),
 * single values (SngVal, 8), special values (SpcVal, 9) or the values a choice program gave
 * (ChoicePgmValues, 10).
 */
class ClValues extends ClDocNode
{
	ClValues(ClAttributeList attrs)
	{
		super(attrs);
		setNodeType(7);
		setName("values"); //$NON-NLS-1$
	}

	/** The values (Val) of the group, in order. */
	Vector getValues()
	{
		Vector result = new Vector();
		Enumeration e = getChildren();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof ClValue)
				result.addElement(((ClValue) o).getVal());
		}
		return result;
	}

	/** @return the value of the group that is the text (ignoring case), or null */
	ClValue find(String text)
	{
		if (text == null)
			return null;
		Enumeration e = getChildren();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof ClValue && ((ClValue) o).getVal().equalsIgnoreCase(text.trim()))
				return (ClValue) o;
		}
		return null;
	}
}
