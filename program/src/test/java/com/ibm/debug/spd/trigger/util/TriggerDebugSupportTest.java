/*
 * Checks when trigger debugging is supported: on zSeries from V12.1.5, but not at V11.1.0 and not
 * on LUW V11.5.0. It also checks that a system property switches off the no-argument check.
 */
package com.ibm.debug.spd.trigger.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ibm.datatools.common.util.DB2Version;

public class TriggerDebugSupportTest {

	@Test
	public void triggersAreDebuggedOnZosFromVersion12Level5() {
		assertTrue(TriggerDebugSupport.isTriggerDebugSupport(new DB2Version("DB2 UDB zSeries", "V12.1.5")));
		assertFalse(TriggerDebugSupport.isTriggerDebugSupport(new DB2Version("DB2 UDB zSeries", "V11.1.0")));
		assertFalse(TriggerDebugSupport.isTriggerDebugSupport(new DB2Version("DB2 UDB", "V11.5.0")));
	}

	@Test
	public void systemPropertyTurnsTriggerDebuggingOff() {
		String key = "com.ibm.datatools.routines.trigger.debug.support";
		assertTrue(TriggerDebugSupport.isTriggerDebugSupport());
		System.setProperty(key, "false");
		try {
			assertFalse(TriggerDebugSupport.isTriggerDebugSupport());
		} finally {
			// Clearing the key in finally restores the default, which the first assertion expects
			// to be on.
			System.clearProperty(key);
		}
	}
}
