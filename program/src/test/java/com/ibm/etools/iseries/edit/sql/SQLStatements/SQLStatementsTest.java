/*
 * Exercises the SQL assist tables: predicates and statements looked up by name in any case, the
 * keywords each one breaks on, and which clauses belong to which statement. It also checks that
 * each lookup returns an object with its own parse state.
 */
package com.ibm.etools.iseries.edit.sql.SQLStatements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * SQL statement assistance: the known statements and predicates and the clauses each one breaks on.
 */
public class SQLStatementsTest {

	@Test
	public void predicateBreaksOnItsOwnClauses() {
		assertTrue(SQLPredicates.isSQLPredicateKwd("between"));
		SQLStatement between = SQLPredicates.getPredicate("Between");
		assertEquals("BETWEEN", between.getName());
		assertTrue(between.isPredicate());
		// BETWEEN breaks on its AND, given here in lower case with blanks around it, but not on
		// OR.
		assertTrue(between.isBreakOnKwd(" and "));
		assertFalse(between.isBreakOnKwd("OR"));
		assertNull(SQLPredicates.getPredicate("SELECT"));
	}

	@Test
	public void clausesAreValidForTheirStatementOnly() {
		SQLStatement insert = SQLStatements.getSQLStatement("insert");
		SQLStatement select = SQLStatements.getSQLStatement("SELECT");
		assertTrue(SQLBuiltInFunctions.isValidClause("values", insert));
		assertTrue(SQLBuiltInFunctions.isValidClause("WHERE", select));
		assertFalse(SQLBuiltInFunctions.isValidClause("SET", select));
		// A built-in function such as SUBSTR takes no WHERE clause.
		assertFalse(SQLBuiltInFunctions.isValidClause("WHERE", SQLBuiltInFunctions.getBIF("SUBSTR")));
	}

	@Test
	public void eachStatementKeepsItsOwnState() {
		SQLStatement first = SQLStatements.getSQLStatement("UPDATE");
		SQLStatement second = SQLStatements.getSQLStatement("UPDATE");
		// Each lookup returns a new object, so changing the bracket level or comment of one leaves
		// the other at 0 and null.
		assertNotSame(first, second);
		first.increaseBracketLevel();
		StringBuffer comment = new StringBuffer("-- note");
		first.appendComment(comment);
		assertEquals(1, first.getBracketLevel());
		assertEquals(0, second.getBracketLevel());
		assertNull(second.getCommentBuffer());
		// appendComment empties the buffer it is given.
		assertEquals(0, comment.length());
		assertTrue(first.isSplitOnCommasAllowed());
		assertNull(SQLStatements.getSQLStatement("NO SUCH STATEMENT"));
	}
}
