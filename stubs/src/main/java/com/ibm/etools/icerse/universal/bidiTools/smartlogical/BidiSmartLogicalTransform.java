// Stand-in for the bidirectional layout tools' BidiSmartLogicalTransform (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.icerse.universal.bidiTools.smartlogical;

import com.ibm.etools.icerse.universal.bidiTools.bdlayout.BidiFlag;
import com.ibm.etools.icerse.universal.bidiTools.bdlayout.BidiFlagSet;
import com.ibm.etools.icerse.universal.bidiTools.bdlayout.BidiText;
import com.ibm.etools.icerse.universal.bidiTools.bdlayout.BidiTransform;

/**
 * Turns text into logical (implicit) order with nominal Arabic letters and numerals, from the
 * ordering given: 'V' for visual left-to-right text, 'L' for text that is logical already.
 */
public class BidiSmartLogicalTransform {

	private char fOrdering = 'L';

	public void setOrdering(char ordering) {
		fOrdering = Character.toUpperCase(ordering);
	}

	public String transform(String text) {
		if (text == null)
			return null;
		BidiFlagSet from = new BidiFlagSet(BidiFlag.ORIENTATION_LTR,
				fOrdering == 'V' ? BidiFlag.TYPE_VISUAL : BidiFlag.TYPE_IMPLICIT,
				fOrdering == 'V' ? BidiFlag.SWAP_NO : BidiFlag.SWAP_YES, BidiFlag.TEXT_SHAPED,
				BidiFlag.NUMERALS_CONTEXTUAL);
		BidiTransform transform = new BidiTransform();
		transform.flags = new BidiFlagSet(BidiFlag.ORIENTATION_LTR, BidiFlag.TYPE_IMPLICIT, BidiFlag.SWAP_YES,
				BidiFlag.TEXT_NOMINAL, BidiFlag.NUMERALS_NOMINAL);
		return new BidiText(from, text).transform(transform).toString();
	}
}
