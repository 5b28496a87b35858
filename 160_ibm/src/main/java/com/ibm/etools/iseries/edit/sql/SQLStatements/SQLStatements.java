package com.ibm.etools.iseries.edit.sql.SQLStatements;

import java.util.HashMap;

/**
 * A class that contains the known SQL statements and compound predicates, each with the keywords
 * that start its clauses
 * 
 */
public class SQLStatements
{
	public final static String Copyright = " \u00a9  Copyright Example Company 2006"; //$NON-NLS-1$

	/**
	 * HashMap for fast lookup of the statements, keyed by upper-case name
	 */
	private static HashMap<String,SQLStatement> StatementMap = null;

	/**
	 * loads up a map containing the known statements
	 */
	private static void initMap()
	{
		StatementMap = new HashMap<String,SQLStatement>();
		// statements
		add("SELECT", true, "FROM", "WHERE", "GROUP BY", "HAVING", "ORDER BY", "UNION", "EXCEPT", "INTERSECT", "INTO", "FETCH", "OFFSET", "FOR", "WITH", "OPTIMIZE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$
		add("INSERT", true, "INTO", "VALUES", "SELECT", "OVERRIDING", "WITH"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		add("UPDATE", true, "SET", "WHERE", "WITH"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add("DELETE", false, "FROM", "WHERE", "WITH"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add("MERGE", true, "INTO", "USING", "ON", "WHEN", "THEN", "ELSE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		add("VALUES", true, "INTO"); //$NON-NLS-1$ //$NON-NLS-2$
		add("DECLARE", false, "CURSOR", "FOR", "WITH"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add("OPEN", false, "USING"); //$NON-NLS-1$ //$NON-NLS-2$
		add("FETCH", true, "FROM", "INTO", "FOR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add("CLOSE", false); //$NON-NLS-1$
		add("PREPARE", false, "INTO", "FROM"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("EXECUTE", true, "USING", "INTO"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("EXECUTE IMMEDIATE", false); //$NON-NLS-1$
		add("CALL", true); //$NON-NLS-1$
		add("SET", true); //$NON-NLS-1$
		add("COMMIT", false); //$NON-NLS-1$
		add("ROLLBACK", false, "TO"); //$NON-NLS-1$ //$NON-NLS-2$
		add("GRANT", true, "ON", "TO", "WITH"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add("REVOKE", true, "ON", "FROM"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CREATE TABLE", true, "AS", "LIKE", "CONSTRAINT", "PRIMARY KEY", "FOREIGN KEY", "UNIQUE", "CHECK", "RCDFMT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
		add("CREATE VIEW", true, "AS", "WITH"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("CREATE INDEX", true, "ON"); //$NON-NLS-1$ //$NON-NLS-2$
		add("CREATE PROCEDURE", true, "LANGUAGE", "SPECIFIC", "RESULT SETS", "EXTERNAL NAME", "PARAMETER STYLE", "BEGIN", "END"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		add("CREATE FUNCTION", true, "RETURNS", "LANGUAGE", "SPECIFIC", "EXTERNAL NAME", "PARAMETER STYLE", "BEGIN", "RETURN", "END"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
		add("CREATE TRIGGER", false, "AFTER", "BEFORE", "INSTEAD OF", "ON", "REFERENCING", "FOR EACH", "MODE", "BEGIN", "END"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		add("ALTER TABLE", true, "ADD", "ALTER", "DROP"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add("DROP", false); //$NON-NLS-1$
		add("LOCK TABLE", false, "IN"); //$NON-NLS-1$ //$NON-NLS-2$
		add("WHENEVER", false, "CONTINUE", "GOTO", "GO TO"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add("INCLUDE", false); //$NON-NLS-1$
		// compound predicates
		add("NOT", false); //$NON-NLS-1$
		add("BETWEEN", false, "AND"); //$NON-NLS-1$ //$NON-NLS-2$
		add("AND", false); //$NON-NLS-1$
		add("IS", false, "NOT", "NULL", "DISTINCT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add("DISTINCT", false, "FROM"); //$NON-NLS-1$ //$NON-NLS-2$
		add("FROM", false); //$NON-NLS-1$
		add("EXISTS", false); //$NON-NLS-1$
		add("IN", true); //$NON-NLS-1$
		add("LIKE", false, "ESCAPE"); //$NON-NLS-1$ //$NON-NLS-2$
		add("ESCAPE", false); //$NON-NLS-1$
		add("NULL", false); //$NON-NLS-1$
	}

	private static void add(String name, boolean isSplitOnComma, String... breakOnKwds)
	{
		StatementMap.put(name, new SQLStatement(name, breakOnKwds, isSplitOnComma));
	}

	/**
	 * Scans the buffer to see if the string names a known SQL statement or predicate
	 * 
	 * @param buffer - String containing a possible statement name
	 * @return true if known (case-insensitive)
	 */
	public static boolean isSQLStatement(String buffer)
	{
		if (StatementMap == null)
		{
			initMap();
		}
		return buffer != null && StatementMap.containsKey(buffer.trim().toUpperCase());
	}

	/**
	 * Returns a new SQLStatement for the named statement, so that each use has its own bracket
	 * level, buffers and comments
	 * 
	 * @param buffer - the statement name
	 * @return the statement, or null if unknown
	 */
	public static SQLStatement getSQLStatement(String buffer)
	{
		if (StatementMap == null)
		{
			initMap();
		}
		if (buffer == null)
		{
			return null;
		}
		SQLStatement sql = StatementMap.get(buffer.trim().toUpperCase());
		return sql == null ? null : new SQLStatement(sql);
	}
}
