package com.ibm.etools.iseries.edit.ui.preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Helpers of the verifier preference pages.
 */
public class VerifierPreferencePageUtil
{
	/**
	 * Splits a list stored as one comma separated preference value into its entries, trimmed.
	 * Empty entries are dropped; an empty value or *NONE (how an empty list is stored) gives an
	 * empty array.
	 */
	public static String[] parseString(String stringList)
	{
		List<String> entries = new ArrayList<String>();
		if (stringList != null && !stringList.trim().equalsIgnoreCase("*NONE")) //$NON-NLS-1$
		{
			StringTokenizer tokenizer = new StringTokenizer(stringList, ","); //$NON-NLS-1$
			while (tokenizer.hasMoreTokens())
			{
				String entry = tokenizer.nextToken().trim();
				if (entry.length() > 0)
					entries.add(entry);
			}
		}
		return entries.toArray(new String[entries.size()]);
	}
}
