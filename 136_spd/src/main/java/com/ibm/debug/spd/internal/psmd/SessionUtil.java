package com.ibm.debug.spd.internal.psmd;

import java.io.BufferedInputStream;
import java.io.IOException;

public class SessionUtil
{
	/**
	 * Get new sequence number for PSMD package.
	 */
	public static int getNewSQN(int sqn)
	{
		int newSQN;

		// There is no wrap check: Integer.MAX_VALUE plus one becomes Integer.MIN_VALUE.
		newSQN = sqn + 1;
		return newSQN;
	}

	/**
	 * Read input stream data to byteArray.
	 */
	public static boolean readBytes(BufferedInputStream ins, byte[] byteArray) throws IOException
	{
		// A single read may return fewer bytes than asked, hence the loop. It returns false if the
		// stream ends early, leaving a partly filled array. An empty array returns true without
		// reading.
		int length = byteArray.length;
		int bytesRead = 0;
		int thisAttempt;

		while (length > 0)
		{
			thisAttempt = ins.read(byteArray, bytesRead, length);
			if (thisAttempt == -1)
			{
				// unexpected end of stream
				break;
			}
			bytesRead += thisAttempt;
			length -= thisAttempt;
		}

		return (length == 0);
	}

	/**
	 * Two lowercase hex digits per byte; for example {10, -1} gives "0aff".
	 */
	public static String byteToHexString(byte[] aBytes)
	{
		StringBuffer sb = new StringBuffer();
		int len = aBytes.length;
		String s;

		if (aBytes.length == 0) return "";

		sb.setLength(0);
		for (int i = 0; i < len; i++)
		{
			// A negative byte is sign-extended, so -1 gives "ffffffff".
			s = Integer.toHexString(aBytes[i]);
			if (s.length() < 2)
			{
				// pad front with a single "0"
				sb.append("0");
				sb.append(s);
			}
			else if (s.length() == 2)
			{
				// no need to pad
				sb.append(s);
			}
			else
			{
				// more than 2 characters means a sign-extended
				// negative value; use only the last 2 characters.
				sb.append(s.substring(s.length() - 2));
			}
		}
		return sb.toString();
	}

	public static String byteToHexString(byte[] aBytes, int offset, int len)
	{
		StringBuffer sb = new StringBuffer();
		String s;

		// offset plus len must stay within the array. An empty array returns "" whatever the
		// offset and length.
		if (aBytes.length == 0) return "";

		sb.setLength(0);
		for (int i = offset; i < offset + len; i++)
		{
			s = Integer.toHexString(aBytes[i]);
			if (s.length() < 2)
			{
				// pad front with a single "0"
				sb.append("0");
				sb.append(s);
			}
			else if (s.length() == 2)
			{
				// no need to pad
				sb.append(s);
			}
			else
			{
				// more than 2 characters means a sign-extended
				// negative value; use only the last 2 characters.
				sb.append(s.substring(s.length() - 2));
			}
		}
		return sb.toString();
	}
}
