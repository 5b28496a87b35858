package com.ibm.etools.iseries.perspective.internal.ui;

/**
 * Helpers for values entered in the perspective's pages and dialogs.
 */
public class UIUtil
{
	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Make an entered description fit for an object or member text: control
	 * characters (tabs, line ends) become blanks and the blanks around the text
	 * are removed.
	 * 
	 * @param description the text entered, may be null
	 * @return the description to store, or null if none was given
	 */
	public static String massageDescriptionString(String description)
	{
		if (description == null)
		{
			return null;
		}
		StringBuilder b = new StringBuilder(description.length());
		for (int i = 0; i < description.length(); i++)
		{
			char c = description.charAt(i);
			b.append(Character.isISOControl(c) ? ' ' : c);
		}
		return b.toString().trim();
	}
}
