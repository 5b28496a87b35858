// Stand-in for the bidirectional layout tools' ArabicOptionSet (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.icerse.universal.bidiTools.bdlayout;

/**
 * Options of Arabic shaping. The default set keeps the length of the text: a lam-alef ligature
 * made by shaping takes the place of its two letters and leaves a blank at the end of the text.
 */
public class ArabicOptionSet {

	public ArabicOptionSet() {
	}
}
