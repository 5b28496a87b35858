// Stand-in for the data tools' debugger diagnosis messages (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.core.status.ui.dialogs.debugger;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the values to fill into the diagnosis messages, by message key.
 */
public class DiagnoseMessageHandler {

	private static final Map<String, String[]> bindStrings = new HashMap<String, String[]>();

	public static synchronized void putBindString(String key, String[] values) {
		bindStrings.put(key, values);
	}

	public static synchronized String[] getBindString(String key) {
		return bindStrings.get(key);
	}
}
