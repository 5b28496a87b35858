// Stand-in for the data tools' smart controls constants (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.ui.diagnoser.util;

import java.util.BitSet;

/**
 * The kinds of value a smart text field accepts; each kind is one shared set, compared by
 * identity.
 */
public class SmartConstants {

	public static final int WHOLE_NUMBER = 0;
	public static final int DECIMAL_NUMBER = 1;
	public static final int FLOAT_NUMBER = 2;
	public static final int DOUBLE_NUMBER = 3;
	public static final int STRING = 4;
	public static final int BINARY_STRING = 5;
	public static final int DATE = 6;
	public static final int TIME = 7;
	public static final int TIMESTAMP = 8;

	public static final BitSet VALUE_WHOLE_NUMBER = kind(WHOLE_NUMBER);
	public static final BitSet VALUE_DECIMAL_NUMBER = kind(DECIMAL_NUMBER);
	public static final BitSet VALUE_FLOAT_NUMBER = kind(FLOAT_NUMBER);
	public static final BitSet VALUE_DOUBLE_NUMBER = kind(DOUBLE_NUMBER);
	public static final BitSet VALUE_STRING = kind(STRING);
	public static final BitSet VALUE_BINARY_STRING = kind(BINARY_STRING);
	public static final BitSet VALUE_DATE = kind(DATE);
	public static final BitSet VALUE_TIME = kind(TIME);
	public static final BitSet VALUE_TIMESTAMP = kind(TIMESTAMP);

	/** any text */
	public static final BitSet DEFAULT_TYPE = VALUE_STRING;

	private static BitSet kind(int bit) {
		BitSet b = new BitSet();
		b.set(bit);
		return b;
	}
}
