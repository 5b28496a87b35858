package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorPlugin;
import com.ibm.etools.systems.editor.SystemEditorResources;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Validates a date of the date area of source lines, in the form YYMMDD. A two-digit year below
 * CENTURY_PIVOT is in the 2000s, any other in the 1900s (so 531231 is 2053-12-31 and 540101 is
 * 1954-01-01). The texts of the messages take {0} the value and {1} the field name.
 */
public class ValidatorDate
{
	/** First two-digit year that belongs to the 1900s. */
	public static final int CENTURY_PIVOT = 54;

	public static final String MSG_DATE_REQUIRED = "RSLG0601"; //$NON-NLS-1$
	public static final String MSG_DATE_NOT_VALID = "RSLG0602"; //$NON-NLS-1$
	public static final String MSG_DATE_RANGE_CENTURY = "RSLG0603"; //$NON-NLS-1$

	private String _checkMagicYear;

	/**
	 * Sets the first date of a range (null for none): a last date checked then in the 1900s while
	 * the first one is in the 2000s gives the warning MSG_DATE_RANGE_CENTURY.
	 */
	public void setCheckMagicYear(String fromDate)
	{
		_checkMagicYear = fromDate;
	}

	/** Returns null for a valid date, else the message telling what is wrong. */
	public SystemMessage validate(String text)
	{
		String value = (text != null)? text.trim() : ""; //$NON-NLS-1$
		if (value.length() == 0)
			return message(MSG_DATE_REQUIRED, IStatus.ERROR, SystemEditorResources.DATE_REQUIRED);
		int date = toFullDate(value);
		if (date < 0)
			return message(MSG_DATE_NOT_VALID, IStatus.ERROR, SystemEditorResources.DATE_NOT_VALID);
		if (_checkMagicYear != null)
		{
			int from = toFullDate(_checkMagicYear.trim());
			if (from >= 20000000 && date < 20000000)
				return message(MSG_DATE_RANGE_CENTURY, IStatus.WARNING, SystemEditorResources.DATE_RANGE_CENTURY);
		}
		return null;
	}

	/**
	 * Returns a YYMMDD date as the number YYYYMMDD, or -1 when it is no valid date (six digits,
	 * month 1 to 12, a day of that month).
	 */
	public static int toFullDate(String yymmdd)
	{
		if (yymmdd == null || yymmdd.length() != 6)
			return -1;
		for (int i = 0; i < 6; i++)
		{
			if (yymmdd.charAt(i) < '0' || yymmdd.charAt(i) > '9')
				return -1;
		}
		int yy = Integer.parseInt(yymmdd.substring(0, 2));
		int mm = Integer.parseInt(yymmdd.substring(2, 4));
		int dd = Integer.parseInt(yymmdd.substring(4, 6));
		int year = (yy < CENTURY_PIVOT)? 2000 + yy : 1900 + yy;
		if (mm < 1 || mm > 12 || dd < 1)
			return -1;
		int[] days = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int maxDay = days[mm - 1];
		if (mm == 2 && ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0))
			maxDay = 29;
		if (dd > maxDay)
			return -1;
		return year * 10000 + mm * 100 + dd;
	}

	private static SystemMessage message(String id, int severity, String text)
	{
		return new SimpleSystemMessage(SystemEditorPlugin.PLUGIN_ID, id, severity, text);
	}
}
