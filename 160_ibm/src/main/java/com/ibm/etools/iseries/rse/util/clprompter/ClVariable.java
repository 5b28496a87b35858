package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * A CL variable (&amp;NAME) in a value or expression.
 */
class ClVariable
{
	private final String m_name;

	ClVariable(String name)
	{
		m_name = name;
	}

	/** The name with its ampersand. */
	String getName()
	{
		return m_name;
	}

	public String toString()
	{
		return m_name;
	}
}
