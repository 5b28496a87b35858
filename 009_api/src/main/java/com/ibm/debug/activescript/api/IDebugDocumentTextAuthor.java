/*
 * Wraps a writable text document pointer, adding insert, remove and replace slots after those of
 * the text document wrapper. Texts are copied into zero-terminated UTF-16 arrays, with a null text
 * becoming a null array, and each method returns the result code.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;

public class IDebugDocumentTextAuthor extends IDebugDocumentText
{
	protected static final int LAST_METHOD_ID = IDebugDocumentText.LAST_METHOD_ID + 3;

	public IDebugDocumentTextAuthor(int address)
	{
		super(address);
	}

	public int InsertText(int cCharacterPosition, int cNumToInsert, String pcharText)
	{
		// The count argument goes through separately from the text, and the copy holds the whole
		// string plus a trailing zero.
		char[] _pcharText = null;
		if (pcharText != null)
		{
			int length = pcharText.length();
			_pcharText = new char[length + 1];
			pcharText.getChars(0, length, _pcharText, 0);
		}
		return DebugCOM.VtblCall(IDebugDocumentText.LAST_METHOD_ID + 1, this.getAddress(), cCharacterPosition,
				cNumToInsert, _pcharText);
	}

	public int RemoveText(int cCharacterPosition, int cNumToRemove)
	{
		return COM.VtblCall(IDebugDocumentText.LAST_METHOD_ID + 2, this.getAddress(), cCharacterPosition,
				cNumToRemove);
	}

	public int ReplaceText(int cCharacterPosition, int cNumToReplace, String pcharText)
	{
		char[] _pcharText = null;
		if (pcharText != null)
		{
			int length = pcharText.length();
			_pcharText = new char[length + 1];
			pcharText.getChars(0, length, _pcharText, 0);
		}
		return DebugCOM.VtblCall(IDebugDocumentText.LAST_METHOD_ID + 3, this.getAddress(), cCharacterPosition,
				cNumToReplace, _pcharText);
	}

}
