/*
 * Integer codes naming the kinds of CL parameter values the prompter handles, such as DEC, CHAR,
 * NAME, QUAL and ELEM, plus codes for a LABEL and a COMMENT.
 */
package com.ibm.etools.iseries.subsystems.qsys.prompter;

/**
 *	Constants used by the Cl Prompter internally
 *
 */
public final class ClTypesConstants {

	public static final String Copyright = "(C) Copyright Sample Vendor 2003  All Rights Reserved.";

	/**
	 * Codes run from 0 to 25 with no gaps or repeats, and UNSUPPORTED is the only one that is not
	 * positive.
	 */
	public static final int UNSUPPORTED = 0;
	public static final int DEC = 1;
	public static final int LGL = 2;
	public static final int CHAR = 3;
	public static final int NAME = 4;
	public static final int SNAME = 5;
	public static final int CNAME = 6;
	public static final int PNAME = 7;
	public static final int GENERIC = 8;
	public static final int CMDSTR = 9;
	public static final int DATE = 10;
	public static final int TIME = 11;
	public static final int HEX = 12;
	public static final int X = 13;
	public static final int INT2 = 14;
	public static final int INT4 = 15;
	public static final int VARNAME = 16;
	public static final int CMD = 17;
	public static final int ELEM = 18;
	public static final int QUAL = 19;
	public static final int ZELEM = 20;
	public static final int UINT2 = 21;
	public static final int UINT4 = 22;
	public static final int LABEL = 23;
	public static final int COMMENT = 24;
	/**
	 * NSCHAR is the highest code, so a table indexed by these codes needs 26 slots.
	 */
	public static final int NSCHAR = 25;
}
