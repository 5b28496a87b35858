package com.ibm.etools.iseries.edit.sql.SQLStatements;

import com.ibm.etools.iseries.subsystems.qsys.api.CCSIDStaticHelpers;

import java.util.HashMap;

public class SQLOperators
{
	public final static String Copyright = "(C) Copyright IBM Corp. 2006  All Rights Reserved.";//$NON-NLS-1$
	/**
	 * The list of known operators
	 */
	private static final String[] Operators = { "+", "-", "*", "**", "/", "=", "||", "<", ">", "<=", ">=", "<>", "CONCAT" };//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$//$NON-NLS-9$//$NON-NLS-10$//$NON-NLS-11$//$NON-NLS-12$
	/**
	 * HashMap for fast lookup of operators
	 */
	private static HashMap<String,String> OperatorMap = null;
	/**
	 * CCSID that was used the last time we checked for SQL operator
	 */
	private static int _ccsid = 65535;

	/**
	 * Scans the buffer to see if the string is an LPEX-known SQL operator
	 * 
	 * @param buffer - String containing possible SQL operator
	 * @param ccsid - the ccsid to use to determine the variant character
	 * @return true if the string is an SQL operator (case-insensitive)
	 */
	public static boolean isSQLOperator(String buffer, int ccsid)
	{
		// The map depends on the CCSID through the concatenation operator. It is rebuilt whenever
		// the CCSID differs from the last one used, so alternating CCSIDs rebuild it on every
		// call.
		if ((OperatorMap == null) || (_ccsid != ccsid))
		{
			initMap(ccsid);
		}
		// Upper-casing lets "concat" match CONCAT. Symbol operators are unaffected.
		return OperatorMap.containsKey(buffer.toUpperCase());
	}

	public static boolean isSQLOperator(char buffer, int ccsid)
	{
		// A single character can match only the one-character operators.
		return isSQLOperator(buffer + "", ccsid); //$NON-NLS-1$
	}
	
	/**
	 * loads up a map containing the known SQL operators
	 */
	private static void initMap(int ccsid)
	{
		OperatorMap = new HashMap<String,String>(Operators.length);
		_ccsid = ccsid;
		for (int i = 0; i < Operators.length; i++)
		{
			String operator = Operators[i];
			// Only "||" depends on the CCSID. Both bars are replaced by the first CL variant
			// character for that CCSID, and all other operators are stored unchanged.
			if (operator.equals("||")) //$NON-NLS-1$
			{
				char[] variants = CCSIDStaticHelpers.getCLVariantChars(ccsid);
				operator = operator.replace('|', variants[0]);
			}
			OperatorMap.put(operator, operator);
		}
	}

	/**
	 * Returns a boolean if the specified char might start an operator for the given ccsid
	 * @param start - the character to check
	 * @param ccsid - the ccsid to use to determine the variant character
	 * @return boolean
	 */
	public static boolean isStartChar(char start, int ccsid)
	{
		char[] variants = CCSIDStaticHelpers.getCLVariantChars(ccsid);
		// These are the first characters of the multi-character symbol operators: **, the
		// concatenation pair, <=, >= and <>.
		if ((start == '*') || (start == variants[0]) || (start == '<') || (start == '>'))
		{
			return true;
		}
		return false;
	}
	
}
