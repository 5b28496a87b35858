/*
 * Checks when a variable value reports itself changed. Two different strings count as changed
 * unless the last flag marks the first stop. Equal strings, or two nulls, do not count as changed,
 * while a null against a string does.
 */
package com.ibm.debug.spd.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The changed flag and value of a variable's value in the Variables view. */
public class SPDVariableValueTest {

	private final SPDDebugTarget target = new SPDDebugTarget(new SPDStartupInfo("jdbc:db2:sample"));

	@Test
	public void changedIsMeasuredAgainstTheOldValueButNeverOnTheFirstStop() throws Exception {
		assertFalse(new SPDVariableValue(target, "5", "4", false, true).hasChanged());
		assertTrue(new SPDVariableValue(target, "5", "4", false, false).hasChanged());
		assertFalse(new SPDVariableValue(target, "5", "5", false, false).hasChanged());
		assertTrue(new SPDVariableValue(target, null, "5", false, false).hasChanged());
		assertFalse(new SPDVariableValue(target, null, null, false, false).hasChanged());
		// A value with no string at all is shown as the text "null".
		assertEquals("null", new SPDVariableValue(target, null, null, false, false).getValueString());
	}

	@Test
	public void settingAValueKeepsItAsGiven() throws Exception {
		SPDVariableValue value = new SPDVariableValue(target, "5", "5", false, false);
		// Setting "7" over an unchanged "5" replaces the shown value and also turns the changed
		// flag on.
		value.setValue("7");
		assertEquals("7", value.getCurrentValueString());
		assertTrue(value.hasChanged());
	}
}
