package com.ibm.etools.iseries.edit.sql.SQLStatements;

import java.util.HashMap;

/**
 * This class contains static methods dealing with searching for built-in functions
 * in a list of built-in functions known by LPEX.
 * 
 */
public class SQLBuiltInFunctions
{
	public final static String	Copyright = " \u00a9  Copyright IBM Corporation 2006"; //$NON-NLS-1$

	/**
	 * The list of known built-in functions.
	 */
	private static final String[] BIFs = {
			"TABLE", "CHECK", //$NON-NLS-1$ //$NON-NLS-2$
			//aggregate SQL built-in functions 
			"AVG", "COUNT", "COUNT_BIG", "MAX", "MIN", "STDDEV", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"STDDEV_SAMP", "SUM", "VARIANCE", "VAR", "VARIANCE_SAMP", "VAR_SAMP", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			//conversion SQL built-in functions
			"BIGINT", "BINARY", "BLOB", "CHAR", "CLOB", "DATE", "DBCLOB", "DECIMAL", "DEC", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"DOUBLE", "DOUBLE_PRECISION", "FLOAT", "GRAPHIC", "INT", "INTEGER", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"REAL", "ROWID", "SMALLINT", "TIME", "TIMESTAMP", "TIMESTAMP_ISO", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"VARBINARY", "VARCHAR", "VARGRAPHIC", "ZONED", "CAST", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			//datalink SQL built-in functions
			"DLCOMMENT", "DLLINKTYPE", "DLURLCOMPLETE", "DLURLPATH", "DLURLPATHONLY", "DLURLSCHEME", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"DLURLSERVER", "DLVALUE", //$NON-NLS-1$ //$NON-NLS-2$
			//datetime SQL built-in functions
			"ADD_MONTHS", "CURDATE", "CURTIME", "DAY", "DAYNAME", "DAYOFMONTH", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"DAYOFWEEK", "DAYOFWEEK_ISO", "DAYOFYEAR", "DAYS", "EXTRACT", "HOUR", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"JULIAN_DAY", "LAST_DAY", "MICROSECOND", "MIDNIGHT_SECONDS", "MINUTE", "MONTH", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"MONTHNAME", "NEXT_DAY", "NOW", "QUARTER", "SECOND", "TIMESTAMPDIFF", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"VARCHARFORMAT", "WEEK", "WEEK_ISO", "YEAR", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			//distributed table SQL built-in functions
			"DATAPARTITIONNAME", "DATAPARTITIONNUM", "DBPARTITIONNAME", "DBPARTITIONNUM", "HASH", "HASHED_VALUE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			//non-numeric scalar SQL built-in functions
			"COALESCE", "DATABASE", "GENERATE_UNIQUE", "HEX", "IDENTITY_VAL_LOCAL", "IFNULL", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"LENGTH", "MAX", "MIN", "NULLIF", "RAISE_ERROR", "RRN", "VALUE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			//numeric scalar SQL built-in functions
			"ABS", "ACOS", "ANTILOG", "ASIN", "ATAN", "ATANH", "ATAN2", "CEILING", "CEIL", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"COS", "COSH", "COT", "DEGREES", "DIGITS", "EXP", "FLOOR", "LN", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"LOG10", "MOD", "MULTIPLY_ALT", "PI", "POWER", "RADIANS", "RAND", "ROUND", "SIGN", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"SIN", "SINH", "SQRT", "TAN", "TANH", "TRUNCATE", "TRUNC", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			//string SQL built-in functions
			"BIT_LENGTH", "CHARACTER_LENGTH", "CONCAT", "DECRYPT_BIT", "DECRYPT_BINARY", "DECRYPT_CHAR", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"DECRYPT_DB", "DIFFERENCE", "ENCRYPT", "ENCRYPT_RC2", "ENCRYPT_TDES", "GETHINT", "INSERT", "LAND", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"LCASE", "LEFT", "LNOT", "LOCATE", "LOR", "LOWER", "LTRIM", "OCTET_LENGTH", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"POSITION", "POSSTR", "REPEAT", "REPLACE", "RIGHT", "RTRIM", "SOUNDEX", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"SPACE", "STRIP", "SUBSTR", "SUBSTRING", "TRANSLATE", "TRIM", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"UCASE", "UPPER", "XOR" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			};

	/**
	 * The list of built-in function keywords.
	 */
	private static final String[] BIFKeywords = {
			"ALL", "DISTINCT", //$NON-NLS-1$ //$NON-NLS-2$
			//date/time/timestamp conversion keywords
			"DEFAULT", "USA", "JIS", "ISO", "EUR", "LOCAL", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"YEAR", "YEARS", "MONTH", "MONTHS", "DAY", "DAYS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"HOUR", "HOURS", "MINUTE", "MINUTES", "SECOND", "SECONDS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"MICROSECOND", "MICROSECONDS", //$NON-NLS-1$ //$NON-NLS-2$
			"CURRENT", "TIME", "BOTH", "B", "LEADING", "L", "TRAILING", "T", "FROM" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
		};

	/**
	 * Map that keys off the BIF name and returns the name back if found
	 */
	private static HashMap<String,String> BIFmap = null;

	/**
	 * Map that keys off a BIF keyword and returns the name back if found
	 */
	private static HashMap<String,String> BIFkwd = null;

	/**
	 * Scans the buffer to see if the string is an LPEX-known SQL built-in function
	 * 
	 * @param buffer - String containing possible SQL built-in function
	 * @return true if the string is a built-in function (case-insensitive)
	 */
	public static boolean isBIF(String buffer)
	{
		// The maps are static and built on first use. Later calls reuse them.
		if (BIFmap == null)
		{
			initMap();
		}
		// Keys are stored in upper case, so any input case matches. Blanks are not trimmed, so "
		// AVG" does not match. A null buffer throws.
		return BIFmap.containsKey(buffer.toUpperCase());
	}
	
	/**
	 * Scans the buffer to see if the string is an LPEX-known built-in function
	 * keyword
	 * 
	 * @param buffer - String containing possible built-in function keyword
	 * @return true if the string is a built-in function keyword (case-insensitive)
	 */
	public static boolean isBIFKwd(String buffer)
	{
		if (BIFkwd == null)
		{
			initKwdMap();
		}
		// Some words, such as YEAR, MONTH, DAY, HOUR and TIME, are in both lists. They are
		// reported as both a function and a keyword.
		return BIFkwd.containsKey(buffer.toUpperCase());
	}
	
	/**
	 * loads up a map containing the known built-in functions
	 */
	private static void initMap()
	{
		// MAX and MIN appear twice in BIFs. The second put replaces an equal entry, so the map
		// ends up with fewer keys than the array.
		BIFmap = new HashMap<String,String>(BIFs.length);
		for (int i = 0; i < BIFs.length; i++)
		{
			BIFmap.put(BIFs[i], BIFs[i]);
		}
	}
	
	/**
	 * loads up a map containing the known built-in function keywords
	 */
	private static void initKwdMap()
	{
		BIFkwd = new HashMap<String,String>(BIFKeywords.length);
		for (int i = 0; i < BIFKeywords.length; i++)
		{
			BIFkwd.put(BIFKeywords[i], BIFKeywords[i]);
		}
	}
	
	/**
	 * Determines if the specified text is an SQL subquery connector clause that is
	 * classified as a built-in function
	 * 
	 * @param text - String to search
	 * @return true if the text is an SQL "AS" clause
	 */
	public static boolean isAsSubqueryClause(String text)
	{
		// The text is trimmed and compared ignoring case. Only the single word AS matches.
		return text.trim().equalsIgnoreCase("AS"); //$NON-NLS-1$
	}

	/**
	 * Determines if the specified text is a valid one based on the clause list
	 * of valid SQL built-in function clauses
	 * 
	 * @param buffer - String to check
	 * @param currentSQL - the current SQL statement
	 * @return true if valid
	 */
	public static boolean isValidClause(String buffer, ISQLItem currentSQL)
	{
		// Any item that is not an SQLStatement, such as a built-in function, always gives false.
		// Statement names are compared exactly, while buffer is trimmed and compared ignoring
		// case. The VALUES and CREATE TRIGGER pairs have no parentheses of their own, but && binds
		// tighter than ||, so each pair still groups as one test. The last test defers to the
		// statement's own break keywords.
		if ((currentSQL instanceof SQLStatement) && 
				(((((SQLStatement)currentSQL).getName().equals("INSERT")) && //$NON-NLS-1$
				buffer.trim().equalsIgnoreCase("VALUES")) || //$NON-NLS-1$
		  (((SQLStatement)currentSQL).getName().equals("REVOKE") && //$NON-NLS-1$
				  (buffer.trim().equalsIgnoreCase("REFERENCES") || //$NON-NLS-1$
						  buffer.trim().equalsIgnoreCase("UPDATE"))) || //$NON-NLS-1$
		  (((SQLStatement)currentSQL).getName().equals("CREATE PROCEDURE") && //$NON-NLS-1$
			  buffer.trim().equalsIgnoreCase("NUMERIC")) || //$NON-NLS-1$
		  ((SQLStatement)currentSQL).getName().equals("VALUES") && //$NON-NLS-1$
		      buffer.trim().equalsIgnoreCase("VALUES") ||  //$NON-NLS-1$
		  ((SQLStatement)currentSQL).getName().equals("CREATE TRIGGER") && //$NON-NLS-1$
		  	  buffer.trim().equalsIgnoreCase("WHEN") || //$NON-NLS-1$
		  (((SQLStatement)currentSQL).isBreakOnKwd(buffer)) ))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Determines if the specified text is a valid SQL 'KEY' column constraint (i.e. "PRIMARY KEY")
	 * 
	 * @param buffer - String to search
	 * @param text - String to search for
	 * @return true if valid
	 */
	public static boolean isPrimaryKeyColumnConstraint(StringBuffer buffer, String text)
	{
		// Only the word KEY is checked. It is valid only when the last word already in buffer is
		// PRIMARY.
		if (text.trim().equalsIgnoreCase("KEY")) //$NON-NLS-1$
		{
			int idx = buffer.lastIndexOf(" "); //$NON-NLS-1$
			// A trailing blank would hide the previous word, so the search repeats from before it.
			// For example, "ADD PRIMARY " (length 12) has a blank at 11, and the second search
			// finds the blank at 3. An empty buffer gives -1 for both, and the search from -2 also
			// gives -1.
			if (idx == buffer.length() - 1)
			{ //trailing blank
				idx = buffer.toString().lastIndexOf(" ", idx - 1); //$NON-NLS-1$
			}
			String prev = ""; //$NON-NLS-1$
			// The previous word needs a blank in front of it. A buffer of just "PRIMARY " finds no
			// second blank and gives false.
			if (idx > -1)
			{
				// The substring starts at the blank and may keep the trailing blank, hence the
				// trim. For example, " PRIMARY " becomes "PRIMARY".
				prev = buffer.substring(idx).trim();
				return prev.equalsIgnoreCase("PRIMARY"); //$NON-NLS-1$
			}
		}
		return false;
	}
	
	/**
	 * Returns the buffer as an SQLBuiltInFunction, if it is.
	 * 
	 * @param buffer - an SQL built-in function
	 * @return SQLBuiltInFunction object
	 */
	public static SQLBuiltInFunction getBIF(String buffer)
	{
		// Each call returns a new object, so every use has its own bracket level, buffers and
		// comments. Unknown names give null.
		if (SQLBuiltInFunctions.isBIF(buffer))
		{
			return new SQLBuiltInFunction(buffer);
		}
		return null;
	}

}
