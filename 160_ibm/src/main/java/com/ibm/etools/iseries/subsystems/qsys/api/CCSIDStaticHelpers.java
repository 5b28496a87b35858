package com.ibm.etools.iseries.subsystems.qsys.api;

import java.nio.charset.Charset;

/**
 * Facts about IBM i CCSIDs.
 */
public class CCSIDStaticHelpers
{
	/** The EBCDIC code points of the variant characters @, $, # and " in CCSID 37. */
	private static final byte[] SPECIAL_CHAR_CODE_POINTS = { (byte)0x7C, (byte)0x5B, (byte)0x7B, (byte)0x7F };

	/**
	 * The characters that stand at the code points of @, $, # and " (in this order) in the given EBCDIC CCSID,
	 * or null when the CCSID has no known code page.
	 */
	public static char[] getSpecialChars(int ccsid)
	{
		Charset charset = getCharset(ccsid);
		if (charset == null)
			return null;
		return new String(SPECIAL_CHAR_CODE_POINTS, charset).toCharArray();
	}

	private static Charset getCharset(int ccsid)
	{
		for (String name : new String[] { "IBM" + ccsid, "IBM0" + ccsid, "x-IBM" + ccsid, "Cp" + ccsid }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		{
			try
			{
				if (Charset.isSupported(name))
					return Charset.forName(name);
			}
			catch (IllegalArgumentException e)
			{
				// not a valid charset name: try the next form
			}
		}
		return null;
	}
}
