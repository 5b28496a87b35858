// Stand-in for the data access beans' message texts (outside product, not on any registry): only the members this program calls.
package com.ibm.db;

import java.util.HashMap;
import java.util.Map;

/** Message texts of the data access beans by key; {0}, {1} are filled in with MessageFormat. */
public class IBMDBMessages {

	private static final Map<String, String> texts = new HashMap<String, String>();
	static {
		texts.put("noStatement", "{0} could not create its {1}."); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("invalidSQL", "The SQL statement {0} is not valid."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The text of the key; the key itself when it has none. */
	public static String getText(String key) {
		String text = texts.get(key);
		return text != null ? text : key;
	}
}
