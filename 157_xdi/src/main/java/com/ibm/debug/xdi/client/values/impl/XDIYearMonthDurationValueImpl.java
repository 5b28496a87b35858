package com.ibm.debug.xdi.client.values.impl;

import com.ibm.debug.xdi.client.values.XDIYearMonthDurationValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The XDI implementation of XDIYearMonthDurationValue
 * 
 */
public class XDIYearMonthDurationValueImpl extends XDISimpleValueImpl implements XDIYearMonthDurationValue 
{
	/**
	 * Group 1 is the sign, group 3 the year digits and group 5 the month digits. Groups 2 and 4
	 * include the unit letter. For example, -P2Y3M gives sign -, year 2 and month 3.
	 */
	private static Pattern ymd = Pattern.compile("^(\\-)?P(([0-9]+)Y)?(([0-9]+)M)?");
    private static final int SIGN_GROUP_INDEX = 1;
    private static final int MONTH_GROUP_INDEX = 5;
    private static final int YEAR_GROUP_INDEX = 3;
	
    private boolean fIsNegative = true;
    private String fYear;
    private String fMonth;
	
    private XDIYearMonthDurationValueImpl(String stringRep, String year, String month) {
    	fYear = year;
    	fMonth = month;
    	setValueString(stringRep);
    }
	 
    private void setNegative(boolean flag) { fIsNegative = flag; }
    
	public String getMonth() {
		return fMonth;
	}

	public String getYear() {
		return fYear;
	}

	public boolean isNegative() {
		return fIsNegative;
	}

	/**
	 * Parses a String for a year month duration value.
	 * This is something of the style -P0Y0M and will return a YearMonthDurationValue object
	 * representing the input string if the String is formatted in the proper format.
	 * In this case, the String must be of format <negative optional><P><year><Y><month><M>.
	 * @param str The String to parse
	 * @return XDIYearMonthDurationValueImpl instance
	 */
	public static XDIYearMonthDurationValueImpl parseString(String str, String typeName)
	{
    	Matcher matcher = ymd.matcher(str);
    	// matches() requires the whole string to fit, so a day or time part after the months makes
    	// this return null.
    	if (matcher.matches()) {
    		String year = matcher.group(YEAR_GROUP_INDEX);
    		String month = matcher.group(MONTH_GROUP_INDEX);
    		
    		// A bare P or -P matches the pattern but carries no field, so it is rejected.
    		if ((year == null || year.length() == 0) && (month == null || month.length() == 0)) return null;
    		
    		XDIYearMonthDurationValueImpl value = new XDIYearMonthDurationValueImpl(str, year, month);
    		value.setNegative("-".equals(matcher.group(SIGN_GROUP_INDEX)));
    		value.setXPath20TypeName(typeName);
    		
    		return value;
    	}
    	
    	return null;
	}

	
}
