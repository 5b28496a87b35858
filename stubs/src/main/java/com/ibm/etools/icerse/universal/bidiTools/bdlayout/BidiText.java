// Stand-in for the bidirectional layout tools' BidiText (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.icerse.universal.bidiTools.bdlayout;

import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;
import com.ibm.icu.text.Bidi;

/**
 * A text with its bidirectional attributes, transformed with the Unicode bidirectional algorithm
 * and Arabic shaping of ICU.
 */
public class BidiText {

	private final BidiFlagSet fFlags;
	private final String fText;

	public BidiText(BidiFlagSet flags, String text) {
		fFlags = flags;
		fText = (text == null) ? "" : text; //$NON-NLS-1$
	}

	/**
	 * Transforms the text into the attributes of the transform: shapes or unshapes Arabic letters
	 * and numerals, reorders between logical and visual order and swaps mirrored characters.
	 */
	public BidiText transform(BidiTransform transform) {
		BidiFlagSet to = (transform.flags != null) ? transform.flags : fFlags;
		String text = fText;
		boolean logical = fFlags.has(BidiFlag.TYPE_IMPLICIT);

		if (logical) {
			// Shaping and numerals work on logical text; reordering follows.
			text = shape(text, fFlags, to, true);
			if (to.has(BidiFlag.TYPE_VISUAL))
				text = reorder(text, fFlags.has(BidiFlag.ORIENTATION_RTL), fFlags.has(BidiFlag.SWAP_YES) != to.has(BidiFlag.SWAP_YES));
		} else {
			if (to.has(BidiFlag.TYPE_IMPLICIT))
				text = reorder(text, fFlags.has(BidiFlag.ORIENTATION_RTL), fFlags.has(BidiFlag.SWAP_YES) != to.has(BidiFlag.SWAP_YES));
			text = shape(text, fFlags, to, to.has(BidiFlag.TYPE_IMPLICIT));
		}
		if (transform.removeMarkers)
			text = removeMarkers(text);
		return new BidiText(to, text);
	}

	@Override
	public String toString() {
		return fText;
	}

	/**
	 * Puts the text from logical into visual order, or back (the reordering of one-level runs is
	 * its own inverse). Right-to-left runs are reversed, their mirrored characters swapped when
	 * asked.
	 */
	static String reorder(String text, boolean rtl, boolean swap) {
		if (text.isEmpty())
			return text;
		Bidi bidi = new Bidi(text, rtl ? Bidi.RTL : Bidi.LTR);
		int options = Bidi.KEEP_BASE_COMBINING | (swap ? Bidi.DO_MIRRORING : 0);
		return bidi.writeReordered(options);
	}

	private static String shape(String text, BidiFlagSet from, BidiFlagSet to, boolean logical) {
		int options = 0;
		if (from.has(BidiFlag.TEXT_NOMINAL) && to.has(BidiFlag.TEXT_SHAPED))
			options |= ArabicShaping.LETTERS_SHAPE | ArabicShaping.LAMALEF_END;
		else if (from.has(BidiFlag.TEXT_SHAPED) && to.has(BidiFlag.TEXT_NOMINAL))
			options |= ArabicShaping.LETTERS_UNSHAPE | ArabicShaping.LAMALEF_END;
		if (from.has(BidiFlag.NUMERALS_NOMINAL) && to.has(BidiFlag.NUMERALS_CONTEXTUAL))
			options |= ArabicShaping.DIGITS_EN2AN_INIT_AL;
		else if (from.has(BidiFlag.NUMERALS_CONTEXTUAL) && to.has(BidiFlag.NUMERALS_NOMINAL))
			options |= ArabicShaping.DIGITS_AN2EN;
		if (options == 0 || text.isEmpty())
			return text;
		options |= logical ? ArabicShaping.TEXT_DIRECTION_LOGICAL : ArabicShaping.TEXT_DIRECTION_VISUAL_LTR;
		try {
			return new ArabicShaping(options).shape(text);
		} catch (ArabicShapingException e) {
			return text;
		}
	}

	private static String removeMarkers(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int type = UCharacter.getDirection(c);
			if (c != '\u200E' && c != '\u200F' && c != '\u061C' && type != UCharacter.LEFT_TO_RIGHT_EMBEDDING
					&& type != UCharacter.RIGHT_TO_LEFT_EMBEDDING && type != UCharacter.LEFT_TO_RIGHT_OVERRIDE
					&& type != UCharacter.RIGHT_TO_LEFT_OVERRIDE && type != UCharacter.POP_DIRECTIONAL_FORMAT)
				sb.append(c);
		}
		return sb.toString();
	}
}
