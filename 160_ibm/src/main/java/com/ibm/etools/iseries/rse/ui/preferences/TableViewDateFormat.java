package com.ibm.etools.iseries.rse.ui.preferences;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;

import java.text.SimpleDateFormat;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * <p> 
 * 
 * This class is Singleton and used to manage the preference about the date format, date separator, time format and time separator.
 *
 */

public class TableViewDateFormat {
	/**
	 * The date format to parse/format
	 */
	public SimpleDateFormat dtFormat;
	
	/**
	 * The array of the date format
	 */
	protected static final String[] dateFormats = { "MMM d, yyyy", //$NON-NLS-1$
		"EEEE, MMMM d, yyyy", //$NON-NLS-1$
		"yyyy/MM/dd", //$NON-NLS-1$
		"MM/dd/yyyy", //$NON-NLS-1$
		"dd/MM/yyyy" //$NON-NLS-1$
				};
	/**
	 * The default date separator to use
	 */
	protected static final String DFT_DATE_SEP = "/"; //$NON-NLS-1$
	/**
	 * The default time separator to use
	 */
	protected static final String DFT_TIME_SEP = ":"; //$NON-NLS-1$

	/**
	 * The array of the date separator
	 */
	protected static final String[] dateSeps = { "/", "-", ".", ",", " " }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	
	/**
	 * The array of the time format
	 */
	protected static final String[] timeFormats = { "h:mm aa", //$NON-NLS-1$
		"h:mm:ss aa", //$NON-NLS-1$
		"h:mm:ss aa zzz", //$NON-NLS-1$
		"hh:mm aa", //$NON-NLS-1$
		"hh:mm:ss aa", //$NON-NLS-1$
		"hh:mm:ss aa zzz", //$NON-NLS-1$
		"H:mm", //$NON-NLS-1$
		"H:mm:ss", //$NON-NLS-1$
		"H:mm:ss zzz", //$NON-NLS-1$
		"HH:mm", //$NON-NLS-1$
		"HH:mm:ss", //$NON-NLS-1$
		"HH:mm:ss zzz", //$NON-NLS-1$
		"aa h:mm", //$NON-NLS-1$
		"aa h:mm:ss", //$NON-NLS-1$
		"aa hh:mm", //$NON-NLS-1$
		"aa hh:mm:ss" //$NON-NLS-1$
		
	};
	
	/**
	 * The array of the time separator
	 */
	protected static final String[] timeSeps = { ":", ".", ",", " " }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/**
	 * Created on the first getInstance call and then reused; preferences are read only at that
	 * time, and later changes go through setFormatChange.
	 */
	private static TableViewDateFormat instance = null;
	
	/**
	 * Return the singleton of the object
	 * @return The singleton of the object
	 */
	public static TableViewDateFormat getInstance()
	{
		if (instance == null)
		{
			instance = new TableViewDateFormat();
		}
		return instance;
	}
	
	/**
	 * Private constructor 
	 */
	private TableViewDateFormat()
	{
		init();
	}

	/**
	 * Initialize the SimpleDateFormat object to use
	 */
	private void init()
	{
		IPreferenceStore preferenceStore = IBMiRSEPlugin.getDefault().getPreferenceStore();
		String sDateFormat = getPreference(preferenceStore, IBMiUIPreferenceConstants.TABLEDATE_DATEFMT, dateFormats);
		String sDateSep = getPreference(preferenceStore, IBMiUIPreferenceConstants.TABLEDATE_DATESEP, dateSeps);
		String sTimeFormat = getPreference(preferenceStore, IBMiUIPreferenceConstants.TABLEDATE_TIMEFMT, timeFormats);
		String sTimeSep = getPreference(preferenceStore, IBMiUIPreferenceConstants.TABLEDATE_TIMESEP, timeSeps);
		// Time is shown unless the user has turned it off.
		preferenceStore.setDefault(IBMiUIPreferenceConstants.TABLEDATE_SHOWTIME, true);
		boolean showTime = preferenceStore.getBoolean(IBMiUIPreferenceConstants.TABLEDATE_SHOWTIME);
		
		setFormatChange(sDateFormat, sDateSep, sTimeFormat, sTimeSep, showTime);
		
	}
	
	/**
	 * Return the value of the preference
	 * @param preferenceStore The preference store
	 * @param prefName The preference name
	 * @param valueSet The value set
	 * @return The current value
	 */
	private String getPreference(IPreferenceStore preferenceStore, String prefName, String[] valueSet)
	{
		// The first entry of each array is the default, and a stored value not in the array also
		// falls back to it; e.g. a stored "yyyy-MM-dd" gives "MMM d, yyyy".
		preferenceStore.setDefault(prefName, valueSet[0]);
		String value = preferenceStore.getString(prefName);
		String[] values = valueSet;
		for (int i = 0; i < values.length; i++)
		{
			if (values[i].equals(value))
				return value;
		}
		return valueSet[0];
	}
	
	/**
	 * Update the SimpleDateFormat based on the settings
	 * @param sDateFormat The date format to use
	 * @param sDateSep The date separator to use
	 * @param sTimeFormat The time format to use 
	 * @param sTimeSep The time separator to use 
	 * @param showTime Whether to show time
	 */
	protected void setFormatChange(String sDateFormat, String sDateSep, String sTimeFormat, String sTimeSep, boolean showTime)
	{
		String dateFormatPattern = sDateFormat;
		if (!DFT_DATE_SEP.equals(sDateSep))
		{
			// replaceAll takes a regular expression; "/" and the listed separators contain no
			// special characters, so "MM/dd/yyyy" with "-" gives "MM-dd-yyyy".
			dateFormatPattern = dateFormatPattern.replaceAll(DFT_DATE_SEP, sDateSep);
		}
		if (showTime)
		{
			if (!DFT_TIME_SEP.equals(sTimeSep))
			{
				// For example, "HH:mm:ss" with "." gives "HH.mm.ss".
				sTimeFormat = sTimeFormat.replaceAll(DFT_TIME_SEP, sTimeSep);
			}
			// For example, "yyyy/MM/dd" with "HH:mm" gives "yyyy/MM/dd HH:mm".
			dateFormatPattern = dateFormatPattern + " " + sTimeFormat; //$NON-NLS-1$
		}
		// dtFormat is replaced on every call; SimpleDateFormat is not thread-safe, so callers
		// sharing it must not use it from several threads at once.
		dtFormat = new SimpleDateFormat(dateFormatPattern);
	}	
}
