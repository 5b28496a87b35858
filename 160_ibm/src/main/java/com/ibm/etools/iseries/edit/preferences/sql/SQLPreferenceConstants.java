/*
 * Holds the SQL preference constants as shared strings: a free-form value and three keys, for
 * uppercasing, indentation and formatting, each under an SQLRPGLE prefix.
 */
package com.ibm.etools.iseries.edit.preferences.sql;

public interface SQLPreferenceConstants {
  public static final String Copyright= "(C) Copyright IBM Corp. 2006  All Rights Reserved."; //$NON-NLS-1$
	// Preferences
	public static final String SQL_RPGLE_FREE_FORM = "SQL FREE-FORM";				//$NON-NLS-1$
	/**
	 * Lookups must match these keys exactly, case included.
	 */
	public static final String PREF_SQL_RPGLE_UPPERCASING_KEY = "SQLRPGLE.UPPERCASING";	//$NON-NLS-1$
    public static final String PREF_SQL_RPGLE_INDENT_KEY = "SQLRPGLE.INDENT";				//$NON-NLS-1$
    public static final String PREF_SQL_RPGLE_FORMATTING_KEY = "SQLRPGLE.FORMATTING";		//$NON-NLS-1$
}
