/*
 * Wraps an expression context pointer with two vtable methods after the base interface's slots,
 * and holds its interface identifier, computed once at class initialisation. ParseLanguageText
 * copies the code and delimiter into zero-terminated UTF-16 arrays, with null becoming a null
 * array, and passes them along with the radix and flags.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.GUID;

public class IDebugExpressionContext extends IUnknown1
{
	protected static final int LAST_METHOD_ID = IUnknown1.LAST_METHOD_ID + 2;

	public static final GUID IID_IDebugExpressionContext = DebugCOM.IIDFromString("{51973C15-CB0C-11d0-B5C9-00A0244A0E7A}"); //$NON-NLS-1$

	/**
	 * Each flag is a distinct power of two, so the flags combine by bitwise OR; for example,
	 * ISEXPRESSION | RETURNVALUE is 3.
	 */
	public static final int DEBUG_TEXT_ISEXPRESSION = 1;
	public static final int DEBUG_TEXT_RETURNVALUE = 2;
	public static final int DEBUG_TEXT_NOSIDEEFFECTS = 4;
	public static final int DEBUG_TEXT_ALLOWBREAKPOINTS = 8;
	public static final int DEBUG_TEXT_ALLOWERRORREPORT = 16;
	public static final int DEBUG_TEXT_EVALUATETOCODECONTEXT = 32;

	public IDebugExpressionContext(int address)
	{
		super(address);
	}

	/**
	 * The native output lands in ppe[0], and the return value is only the result code.
	 */
	public int ParseLanguageText(String pstrCode, int nRadix, String pstrDelimiter,
			int dwFlags, int[] ppe)
	{
		char[] _pstrCode = null;
		if (pstrCode != null)
		{
			int length = pstrCode.length();
			_pstrCode = new char[length + 1];
			pstrCode.getChars(0, length, _pstrCode, 0);
		}
		char[] _pstrDelimiter = null;
		if (pstrDelimiter != null)
		{
			int length = pstrDelimiter.length();
			_pstrDelimiter = new char[length + 1];
			pstrDelimiter.getChars(0, length, _pstrDelimiter, 0);
		}
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 1, this.getAddress(), _pstrCode, nRadix, _pstrDelimiter,
				dwFlags, ppe);
	}

	public int GetLanguageInfo(int[] pbstrLanguageName, int[] pguidLanguageID)
	{
		return DebugCOM.VtblCall(IUnknown1.LAST_METHOD_ID + 2, this.getAddress(), pbstrLanguageName, pguidLanguageID);
	}

}
