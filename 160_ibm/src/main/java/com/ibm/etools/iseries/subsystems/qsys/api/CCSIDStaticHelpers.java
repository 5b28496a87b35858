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

	/** The special characters of CCSID 37, for a CCSID with no known code page. */
	private static final String DEFAULT_SPECIAL_CHARS = "@$#\""; //$NON-NLS-1$

	/**
	 * The characters that stand at the code points of @, $, # and " (in this order) in the given EBCDIC CCSID,
	 * those of CCSID 37 when the CCSID has no known code page.
	 */
	public static String getSpecialCharsString(int ccsid)
	{
		char[] chars = getSpecialChars(ccsid);
		return chars == null ? DEFAULT_SPECIAL_CHARS : new String(chars);
	}

	/** The EBCDIC code point of the CL variant character | (vertical bar) in CCSID 37. */
	private static final byte[] CL_VARIANT_CHAR_CODE_POINTS = { (byte)0x4F };

	/**
	 * The characters that stand at the code points of the CL variant characters (the vertical bar first)
	 * in the given EBCDIC CCSID; those of CCSID 37 when the CCSID has no known code page.
	 */
	public static char[] getCLVariantChars(int ccsid)
	{
		Charset charset = getCharset(ccsid);
		if (charset == null)
			charset = getCharset(37);
		if (charset == null)
			return new char[] { '|' };
		return new String(CL_VARIANT_CHAR_CODE_POINTS, charset).toCharArray();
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

	/** Kinds of CCSID that checkCCSID answers. */
	public static final int CCSID_UNKNOWN = 0;
	public static final int CCSID_SINGLE_BYTE = 1;
	public static final int CCSID_DOUBLE_BYTE = 2;
	public static final int CCSID_MIXED = 3;
	public static final int CCSID_UNICODE = 4;

	/** EBCDIC CCSIDs mixing single-byte and double-byte characters between shift-out and shift-in. */
	private static final int[] MIXED_CCSIDS = { 930, 933, 935, 937, 939, 1364, 1371, 1388, 1390, 1399, 5026, 5035 };

	/** EBCDIC CCSIDs of double-byte characters only. */
	private static final int[] DOUBLE_BYTE_CCSIDS = { 300, 834, 835, 837, 4396, 16684 };

	/**
	 * @return the kind of the CCSID: CCSID_MIXED (3) for mixed single- and double-byte data,
	 * CCSID_DOUBLE_BYTE, CCSID_UNICODE, CCSID_SINGLE_BYTE for a CCSID Java has a code page for,
	 * else CCSID_UNKNOWN
	 */
	public static int checkCCSID(int ccsid)
	{
		for (int mixed : MIXED_CCSIDS)
			if (mixed == ccsid)
				return CCSID_MIXED;
		for (int dbcs : DOUBLE_BYTE_CCSIDS)
			if (dbcs == ccsid)
				return CCSID_DOUBLE_BYTE;
		if (ccsid == 1200 || ccsid == 1208 || ccsid == 13488)
			return CCSID_UNICODE;
		return getCharset(ccsid) != null ? CCSID_SINGLE_BYTE : CCSID_UNKNOWN;
	}
}
