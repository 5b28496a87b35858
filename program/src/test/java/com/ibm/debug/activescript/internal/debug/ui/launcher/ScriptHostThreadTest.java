package com.ibm.debug.activescript.internal.debug.ui.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.junit.Test;

public class ScriptHostThreadTest {

	/**
	 * In debug mode the script thread needs the process debug manager; without it the thread
	 * reports the failure to the waiting launcher and ends instead of waiting for a debug target.
	 */
	@Test(timeout = 10000)
	public void debugModeWithoutScriptHostReportsFailureAndEnds() throws InterruptedException {
		ScriptHostThread thread = new ScriptHostThread(new ScriptHostLauncher(), "C:\\scripts\\hello.js", "debug",
				new GUID(), "WScript.Echo('hello');");
		thread.start();
		thread.waitForInitialization();
		assertNotEquals(COM.S_OK, thread.getStatusCode());
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
