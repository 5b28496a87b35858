/*
 * Wraps a text document pointer, adding seven vtable methods numbered after the document
 * information slots, and logs each call when API tracing is on. Most methods forward to the native
 * object and return its result code. GetDocumentSourceText instead asks the document for its URL
 * name and falls back to a caller-supplied location. It then loads the text through DebugCOM and
 * keeps it in a field for later calls.
 */
package com.ibm.debug.activescript.api;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;

public class IDebugDocumentText extends IDebugDocument
{
	/**
	 * Slots are numbered from the document information base, so the methods here occupy the seven
	 * slots right after it. A subclass numbers its own slots from this value.
	 */
	protected static final int LAST_METHOD_ID = IDebugDocumentInfo.LAST_METHOD_ID + 7;
	public static final GUID IID_IDebugDocumentText = DebugCOM.IIDFromString("{51973C22-CB0C-11d0-B5C9-00A0244A0E7A}"); //$NON-NLS-1$

	/**
	 * Each flag is a single bit, so flags combine by bitwise OR; for example, KEYWORD | STRING is
	 * 0x0021.
	 */
	public static final int SOURCETEXT_ATTR_KEYWORD = 0x0001;
	public static final int SOURCETEXT_ATTR_COMMENT = 0x0002;
	public static final int SOURCETEXT_ATTR_NONSOURCE = 0x0004;
	public static final int SOURCETEXT_ATTR_OPERATOR = 0x0008;
	public static final int SOURCETEXT_ATTR_NUMBER = 0x0010;
	public static final int SOURCETEXT_ATTR_STRING = 0x0020;

	/**
	 * Cached source text, which stays null until a load succeeds. Once set, it is returned for
	 * every later call whatever url or encoding is given.
	 */
	private String sourceText = null;

	public IDebugDocumentText(int address)
	{
		super(address);
		if (TraceLogger.TRACE_API)
		{
			TraceLogger.Log(this + " Construct"); //$NON-NLS-1$
		}
	}

	public int GetDocumentAttributes(int[] ptextdocattr)
	{
		if (TraceLogger.TRACE_API)
		{
			TraceLogger.Log(this + " GetDocumentAttributes"); //$NON-NLS-1$
		}
		return COM.VtblCall(IDebugDocumentInfo.LAST_METHOD_ID + 1, this.getAddress(), ptextdocattr);
	}

	public int GetSize(int[] pcNumChars, int[] pcNumLines)
	{
		if (TraceLogger.TRACE_API)
		{
			TraceLogger.Log(this + " GetSize"); //$NON-NLS-1$
		}
		return DebugCOM.VtblCall(IDebugDocumentInfo.LAST_METHOD_ID + 2, this.getAddress(), pcNumChars, pcNumLines);
	}

	public int GetPositionOfLine(int cLineNumber, int[] pcCharacterPosition)
	{
		if (TraceLogger.TRACE_API)
		{
			TraceLogger.Log(this + " GetPositionOfLine"); //$NON-NLS-1$
		}
		return COM.VtblCall(IDebugDocumentInfo.LAST_METHOD_ID + 3, this.getAddress(), cLineNumber, pcCharacterPosition);
	}

	public int GetLineOfPosition(int cCharacterPosition, int[] pcLineNumber, int[] pcCharacterOffsetInLine)
	{
		if (TraceLogger.TRACE_API)
		{
			TraceLogger.Log(this + " GetLineOfPosition"); //$NON-NLS-1$
		}
		return DebugCOM.VtblCall(IDebugDocumentInfo.LAST_METHOD_ID + 4, this.getAddress(), cCharacterPosition,
				pcLineNumber, pcCharacterOffsetInLine);
	}

	public int GetText(int cCharacterPosition, int[] pcharText, int[] pstaTextAttr, int[] pcNumChars, int cMaxChars)
	{
		if (TraceLogger.TRACE_API)
		{
			TraceLogger.Log(this + " GetText"); //$NON-NLS-1$
		}
		return DebugCOM.VtblCall(IDebugDocumentInfo.LAST_METHOD_ID + 5, this.getAddress(), cCharacterPosition,
				pcharText, pstaTextAttr, pcNumChars, cMaxChars);
	}

	public String GetDocumentSourceText(String url, int encoding)
	{
		if (TraceLogger.TRACE_API)
		{
			TraceLogger.Log(this + " GetDocumentSourceText url:" + url); //$NON-NLS-1$
		}
		// load the source text once, from the document's URL name or the given url
		if (sourceText == null)
		{
			String fileOrUrl = null;
			int[] bstrName = new int[1];
			// A zero status means success and leaves the name pointer in bstrName[0].
			int status = this.GetName(IDebugDocumentInfo.DOCUMENTNAMETYPE_URL, bstrName);
			if (status != 0)
			{
				// The document gave no URL name, so fall back to the given url
				fileOrUrl = url;
			}
			else
			{
				fileOrUrl = DebugCOM.GetStringFromAddress(bstrName[0]);
			}
			// If no location is found or the load yields null, the field stays null and the next
			// call repeats the whole lookup.
			if (fileOrUrl != null)
			{
				sourceText = DebugCOM.GetDebugDocumentText(fileOrUrl, encoding);
			}

		}
		if (TraceLogger.TRACE_API)
		{
			TraceLogger.Log(this + " GetDocumentSourceText completed"); //$NON-NLS-1$
		}
		return sourceText;
	}

	public int GetPositionOfContext(int pddc, int[] pcCharacterPosition, int[] pcNumChars)
	{
		if (TraceLogger.TRACE_API)
		{
			TraceLogger.Log(this + " GetPositionOfContext"); //$NON-NLS-1$
		}
		return DebugCOM.VtblCall(IDebugDocumentInfo.LAST_METHOD_ID + 6, this.getAddress(), pddc,
				pcCharacterPosition, pcNumChars);
	}

	public int GetContextOfPosition(int cCharacterPosition, int cNumChars, int[] ppddc)
	{
		if (TraceLogger.TRACE_API)
		{
			TraceLogger.Log(this + " GetContextOfPosition"); //$NON-NLS-1$
		}
		return COM.VtblCall(IDebugDocumentInfo.LAST_METHOD_ID + 7, this.getAddress(), cCharacterPosition, cNumChars,
				ppddc);
	}

}
