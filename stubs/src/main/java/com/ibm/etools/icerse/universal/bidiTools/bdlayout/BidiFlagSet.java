// Stand-in for the bidirectional layout tools' BidiFlagSet (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.icerse.universal.bidiTools.bdlayout;

/**
 * The attributes of a bidirectional text, one flag per kind. Kinds not given keep their first
 * value: left-to-right, implicit, swapped, nominal text and nominal numerals.
 */
public class BidiFlagSet {

	private final BidiFlag[] fFlags = { BidiFlag.ORIENTATION_LTR, BidiFlag.TYPE_IMPLICIT, BidiFlag.SWAP_YES,
			BidiFlag.TEXT_NOMINAL, BidiFlag.NUMERALS_NOMINAL };

	public BidiFlagSet(BidiFlag... flags) {
		for (BidiFlag flag : flags)
			fFlags[flag.category] = flag;
	}

	boolean has(BidiFlag flag) {
		return fFlags[flag.category] == flag;
	}
}
