// Stand-in for the RPG ILE parser's RpgErrorCode (outside code, not on any registry): the numbers and message
// formats of the parser's messages. Only the codes this program names.
package com.ibm.etools.iseries.rpgle.parser;

public enum RpgErrorCode
{
	/** A scope (procedure, subroutine, block) is not ended; {0} is its name. */
	SCOPE_CODE(9, "The scope {0} is not ended."); //$NON-NLS-1$

	private final int code;
	private final String format;

	private RpgErrorCode(int code, String format)
	{
		this.code = code;
		this.format = format;
	}

	public int getCode()
	{
		return code;
	}

	/** @return the message format, with {n} for the n-th substitution value */
	public String getFormat()
	{
		return format;
	}

	/** @return the code with the given number, or null */
	public static RpgErrorCode forCode(int code)
	{
		for (RpgErrorCode errorCode : values())
			if (errorCode.code == code)
				return errorCode;
		return null;
	}
}
