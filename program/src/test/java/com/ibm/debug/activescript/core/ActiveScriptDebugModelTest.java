package com.ibm.debug.activescript.core;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.eclipse.debug.core.DebugException;
import org.junit.Test;

public class ActiveScriptDebugModelTest {

	/**
	 * When no application of the machine's script debugger shows the page, the target cannot
	 * connect: the launch fails and the launcher shows the error.
	 */
	@Test
	public void targetWithoutApplicationShowingPageFails() {
		boolean[] showErrors = {true};
		try {
			ActiveScriptDebugModel.createDebugTarget(null, "about:blank", -1, null, "C:\\pages\\index.html",
					ActiveScriptDebugModel.NEW_BROWSER, showErrors);
			fail("a target was created without a script debugger");
		} catch (DebugException e) {
			assertTrue(e.getStatus().getMessage(), e.getStatus().getMessage().contains("80004005"));
		}
		assertTrue(showErrors[0]);
	}
}
