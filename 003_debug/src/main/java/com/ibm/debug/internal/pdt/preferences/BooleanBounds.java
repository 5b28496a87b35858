package com.ibm.debug.internal.pdt.preferences;

/**
 * The bounds of a boolean preference. 'y', 'yes', 't', 'true', '1' and 'on' (ignoring case and
 * surrounding blanks) stand for <code>true</code>; every other text for <code>false</code>, so any
 * text but null is in bounds.
 */
public class BooleanBounds implements IValueBounds
{
	protected static final String[] affirmative = { "y", "yes", "t", "true", "1", "on" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	/**
	 * @param value the text of a boolean
	 * @return true if the text stands for true, otherwise false
	 */
	public boolean toBoolean(String value)
	{
		if (value == null)
		{
			return false;
		}
		value = value.toLowerCase().trim();
		for (int i = 0; i < affirmative.length; i++)
		{
			if (affirmative[i].equals(value))
			{
				return true;
			}
		}
		return false;
	}

	public boolean inBounds(String value)
	{
		return value != null;
	}

	/**
	 * A boolean has no range to set.
	 */
	public void setBounds(String range) throws InvalidRangeSyntaxException
	{
	}
}
