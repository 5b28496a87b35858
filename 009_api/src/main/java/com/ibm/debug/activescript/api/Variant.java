package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.win32.OS;

/**
 * A COM VARIANT value: an int, a string, a boolean or a dispatch object. setData reads a native
 * VARIANT (16 bytes: the type in the first 2, the value from byte 8); getData writes one.
 */
public final class Variant {

	public static final short VT_EMPTY = 0;
	public static final short VT_I2 = 2;
	public static final short VT_I4 = 3;
	public static final short VT_BSTR = 8;
	public static final short VT_DISPATCH = 9;
	public static final short VT_BOOL = 11;

	private short type = VT_EMPTY;
	private int intData;
	private boolean booleanData;
	private String stringData;
	private OleAutomation dispatchData;

	public Variant() {
	}

	public Variant(int val) {
		type = VT_I4;
		intData = val;
	}

	public Variant(String string) {
		type = VT_BSTR;
		stringData = string;
	}

	public Variant(boolean val) {
		type = VT_BOOL;
		booleanData = val;
	}

	public short getType() {
		return type;
	}

	/**
	 * The value as an int: integers as they are, booleans as -1/0, strings parsed as decimal.
	 * @throws IllegalStateException when the value has no int form
	 */
	public int getInt() {
		switch (type) {
			case VT_I2 :
			case VT_I4 : return intData;
			case VT_BOOL : return booleanData ? -1 : 0;
			case VT_BSTR :
				try {
					return Integer.parseInt(stringData.trim());
				} catch (RuntimeException e) {
					break;
				}
		}
		throw new IllegalStateException("Variant of type " + type + " has no int value"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The value as a string: empty for an empty Variant, null for a dispatch object. */
	public String getString() {
		switch (type) {
			case VT_EMPTY : return ""; //$NON-NLS-1$
			case VT_I2 :
			case VT_I4 : return Integer.toString(intData);
			case VT_BOOL : return Boolean.toString(booleanData);
			case VT_BSTR : return stringData;
		}
		return null;
	}

	/** The dispatch object held, null for any other type. */
	public OleAutomation getAutomation() {
		return type == VT_DISPATCH ? dispatchData : null;
	}

	/** Reads the native VARIANT at pData into this Variant. */
	public void setData(int pData) {
		int[] words = new int[4];
		OS.MoveMemory(words, pData, 16);
		type = (short) (words[0] & 0xFFFF);
		int value = words[2];
		switch (type) {
			case VT_I2 : intData = (short) value; break;
			case VT_I4 : intData = value; break;
			case VT_BOOL : booleanData = (short) value != 0; break;
			case VT_BSTR : stringData = DebugCOM.GetStringFromAddress(value); break;
			case VT_DISPATCH : dispatchData = value == 0 ? null : new OleAutomation(value); break;
			default : type = VT_EMPTY;
		}
	}

	/** Writes this Variant as a native VARIANT at pData; a string goes in as a new BSTR. */
	public void getData(int pData) {
		int[] words = new int[4];
		words[0] = type;
		switch (type) {
			case VT_I2 :
			case VT_I4 : words[2] = intData; break;
			case VT_BOOL : words[2] = booleanData ? 0xFFFF : 0; break;
			case VT_BSTR : words[2] = COM.SysAllocString((stringData + "\0").toCharArray()); break; //$NON-NLS-1$
			case VT_DISPATCH : words[2] = dispatchData == null ? 0 : dispatchData.getAutomationObject().getAddress(); break;
		}
		OS.MoveMemory(pData, words, 16);
	}
}
