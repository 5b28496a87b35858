/*
 * Calls the private static IRUtility.isExpression by reflection to check that quotes are tracked
 * by kind. An apostrophe inside double quotes keeps the final semicolon meaningful, and a
 * semicolon inside quotes does not make the text a statement.
 */
package com.ibm.debug.egl.common.internal.eval;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

public class IRUtilityTest {

	private static boolean isExpression(String code) throws Exception {
		Method m = IRUtility.class.getDeclaredMethod("isExpression", String.class);
		m.setAccessible(true);
		return (Boolean) m.invoke(null, code);
	}

	@Test
	public void apostropheInsideADoubleQuotedLiteralLeavesTheStatementAStatement() throws Exception {
		assertFalse(isExpression("msg = \"it's done\";"));
		assertTrue(isExpression("msg + \"a;b\""));
	}
}
