package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * One value of a parameter, element or qualifier (Val), with the value it maps to (MapTo).
 */
class ClValue extends ClDocNode
{
	private final int m_type;

	ClValue(ClAttributeList attrs, int type)
	{
		super(attrs);
		m_type = type;
		setNodeType(12);
		setName("value." + getVal()); //$NON-NLS-1$
	}

	String getVal()
	{
		String v = getAttributeValue("Val"); //$NON-NLS-1$
		return v == null ? "" : v; //$NON-NLS-1$
	}

	String getMapTo()
	{
		return getAttributeValue("MapTo"); //$NON-NLS-1$
	}

	int getType()
	{
		return m_type;
	}
}
