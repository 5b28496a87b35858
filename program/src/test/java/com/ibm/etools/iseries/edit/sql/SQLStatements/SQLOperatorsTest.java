package com.ibm.etools.iseries.edit.sql.SQLStatements;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The concatenation operator is written with the character at the code point of the vertical bar
 * in the source's CCSID: | in CCSID 37, ! in CCSID 500.
 */
public class SQLOperatorsTest
{
	@Test
	public void concatenationFollowsTheCcsid()
	{
		assertTrue(SQLOperators.isSQLOperator("||", 37)); //$NON-NLS-1$
		assertTrue(SQLOperators.isStartChar('|', 37));
		assertTrue(SQLOperators.isSQLOperator("!!", 500)); //$NON-NLS-1$
		assertFalse(SQLOperators.isSQLOperator("||", 500)); //$NON-NLS-1$
		assertTrue(SQLOperators.isStartChar('!', 500));
		assertTrue(SQLOperators.isSQLOperator("<>", 500)); //$NON-NLS-1$
	}
}
