package com.ibm.debug.activescript.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.eclipse.debug.core.DebugException;
import org.junit.Test;

public class ActiveScriptDebugModelTest {

	/**
	 * Without a script debugger on the machine the target cannot connect: the launch fails and the
	 * error is left to the launcher, which tells how to install the debugger.
	 */
	@Test
	public void targetWithoutScriptDebuggerFailsAndLeavesMessageToLauncher() {
		boolean[] showErrors = {true};
		try {
			ActiveScriptDebugModel.createDebugTarget(null, "about:blank", -1, null, "C:\\pages\\index.html",
					ActiveScriptDebugModel.NEW_BROWSER, showErrors);
			fail("a target was created without a script debugger");
		} catch (DebugException e) {
			assertTrue(e.getStatus().getMessage(), e.getStatus().getMessage().contains("80040154"));
		}
		assertFalse(showErrors[0]);
	}
}
