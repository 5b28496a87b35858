package com.ibm.debug.activescript.internal.debug.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.activescript.core.ActiveScriptDebugModel;
import com.ibm.debug.activescript.internal.debug.core.model.ActiveScriptDebugTarget;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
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
		// the thread's suspend event comes once its frames can be read (the target's flag is set just before)
		CountDownLatch suspended = new CountDownLatch(1);
		IDebugEventSetListener listener = events -> {
			if (events[0].getKind() == DebugEvent.SUSPEND)
				suspended.countDown();
		};
		DebugPlugin.getDefault().addDebugEventListener(listener);
		Method created = ScriptHostLauncher.class.getDeclaredMethod("debugTargetCreated", boolean.class);
		created.setAccessible(true);
		created.invoke(launcher, Boolean.FALSE);
		assertTrue(suspended.await(10, TimeUnit.SECONDS));
		DebugPlugin.getDefault().removeDebugEventListener(listener);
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
	 * on a site without one to its end and the thread ends with the engine's result; the launch,
	 * registered by the platform with no target, ends with it.
	 */
	@Test(timeout = 20000)
	public void scriptInRunModeRunsToItsEnd() throws Exception {
		GUID jscript = new GUID();
		assertEquals(COM.S_OK, COM.CLSIDFromProgID("JScript\0".toCharArray(), jscript));
		ScriptHostLauncher launcher = new ScriptHostLauncher();
		ScriptHostThread thread = new ScriptHostThread(launcher, "/scripts/hello.js", "run", jscript, "var a = 1;\nvar b = a;\n");
		// the launch, without a target, as the platform registered it; its manager keeps what it is told
		ILaunch launch = (ILaunch) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ILaunch.class },
				(p, m, a) -> m.getName().equals("getDebugTargets") ? new IDebugTarget[0] : null);
		List<ILaunch> removed = new ArrayList<>();
		ILaunchManager manager = (ILaunchManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ILaunchManager.class },
				(p, m, a) -> {
					if (m.getName().equals("removeLaunch"))
						removed.add((ILaunch) a[0]);
					return null;
				});
		Field plugin = DebugPlugin.class.getDeclaredField("fgDebugPlugin");
		plugin.setAccessible(true);
		Object debugPlugin = plugin.get(null);
		new DebugPlugin() {
			public ILaunchManager getLaunchManager() {
				return manager;
			}
		};
		Field launched = ScriptHostLauncher.class.getDeclaredField("launch");
		launched.setAccessible(true);
		launched.set(launcher, launch);
		Throwable[] failure = new Throwable[1];
		thread.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
		thread.start();
		thread.waitForInitialization();
		assertEquals(COM.S_OK, thread.getStatusCode());
		Method created = ScriptHostLauncher.class.getDeclaredMethod("debugTargetCreated", boolean.class);
		created.setAccessible(true);
		created.invoke(launcher, Boolean.FALSE);
		thread.join(10000);
		plugin.set(null, debugPlugin);
		assertTrue(!thread.isAlive());
		assertEquals(null, failure[0]);
		assertEquals(COM.S_OK, thread.getStatusCode());
		assertEquals(1, removed.size());
		assertTrue(removed.get(0) == launch);
	}
}
