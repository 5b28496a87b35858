// Stand-in for the bidirectional layout tools' BidiFlag (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.icerse.universal.bidiTools.bdlayout;

/**
 * One attribute of bidirectional text: its orientation, its ordering type (implicit, that is
 * logical, or visual), whether mirrored characters are swapped, whether Arabic letters are
 * nominal or shaped, and whether numerals are nominal (European) or contextual.
 */
public final class BidiFlag {

	static final int ORIENTATION = 0;
	static final int TYPE = 1;
	static final int SWAP = 2;
	static final int TEXT = 3;
	static final int NUMERALS = 4;

	public static final BidiFlag ORIENTATION_LTR = new BidiFlag(ORIENTATION, 0);
	public static final BidiFlag ORIENTATION_RTL = new BidiFlag(ORIENTATION, 1);
	public static final BidiFlag TYPE_IMPLICIT = new BidiFlag(TYPE, 0);
	public static final BidiFlag TYPE_VISUAL = new BidiFlag(TYPE, 1);
	public static final BidiFlag SWAP_YES = new BidiFlag(SWAP, 0);
	public static final BidiFlag SWAP_NO = new BidiFlag(SWAP, 1);
	public static final BidiFlag TEXT_NOMINAL = new BidiFlag(TEXT, 0);
	public static final BidiFlag TEXT_SHAPED = new BidiFlag(TEXT, 1);
	public static final BidiFlag NUMERALS_NOMINAL = new BidiFlag(NUMERALS, 0);
	public static final BidiFlag NUMERALS_CONTEXTUAL = new BidiFlag(NUMERALS, 1);

	final int category;
	final int value;

	private BidiFlag(int category, int value) {
		this.category = category;
		this.value = value;
	}
}
