// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): which coded
// character sets hold bidirectional (Arabic, Hebrew) text.
package com.ibm.as400.access;

public class AS400BidiTransform {

	private static final int[] BIDI_CCSIDS = { 420, 424, 856, 862, 864, 867, 916, 1046, 1089, 1255, 1256, 5351, 5352,
			8612, 8616, 9238, 12712, 16804, 62211, 62224, 62235, 62245 };

	/** @return whether text in the CCSID is bidirectional */
	public static boolean isBidiCcsid(int ccsid) {
		for (int c : BIDI_CCSIDS) {
			if (c == ccsid) return true;
		}
		return false;
	}
}
