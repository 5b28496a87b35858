package com.ibm.debug.activescript.internal.debug.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.activescript.core.ActiveScriptDebugModel;
import com.ibm.debug.activescript.internal.debug.core.model.ActiveScriptDebugTarget;

import java.lang.reflect.Method;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.junit.Test;

public class ScriptHostThreadTest {

	/**
	 * In debug mode the script thread registers its application; the target finds it by the
	 * script's path and connects as its debugger. A break asked for while the script is stopped at
	 * the connection's break shows the next statement's line and the variables set so far; resumed,
	 * the script runs to its end and the target ends with the application.
	 */
	@Test(timeout = 20000)
	public void debuggedScriptStopsShowsItsVariablesAndEnds() throws Exception {
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
		GUID jscript = new GUID();
		assertEquals(COM.S_OK, COM.CLSIDFromProgID("JScript\0".toCharArray(), jscript));
		ScriptHostLauncher launcher = new ScriptHostLauncher();
		ScriptHostThread thread = new ScriptHostThread(launcher, "/scripts/hello.js", "debug", jscript,
				"var a = 1;\nvar b = a;\n");
		thread.start();
		thread.waitForInitialization();
		assertEquals(COM.S_OK, thread.getStatusCode());
		ActiveScriptDebugTarget target = new ActiveScriptDebugTarget(null, null, -1, null, "/scripts/hello.js",
				ActiveScriptDebugModel.SCRIPT_HOST) {
			protected void installBreakpoints() {
				try {
					suspend();
				} catch (DebugException e) {
					throw new IllegalStateException(e);
				}
			}
		};
		assertEquals(COM.S_OK, target.connect());
		Method created = ScriptHostLauncher.class.getDeclaredMethod("debugTargetCreated", boolean.class);
		created.setAccessible(true);
		created.invoke(launcher, Boolean.FALSE);
		while (!target.isSuspended())
			Thread.sleep(50);
		IStackFrame frame = target.getThreads()[0].getTopStackFrame();
		assertEquals(2, frame.getLineNumber());
		IVariable[] variables = frame.getVariables();
		assertEquals(1, variables.length);
		assertEquals("a", variables[0].getName());
		assertEquals("1", variables[0].getValue().getValueString());
		target.resume();
		thread.join(10000);
		assertTrue(target.isTerminated());
	}

	/**
	 * In run mode no debug application is made: once the launcher lets it go on, the script runs
	 * on a site without one to its end and the thread ends with the engine's result.
	 */
	@Test(timeout = 20000)
	public void scriptInRunModeRunsToItsEnd() throws Exception {
		GUID jscript = new GUID();
		assertEquals(COM.S_OK, COM.CLSIDFromProgID("JScript\0".toCharArray(), jscript));
		ScriptHostLauncher launcher = new ScriptHostLauncher();
		ScriptHostThread thread = new ScriptHostThread(launcher, "/scripts/hello.js", "run", jscript, "var a = 1;\nvar b = a;\n");
		Throwable[] failure = new Throwable[1];
		thread.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
		thread.start();
		thread.waitForInitialization();
		assertEquals(COM.S_OK, thread.getStatusCode());
		Method created = ScriptHostLauncher.class.getDeclaredMethod("debugTargetCreated", boolean.class);
		created.setAccessible(true);
		created.invoke(launcher, Boolean.FALSE);
		thread.join(10000);
		assertTrue(!thread.isAlive());
		assertEquals(null, failure[0]);
		assertEquals(COM.S_OK, thread.getStatusCode());
	}
}
