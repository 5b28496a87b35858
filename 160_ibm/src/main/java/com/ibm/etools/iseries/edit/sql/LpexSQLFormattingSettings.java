package com.ibm.etools.iseries.edit.sql;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;

public class LpexSQLFormattingSettings extends SQLFormattingSettings
{
		
	private LpexColumnRange _range = null;
	
	/**
	 * Constructor.
	 * @param onComma whether numbered list should be indented after the comma or period. Choose from BEFORE, AFTER, and EOL.
	 * @param onAndOr whether numbered list should be indented after the AND or OR in a WHERE clause. Choose from BEFORE, AFTER, and EOL.
	 * @param onCase the CASE expression formatting flag.
	 * @param commentLocation where comments are placed. Choose from TOP, BOTTOM, and IGNORE.
	 */
	public LpexSQLFormattingSettings(int onComma, int onAndOr, boolean onCase, int commentLocation, boolean column80, int ccsid)
	{
		super(onComma, onAndOr, onCase, commentLocation, column80, ccsid );
	}
	
	public LpexSQLFormattingSettings()
	{
    super();
	}

	public static LpexSQLFormattingSettings getFormattingSettings(String preferenceStoreKey, int ccsid)
	{
		// When the .base flag is off, the no-argument constructor is used. Every option is then
		// ignored, but a range set later with setRange still counts.
		if (IBMiEditPlugin.getDefault().getPluginPreferences().getBoolean(preferenceStoreKey+".base")) //$NON-NLS-1$
		{			
			// These defaults stay in place when a stored choice falls outside 0..2. The stored
			// order (0 AFTER, 1 BEFORE, 2 EOL) differs from the constants' numeric values, so the
			// switch must not be replaced by a direct cast.
			int onComma = AFTER;
			int onAndOr = AFTER;
			boolean onCase = false;
			boolean column80 = false;
			int commentLocation = TOP;
		
			// on comma
			switch (IBMiEditPlugin.getDefault().getPluginPreferences().getInt(preferenceStoreKey+".onComma")) //$NON-NLS-1$
			{
				case 0:
						onComma = SQLFormattingSettings.AFTER;
						break;
				case 1:
						onComma = SQLFormattingSettings.BEFORE;
						break;
				case 2:
						onComma = SQLFormattingSettings.EOL;
						break;
				}
			
			// AND/OR on line
			switch (IBMiEditPlugin.getDefault().getPluginPreferences().getInt(preferenceStoreKey+".onAndOr")) //$NON-NLS-1$
			{
				case 0:
						onAndOr = SQLFormattingSettings.AFTER;
						break;
				case 1:
						onAndOr = SQLFormattingSettings.BEFORE;
						break;
				case 2:
						onAndOr = SQLFormattingSettings.EOL;
						break;
				}
			
			onCase = IBMiEditPlugin.getDefault().getPluginPreferences().getBoolean(preferenceStoreKey+".onCase"); //$NON-NLS-1$
			
			// Comments
			switch (IBMiEditPlugin.getDefault().getPluginPreferences().getInt(preferenceStoreKey+".comments")) //$NON-NLS-1$
			{
				case 0:
						commentLocation = SQLFormattingSettings.TOP;
						break;
				case 1:
						commentLocation = SQLFormattingSettings.BOTTOM;
						break;
				case 2:
						commentLocation = SQLFormattingSettings.IGNORE;
						break;
			}
			// column80 defaults to false only for the declaration; this preference read always
			// overwrites it.
			column80 = IBMiEditPlugin.getDefault().getPluginPreferences().getBoolean(preferenceStoreKey+".column80");
			
			return new LpexSQLFormattingSettings(onComma, onAndOr, onCase, commentLocation, column80, ccsid);
		}
		else
		{			
			return new LpexSQLFormattingSettings(); // ignore all except range.
		}
	}	
		
	public LpexColumnRange getRange()
	{
		return _range;
	}
	
	public void setRange(LpexColumnRange r)
	{
		_range = r;
	}
	
	/**
	 * The range start column is added to the indent, for example start 8 and indent 2 give 9.
	 * Without a range, only the indent counts.
	 */
	public int getLeftMarginIndent()
	{
		if (_range != null)
			return _range.start-1+getIndent();
		else
			return getIndent();
	}
}
