package com.ibm.debug.egl.interpretive.internal.core;

import static org.junit.Assert.assertTrue;

import com.ibm.etools.egl.debug.interpretive.EGLDebugEngineManager;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.junit.Test;

public class EGLIntDebugTargetTest {

	/**
	 * The interpreter reports its start as soon as it connects, while the target sets its engine
	 * manager's listener only after the listening thread has accepted the connection: the report
	 * still reaches the target, which shows the interpreter's thread.
	 */
	@Test(timeout = 20000)
	public void startReportedBeforeTheListenerIsSetShowsTheThread() throws Exception {
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
		// no workspace runs here, so it holds no breakpoints
		IBreakpointManager manager = DebugPlugin.getDefault().getBreakpointManager();
		Field breakpoints = manager.getClass().getDeclaredField("fBreakpoints");
		breakpoints.setAccessible(true);
		if (breakpoints.get(manager) == null)
			breakpoints.set(manager, new Vector<Object>());
		EGLIntDebugTarget target = new EGLIntDebugTarget() {
			protected void setEngineManager(EGLDebugEngineManager engineManager) {
				try {
					Thread.sleep(500); // a busy workbench
				} catch (InterruptedException e) {
				}
				super.setEngineManager(engineManager);
			}
		};
		target.startListening();
		Field port = EGLIntDebugTarget.class.getDeclaredField("fPort");
		port.setAccessible(true);
		try (Socket interpreter = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt((String) port.get(target)))) {
			new PrintWriter(interpreter.getOutputStream(), true).println("START main");
			target.processIsReady(null);
			for (int i = 0; i < 100 && !target.hasThreads(); i++)
				Thread.sleep(50);
			assertTrue(target.hasThreads());
		} finally {
			target.stopListening();
		}
	}
}
