package com.ibm.etools.iseries.edit.sql.SQLStatements;

import java.util.HashMap;

/**
 * A class that contains the possible compound SQL predicates
 * 
 */
public class SQLPredicates
{
	public final static String Copyright = " \u00a9  Copyright IBM Corporation 2006"; //$NON-NLS-1$

	/**
	 * The list of SQL predicate keywords
	 */
	private static final String[] PredicateKwds = {"NOT", "BETWEEN", "AND", "IS", "DISTINCT", "FROM", "EXISTS", "IN", "LIKE", "ESCAPE", "NULL" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
	/**
	 * HashMap for fast lookup of predicate types
	 */
	private static HashMap<String,SQLStatement> PredicateMap = null;

	/**
	 * Scans the buffer to see if the string is an LPEX-known SQL predicate keyword
	 * 
	 * @param buffer - String containing possible SQL predicate keyword
	 * @return true if the string is an SQL predicate keyword (case-insensitive)
	 */
	public static boolean isSQLPredicateKwd(String buffer)
	{
		if (PredicateMap == null)
		{
			initMap();
		}
		// Keys are upper case, so the match ignores case. Blanks are not trimmed, and a null
		// buffer throws.
		return PredicateMap.containsKey(buffer.toUpperCase());
	}
	
	/**
	 * loads up a map containing the known predicates
	 */
	private static void initMap()
	{
		// Each keyword maps to its SQLStatement, which is marked as a predicate.
		PredicateMap = new HashMap<String,SQLStatement>(PredicateKwds.length);
		for (int i = 0; i < PredicateKwds.length; i++)
		{
			SQLStatement sql = SQLStatements.getSQLStatement(PredicateKwds[i]);
			if (sql != null)
			{
				sql.setIsPredicate(true);
			}
			// A keyword with no known statement is still stored, but with a null value.
			// isSQLPredicateKwd then returns true for it while getPredicate returns null.
			PredicateMap.put(PredicateKwds[i], sql);
		}
	}

	/**
	 * Returns a copy of the matching SQL predicate
	 * 
	 * @param buffer - string to search for
	 * @return copy of the SQLStatement for the predicate
	 */
	public static SQLStatement getPredicate(String buffer)
	{
		if (PredicateMap == null)
		{
			initMap();
		}
		SQLStatement sql = PredicateMap.get(buffer.toUpperCase());
		if (sql != null)
		{
			// A new SQLStatement built from the stored one is returned, so the shared map entry is
			// never handed out itself.
			return new SQLStatement(sql);
		}
		return null;
	}
	
}
