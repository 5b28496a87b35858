package com.ibm.etools.iseries.edit.sql;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.util.NlsUtil;

public class SQLUpperCaseSettings
{
	public static final String Copyright =  " \u00A9  Copyright Example Vendor 2006"; //$NON-NLS-1$
	/**
	 * These casing modes are also the values stored in keywords and identifiers. IGNORE returns
	 * text unchanged.
	 */
	public static final int IGNORE = 0;
	public static final int UPPER = 1;
	public static final int LOWER = 2;
	public static final int INITIAL = 3;
			
	private int keywords;
	private int identifiers;
	
	
	public static SQLUpperCaseSettings getUpperCaseSettings(String preferenceStoreKey)
	{
		if (IBMiEditPlugin.getDefault().getPluginPreferences().getBoolean(preferenceStoreKey+".base")) //$NON-NLS-1$
		{
			// Stored choice 0 maps to UPPER, 1 to LOWER, and 2 to separate keyword and identifier
			// modes. Any other value returns null, so callers must handle a null result.
			switch (IBMiEditPlugin.getDefault().getPluginPreferences().getInt(preferenceStoreKey+".base.value")) //$NON-NLS-1$
			{
				case 0:
						return new SQLUpperCaseSettings(UPPER);
				case 1:
						return new SQLUpperCaseSettings(LOWER);
				case 2:
						 // Advanced case...
						int kwds = IGNORE;
						int identifiers = IGNORE;
						// A stored index outside 0..3 leaves the mode at IGNORE.
						switch (IBMiEditPlugin.getDefault().getPluginPreferences().getInt(preferenceStoreKey+".keywords")) //$NON-NLS-1$
						{
							case 0:
									kwds = UPPER;
									break;
							case 1:
									kwds = LOWER;
									break;
							case 2:
									kwds = INITIAL;
									break;
							case 3:
									kwds = IGNORE;
									break;
						}
						switch (IBMiEditPlugin.getDefault().getPluginPreferences().getInt(preferenceStoreKey+".identifiers")) //$NON-NLS-1$
						{
							case 0:
									identifiers = UPPER;
									break;
							case 1:
									identifiers = LOWER;
									break;
							case 2:
									identifiers = INITIAL;
									break;
							case 3:
									identifiers = IGNORE;
									break;
						}
						return new SQLUpperCaseSettings(kwds, identifiers);
				
				default:
					return null;
			}
		}
		else 
			return new SQLUpperCaseSettings(IGNORE);
	}
	
	/**
	 * Constructor.
	 * @param allText Constant whether text should be upper cased, lower cased, or ignored. Choose from UPPER, LOWER, and IGNORE.
	 */
	public SQLUpperCaseSettings(int allText)
	{
		// Applies one mode to keywords and identifiers alike.
		this(allText, allText);
	}
	/**
	 * Constructor.
	 * @param kwdsBifs Constant whether keywords/built in functions should be upper cased, lower cased, or ignored. Choose from UPPER, LOWER, and IGNORE.
	 * @param identifiers Constant whether identifiers should be upper cased, lower cased, or ignored. Choose from UPPER, LOWER, and IGNORE.
	 */
	public SQLUpperCaseSettings(int kwdsBifs, int identifiers)
	{
		this.keywords = kwdsBifs;
		this.identifiers = identifiers;
	}
	
	/**
	 * Returns whether upper casing should be applied to anything. 
	 * @return true if keywords, BIFs, or identifers were set to upper or lowercased.
	 */
	public boolean isUpperCasingRequired()
	{
		// INITIAL counts as requiring a change, just as UPPER and LOWER do.
		if (keywords != IGNORE || identifiers != IGNORE)
			return true;
		return false;
	}
	
	public boolean isKeywordUpperCasingRequired()
	{
		if (keywords != IGNORE)
			return true;
		else
			return false;
	}
	
	public String toString()
	{
		// Any value not matched below, including UPPER itself, prints as Upper.
		String iString = "Upper"; //$NON-NLS-1$
		if (identifiers == LOWER) {iString="Lower"; } //$NON-NLS-1$
		else if (identifiers == IGNORE) {iString= "Ignore"; } //$NON-NLS-1$
		else if (identifiers == INITIAL) { iString="Initial"; } //$NON-NLS-1$

		String iKeyword = "Upper"; //$NON-NLS-1$
		if (keywords == LOWER) { iKeyword = "Lower"; } //$NON-NLS-1$
		else if (keywords == IGNORE) {iKeyword = "Ignore"; } //$NON-NLS-1$
		else if (keywords == INITIAL) { iKeyword = "Initial"; } //$NON-NLS-1$
		
		return "identifiers = " + iString + ", keywords = " + iKeyword; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
  /**
   * @param str String - source string
   * @param mode the casing mode
   * @return String - the original string with any translating applied
   */
  private String uppercase(String str, int mode) {
	  switch (mode) {
		case SQLUpperCaseSettings.UPPER:
		  return NlsUtil.toUpperCase(str);
		case SQLUpperCaseSettings.LOWER:
		  return str.toLowerCase();
		case SQLUpperCaseSettings.INITIAL: {
			
			 
			// In INITIAL mode, separators are tried in a fixed order: leading star, colon, period,
			// underscore, blank. Each split is at the first occurrence and both sides are recased
			// recursively, so my_col.x becomes My_Col.X.
			int indexOfPeriod = str.indexOf('.');
			int indexOfUnderscore = str.indexOf('_');
			int indexOfColon = str.indexOf(':');
			int indexOfStar = str.indexOf('*');
			int indexOfBlank = str.indexOf(' ');
			// An empty string returns unchanged and a single character is upper-cased outright.
			// These two cases end the recursion, for example "a." gives "A." with an empty right
			// side.
			if (str.length() == 0)
				return str;
			else if (str.length() == 1)
				return str.toUpperCase();
			
			// e.g. *ALL
			else if (indexOfStar == 0)
				return '*' + uppercase(str.substring(1), mode);
				
			// e.g. colx:lib1 or Here:there
			else if (indexOfColon > -1)
				return uppercase(str.substring(0, indexOfColon), mode) + ':' + uppercase(str.substring(indexOfColon+1), mode);
				
			// e.g. colx.coly.colz or Here.there
			else if (indexOfPeriod > -1)
				return uppercase(str.substring(0, indexOfPeriod), mode) + '.' + uppercase(str.substring(indexOfPeriod+1), mode);

			// e.g. col_x or Here_there
			else if (indexOfUnderscore > -1)
				return uppercase(str.substring(0, indexOfUnderscore), mode) + '_' + uppercase(str.substring(indexOfUnderscore+1), mode);
			
			// e.g. some column alias
			else if (indexOfBlank > -1)
				return uppercase(str.substring(0, indexOfBlank), mode) + ' ' + uppercase(str.substring(indexOfBlank+1), mode);
			
			// simple word. Make first character upper case, the rest lower case
			else			
				return NlsUtil.toUpperCase(str.substring(0, 1)) + str.substring(1).toLowerCase();
		}
		case SQLUpperCaseSettings.IGNORE:
		default:
		  return str;
	  }
  }
  
  
  /**
   * Upper case the string and return it. Upper or lower cases the string according to the settings. 
   * This affects columns, tables and other identifiers.
   * @param str identifier string
   * @return identifier string in proper case.
   */
  public String uppercaseIndentifier(String str)
  {
  	return uppercase(str, this.identifiers);
  }
    
  
   /**
   * Upper case the string and return it. Upper or lower cases the string according to the settings. 
   * This affects statement keywords and built in functions.
   * @param str string containing only the statement keyword or built in function.
   * @return string in proper case
   */
  public String uppercaseKeywordOrBif(String str)
  {
  	return uppercase(str,keywords);
  }

}
