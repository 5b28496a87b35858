package com.ibm.etools.iseries.edit.verifiers.comm.bridge;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * Conversions the bridge's structs share.
 */
public class CommBridgeStaticHelpers
{
	/**
	 * The date and time formats of DDS (DATFMT and TIMFMT); a format is sent as its position in
	 * this list, counted from 1.
	 */
	private static final String[] DATE_TIME_FORMATS = {
		"*MDY", "*DMY", "*YMD", "*JUL", "*ISO", "*USA", "*EUR", "*JIS", "*HMS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
		"*CYMD", "*CMDY", "*CDMY", "*LONGJUL", "*JOBRUN" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	};

	/**
	 * Writes an ADE_DATETIME: year, month (1-12), day, hour, minute and second, each a C unsigned
	 * short. A null date is written as zeros.
	 */
	public static void writeADE_DATETIME(JavaToCOutputStream out, Date date) throws IOException
	{
		if (date == null)
		{
			for (int i = 0; i < 6; i++)
				out.writeUnsignedShort(0);
			return;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		out.writeUnsignedShort(calendar.get(Calendar.YEAR));
		out.writeUnsignedShort(calendar.get(Calendar.MONTH) + 1);
		out.writeUnsignedShort(calendar.get(Calendar.DAY_OF_MONTH));
		out.writeUnsignedShort(calendar.get(Calendar.HOUR_OF_DAY));
		out.writeUnsignedShort(calendar.get(Calendar.MINUTE));
		out.writeUnsignedShort(calendar.get(Calendar.SECOND));
	}

	/**
	 * The one-byte code of a date or time format, given with or without its leading '*' and in any
	 * case; a blank for a format not known.
	 */
	public static byte convertDateTimeFormat(String format)
	{
		String name = format.trim().toUpperCase();
		if (!name.startsWith("*")) //$NON-NLS-1$
			name = "*" + name; //$NON-NLS-1$
		for (int i = 0; i < DATE_TIME_FORMATS.length; i++)
		{
			if (DATE_TIME_FORMATS[i].equals(name))
				return (byte) (i + 1);
		}
		return (byte) ' ';
	}
}
