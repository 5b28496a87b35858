/*
 * One test calls the target's engine callbacks directly; the other starts a BSF script host in a
 * daemon thread on a free port, connects with retries and follows the thread through suspend
 * events. A queue filled by a debug event listener hands each stopped thread to the test in order,
 * and the frame's scope object supplies the script's variables. Both tests first call debugPlugin
 * to prepare the shared plugin singleton.
 */
package com.ibm.debug.javascript.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ibm.bsf.debug.BSFScriptHost;
import com.ibm.debug.javascript.JavascriptDebugPlugin;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;
import org.junit.Test;

/**
 * Debugging a script on a BSF script host: the connected target gets the host's engine as a
 * thread, which stops at the script's entry and after a step, with the script's variables in its
 * frame.
 */
public class JavascriptDebugTargetTest {

	/**
	 * Reflection puts an empty vector into the manager's fBreakpoints field only when it is null,
	 * so a field already filled by an earlier test is kept.
	 */
	private static void debugPlugin() throws Exception {
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
		// no workspace runs here, so it holds no breakpoints
		IBreakpointManager manager = DebugPlugin.getDefault().getBreakpointManager();
		Field breakpoints = manager.getClass().getDeclaredField("fBreakpoints");
		breakpoints.setAccessible(true);
		if (breakpoints.get(manager) == null)
			breakpoints.set(manager, new Vector<Object>());
	}

	@Test
	public void deletingAnEngineEndsItsOwnThread() throws Exception {
		debugPlugin();
		JavascriptDebugTarget target = new JavascriptDebugTarget(null, null, "127.0.0.1", 1);
		JavascriptStackFrameTest.Engine first = new JavascriptStackFrameTest.Engine();
		JavascriptStackFrameTest.Engine second = new JavascriptStackFrameTest.Engine();
		// Two engines in and the first deleted: one thread must remain, and it must wrap the
		// second engine.
		target.createdEngine(first);
		target.createdEngine(second);

		target.deletedEngine(first);
		IThread[] threads = target.getThreads();
		assertEquals(1, threads.length);
		assertSame(second, ((JavascriptThread) threads[0]).getJsEngine());
	}

	@Test
	public void engineStopsAtEntryAndStepsWithItsVariables() throws Exception {
		debugPlugin();

		File script = File.createTempFile("page", ".js");
		script.deleteOnExit();
		Files.writeString(script.toPath(), "// page\nvar count = 1;\n\nvar name = \"pen\";\n");
		int port;
		// Binding port 0 gets a free port from the system; the socket is closed at once so the
		// host can listen on it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Thread host = new Thread(() -> {
			try {
				BSFScriptHost.main(new String[] { String.valueOf(port), script.getPath() });
			} catch (Exception e) {
				// the test ends
			}
		});
		host.setDaemon(true);
		host.start();

		BlockingQueue<IThread> stops = new LinkedBlockingQueue<>();
		IDebugEventSetListener listener = events -> {
			for (DebugEvent event : events)
				if (event.getKind() == DebugEvent.SUSPEND && event.getSource() instanceof IThread)
					stops.add((IThread) event.getSource());
		};
		DebugPlugin.getDefault().addDebugEventListener(listener);
		JavascriptDebugTarget target = null;
		try {
			// Up to 50 attempts 100 ms apart, about five seconds in all.
			for (int i = 0; i < 50 && target == null; i++) {
				try {
					target = (JavascriptDebugTarget) JavascriptDebugPlugin.connectAndGetDebugTarget(null, "127.0.0.1", port);
				} catch (Exception e) {
					Thread.sleep(100); // the host is not listening yet
				}
			}
			IThread thread = stops.poll(10, TimeUnit.SECONDS);
			IStackFrame frame = thread.getTopStackFrame();
			assertEquals(script.getPath(), ((JavascriptStackFrame) frame).getURIName());
			assertEquals(2, frame.getLineNumber());
			// the frame's one variable is its scope object, whose properties are the script's variables
			assertEquals(0, frame.getVariables()[0].getValue().getVariables().length);

			thread.stepOver();
			thread = stops.poll(10, TimeUnit.SECONDS);
			frame = thread.getTopStackFrame();
			assertEquals(4, frame.getLineNumber());
			IVariable[] variables = frame.getVariables()[0].getValue().getVariables();
			assertEquals(1, variables.length);
			assertEquals("count", variables[0].getName());
			assertEquals("1", variables[0].getValue().getValueString());
		} finally {
			// Both run in finally so a failed assertion does not leave the listener registered or
			// the host connected.
			DebugPlugin.getDefault().removeDebugEventListener(listener);
			if (target != null)
				target.terminate();
		}
	}
}
