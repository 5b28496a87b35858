package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * A node built from an element of the command definition; it keeps the element's attributes.
 */
class ClDocNode extends ClNode
{
	private ClAttributeList m_attrs;

	ClDocNode()
	{
	}

	ClDocNode(ClAttributeList attrs)
	{
		m_attrs = attrs;
	}

	/**
	 * @return the attribute's value, or null when the element has no such attribute
	 */
	String getAttributeValue(String name)
	{
		return m_attrs == null ? null : m_attrs.getAttributeValue(name);
	}
}
