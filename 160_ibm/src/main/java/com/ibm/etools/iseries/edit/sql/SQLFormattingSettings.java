package com.ibm.etools.iseries.edit.sql;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;

public class SQLFormattingSettings
{
	public static final String Copyright =  " \u00A9  Copyright Example Vendor 2006"; //$NON-NLS-1$
	/**
	 * AFTER, BEFORE and EOL are values for onComma and onAndOr; TOP, BOTTOM and IGNORE are values
	 * for commentLocation. The values are distinct, so a setting from one group never matches a
	 * constant from the other.
	 */
	public static final int AFTER = 1;//$NON-NLS-1$
	public static final int BEFORE = 2;//$NON-NLS-1$
	public static final int EOL = 3;//$NON-NLS-1$
	public static final int TOP = 4;//$NON-NLS-1$
	public static final int BOTTOM = 5;//$NON-NLS-1$
	public static final int IGNORE = 6;//$NON-NLS-1$
		
	private static final int MAX_INDENT = 50;
	private static final int MAX_LINE_LENGTH = 70; // this is line length but it does not include the indent.
	private int _onComma;
	private int _onAndOr;
	private boolean _onCase;
	private boolean _column80;
	private int _commentLocation;
	private boolean _ignoreAllExceptForRange;
	private int _indent = 0; // set by setIndent()
	private int _maxIndent;
	private int _maxLineLength;
	/**
	 * 37 survives only through the no-argument constructor; the other constructor always
	 * overwrites it with its ccsid argument.
	 */
	private int _ccsid = 37;
		
	
	/**
	 * Constructor. Ignores everything except the range.
	 */
	public SQLFormattingSettings()
	{
    _ignoreAllExceptForRange = true;
		this._maxIndent = MAX_INDENT;
		this._maxLineLength = MAX_LINE_LENGTH;
	}
	
	/**
	 * Constructor.
	 * @param onComma whether numbered list should be indented after the comma or period. Choose from BEFORE, AFTER, and EOL.
	 * @param onAndOr whether numbered list should be indented after the AND or OR in a WHERE clause. Choose from BEFORE, AFTER, and EOL.
	 * @param onCase the CASE expression formatting flag.
	 * @param commentLocation where comments are placed. Choose from TOP, BOTTOM, and IGNORE.
	 */
	public SQLFormattingSettings(int onComma, int onAndOr, boolean onCase, int commentLocation, boolean column80, int ccsid)
	{
		this._onComma = onComma;
		this._onAndOr = onAndOr;
		this._onCase = onCase;
		this._commentLocation = commentLocation;
		this._column80 = column80;
		this._ignoreAllExceptForRange = false;
		this._maxIndent = MAX_INDENT;
		this._maxLineLength = MAX_LINE_LENGTH;
		this._ccsid = ccsid;
	}

	// getters
	
	public int getCommentLocation()
	{
		return _commentLocation;
	}

	public int getIndent()
	{
		return _indent;
	}
	
	public int getMaxIndent()
	{
		return _maxIndent;
	}

	public int getOnAndOr()
	{
		return _onAndOr;
	}

	public boolean getOnCase()
	{
		return _onCase;
	}
	
	public boolean getColumn80()
	{
		return _column80;
	}

	public int getOnComma()
	{
		return _onComma;
	}
		
	public boolean isIgnoreAllExceptForRange()
	{
		return _ignoreAllExceptForRange;
	}
	
	// Alter the indent
	public void setIndent(int value)
	{
		this._indent = value;
	}
	
	/**
	 * When the flag under the key is false, the indent is reset to 0 rather than keeping a value
	 * from an earlier setIndent call.
	 */
	public void setIndent(String preferenceStoreKey)
	{
		if (IBMiEditPlugin.getDefault().getPluginPreferences().getBoolean(preferenceStoreKey))
			_indent = IBMiEditPlugin.getDefault().getPluginPreferences().getInt(preferenceStoreKey+".S1_Blanks"); //$NON-NLS-1$
		else
			_indent = 0;
	}
	
	public void setMaxIndent(int maxIndent)
	{
		this._maxIndent = maxIndent;
	}
	
	/**
	 * Set the max line length for prettifying.
	 * @param value
	 */
	public void setLineLength(int value)
	{
		this._maxLineLength = value;
	}
	/**
	 * maximum line length to break line. 
	 * @return the max line length
	 */
	public int getLineLength()
	{
		return _maxLineLength;
	}
	
	
	public int getCCSID()
	{
		return _ccsid;
	}
	
	
	public String toString()
	{
		return "maxIndent=" + _maxIndent + "indent=" + _indent + " maxLineLen=" + _maxLineLength   +  " andor=" + _onAndOr + " onCase=" + _onCase + " onComma=" + _onComma + " commentLoc=" + _commentLocation; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}
	
	/**
	 * The base settings have no column range, so the margin is 0; LpexSQLFormattingSettings
	 * overrides this to add its range start.
	 */
	public int getLeftMarginIndent()
	{
		return 0;
	}
		
	
}
