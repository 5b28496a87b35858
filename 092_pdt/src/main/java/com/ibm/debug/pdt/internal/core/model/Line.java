/*
 * Wraps one source line from an engine reply, keeping its number, its text with trailing spaces
 * trimmed, and a flag byte whose bits the is* methods test. The text may start with a fixed-length
 * prefix column; callers pass that length to split prefix from body, and when host bidirectional
 * strings are in visual format the body is converted to logical order. removeText drops the text
 * but keeps a copy of the prefix, so getPrefix still answers afterwards.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EStdSourceLine;

/**
 * Represents a line of source code
 * 
 */
public class Line
{
	private int    fLineNumber;
	private String fContent;
	private byte   fFlags;
	
	private String fPrefix;

	Line(int lineNumber, EStdSourceLine epdcLine, int minLength)
	{
		fLineNumber = lineNumber;
		// trim trailing spaces beyond minLength
		fContent = trimTrailing(epdcLine.getLineText(), minLength);
		fFlags = epdcLine.getFlags();
	}

	public int getLineNumber()
	{
		return fLineNumber;
	}
	
	public String getText(int prefixLength, EPDC_EngineSession session)
	{
		if(session.hostBIDIStringsAreInVisualFormat())
		{
			String prefix = getPrefix(prefixLength);
			return (prefix == null ? "" : prefix) + getTextNoPrefix(prefixLength, session); //$NON-NLS-1$
		}
		return fContent;
	}
	
	public String getPrefix(int prefixLength)
	{
		if(prefixLength == 0) return null;
		if (fContent == null) return fPrefix;
		return fContent.substring(0, prefixLength);
	}
	
	public int getPrefixAsInt(int prefixLength)
	{
		String prefix = getPrefix(prefixLength).trim();
		int result;
		try{
			result = Integer.parseInt(prefix);
			return result;
		}catch (NumberFormatException nfe){
			return -1;
		}
		
	}
	
	public String getTextNoPrefix(int prefixLength, EPDC_EngineSession session)
	{
		String lineText;
		
		if (prefixLength == 0) lineText = fContent;
		else lineText = fContent.substring(prefixLength);
				
		if (session.hostBIDIStringsAreInVisualFormat())
		{
			lineText = PDTCorePlugin.getBIDIEngine().convertVisualToLogical(lineText, true);
		}
		return lineText;
	}
	
	public boolean isExecutable()
	{
		// The byte is sign-extended, so this is true exactly when bit 0x80 is set: (byte)0x80 is
		// -128, which stays nonzero after masking.
		if ((fFlags & 0xffffff80) != 0)
			return true;
		return false;
	}
	
	public boolean isLocalSource()
	{
		if ((fFlags & 0x40) != 0)
			return true;
		return false;
	}
	
	public boolean isRPGFreeForm()
	{
		if ((fFlags & 0x1) != 0)
			return true;
		return false;
	}
	
	public boolean isContinuation()
	{
		if ((fFlags & 0x20) != 0)
			return true;
		return false;
	}
	
	public void removeText(int prefixLength)
	{
		if(prefixLength > 0)
		{
			// A new String from the char array holds its own copy of the prefix, apart from the
			// content being dropped.
			fPrefix = new String(getPrefix(prefixLength).toCharArray());
		}
		fContent = null;
	}

	//strip any trailing spaces
	private String trimTrailing(String input, int minLength)
	{
		if (!input.endsWith(" ")) //$NON-NLS-1$
			return input;

		int idx = input.length() - 1;

		// Stops at index minLength, so the first minLength+1 characters survive: "ab   " with
		// minLength 3 becomes "ab  ".
		while (idx > minLength && input.charAt(idx) == ' ')
			idx--;

		return new String(input.substring(0, idx + 1).toCharArray());
	}
}
