// Stand-in for the IBM i tools utilities' DBCSUtil (outside code, not on any registry): which CCSIDs are mixed single/double-byte ones.
package com.ibm.etools.iseries.util;

public class DBCSUtil {

	private static final int[] DBCS_CCSIDS = { 930, 933, 935, 937, 939, 1364, 1371, 1388, 1390, 1399, 5026, 5035, 9122, 13124, 28709 };

	public static boolean isDBCS(int ccsid) {
		for (int c : DBCS_CCSIDS) if (c == ccsid) return true;
		return false;
	}

	/** Whether the text holds a character that the mixed CCSID would write as double-byte. */
	public static boolean containsDBCS(int ccsid, String text) {
		if (!isDBCS(ccsid) || text == null) return false;
		for (int i = 0; i < text.length(); i++) if (text.charAt(i) > 0xFF) return true;
		return false;
	}
}
