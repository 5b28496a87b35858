package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * One attribute of an element of the command definition: its name and value.
 */
class ClAttribute
{
	private final String m_name;
	private final String m_value;
	private final boolean m_specified;

	/**
	 * @param specified whether the value was given in the definition (not supplied by the prompter)
	 */
	ClAttribute(String name, String value, boolean specified)
	{
		m_name = name;
		m_value = value;
		m_specified = specified;
	}

	String getName()
	{
		return m_name;
	}

	String getAttributeValue()
	{
		return m_value;
	}

	boolean isSpecified()
	{
		return m_specified;
	}
}
