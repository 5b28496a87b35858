/*
 * Feeds pdb output text to the target's streamAppended in chunks and records, through proxy
 * streams, every command the target writes to the process. The written list's indexes give the
 * command order, and the frame is read from pdb's position line and from the answer to the print
 * command. debugPlugin gives the breakpoint manager an empty collection; the second test adds
 * breakpoints into it directly and removes them in finally.
 */
package com.ibm.debug.jython;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.jython.internal.breakpoints.JythonBreakpoint;
import com.ibm.debug.jython.internal.model.JythonStackFrame;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamMonitor;
import org.eclipse.debug.core.model.IStreamsProxy;
import org.eclipse.debug.core.model.IVariable;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Debugging a Jython module under pdb: the target starts the program at pdb's first prompt, reads
 * the stop position and the frame's variables before it suspends, steps with pdb's commands and
 * quits when the program has finished.
 */
public class JythonDebugTargetTest {

	@BeforeClass
	public static void debugPlugin() throws Exception {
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
	public void stopsAtPdbPositionWithVariablesAndQuitsAtTheEnd() throws Exception {
		List<String> written = new ArrayList<>();
		IStreamMonitor monitor = monitor();
		IProcess process = process(monitor, written);

		JythonDebugTarget target = new JythonDebugTarget(null, process);
		// First prompt with no breakpoints: the first command written is continue.
		target.streamAppended("\n> /work/a.py(1)<module>()\n-> x = 1\n(Pdb) ", monitor);
		assertEquals("continue\n", written.get(0));
		// The prompt is split across two chunks; after the second the target has written a print
		// command to read the frame's variables.
		target.streamAppended("> /work/a.py(3)<module>()\n-> name = 'abc'\n(Pd", monitor);
		target.streamAppended("b) ", monitor);
		assertTrue(written.get(1).startsWith("!print "));
		// The answer x=1 and y=42 becomes two variables, y second, and the target suspends.
		target.streamAppended("x=1\ny=42\n(Pdb) ", monitor);

		assertTrue(target.isSuspended());
		JythonStackFrame frame = (JythonStackFrame) target.getThreads()[0].getTopStackFrame();
		assertEquals(3, frame.getLineNumber());
		assertEquals("/work/a.py", frame.getFile());
		IVariable[] variables = frame.getVariables();
		assertEquals(2, variables.length);
		assertEquals("y", variables[1].getName());
		assertEquals("42", variables[1].getValue().getValueString());

		frame.stepOver();
		assertEquals("next\n", written.get(2));
		// pdb's finished notice followed by a new first prompt makes the target write quit.
		target.streamAppended("42\nThe program finished and will be restarted\n> /work/a.py(1)<module>()\n-> x = 1\n(Pdb) ", monitor);
		assertEquals("quit\n", written.get(3));
	}

	/**
	 * The target's breakpoints, all of them, are set at pdb's first prompt and the program continues at once; pdb's
	 * answers to both may come in one chunk, and the stop after them still reads the frame's variables.
	 */
	@Test
	public void breakAndContinueAnsweredInOneChunkStillStop() throws Exception {
		List<String> written = new ArrayList<>();
		IStreamMonitor monitor = monitor();
		IProcess process = process(monitor, written);
		IResource module = (IResource) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IResource.class },
			(p, m, a) -> m.getName().equals("getLocation") ? new Path("/work/a.py") : null);
		IMarker marker = (IMarker) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IMarker.class },
			(p, m, a) -> m.getName().equals("getResource") ? module : null);
		JythonBreakpoint breakpoint = breakpoint(marker, 2), second = breakpoint(marker, 4);
		// Reflection reaches the manager's fBreakpoints vector so the breakpoints can be added
		// without a workspace.
		Field field = DebugPlugin.getDefault().getBreakpointManager().getClass().getDeclaredField("fBreakpoints");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		Vector<Object> breakpoints = (Vector<Object>) field.get(DebugPlugin.getDefault().getBreakpointManager());
		breakpoints.add(breakpoint);
		breakpoints.add(second);
		try {
			JythonDebugTarget target = new JythonDebugTarget(null, process);
			target.streamAppended("> /work/a.py(1)<module>()\n-> x = 1\n(Pdb) ", monitor);
			// Break commands go out in the vector's order, the file path from the marker's
			// resource location and the line after a colon, then continue, all before pdb answers.
			assertEquals("break /work/a.py:2\n", written.get(0));
			assertEquals("break /work/a.py:4\n", written.get(1));
			assertEquals("continue\n", written.get(2));
			target.streamAppended("Breakpoint 1 at /work/a.py:2\n(Pdb) Breakpoint 2 at /work/a.py:4\n(Pdb) > /work/a.py(2)<module>()\n-> y = 2\n(Pdb) ", monitor);
			assertTrue(written.get(3).startsWith("!print "));
			target.streamAppended("x=1\n(Pdb) ", monitor);
			assertEquals(2, target.getThreads()[0].getTopStackFrame().getLineNumber());
		} finally {
			// Removed by identity in finally so the manager's shared vector is left as it was for
			// other tests.
			breakpoints.removeIf(b -> b == breakpoint || b == second);
		}
	}

	/**
	 * Anonymous breakpoint answering marker, enabled state and line; its other methods are
	 * JythonBreakpoint's own.
	 */
	private static JythonBreakpoint breakpoint(IMarker marker, int line) {
		return new JythonBreakpoint() {
			public IMarker getMarker() { return marker; }
			public boolean isEnabled() { return true; }
			public int getLineNumber() { return line; }
		};
	}

	/**
	 * getContents returns an empty string and every other call null; the test feeds output through
	 * streamAppended instead.
	 */
	private static IStreamMonitor monitor() {
		return (IStreamMonitor) Proxy.newProxyInstance(JythonDebugTargetTest.class.getClassLoader(), new Class[] { IStreamMonitor.class },
			(p, m, a) -> m.getName().equals("getContents") ? "" : null);
	}

	/** A debuggee process whose input, written by the target, is kept in the list. */
	private static IProcess process(IStreamMonitor monitor, List<String> written) {
		// write calls add their text to the list; getOutputStreamMonitor returns the given monitor
		// and everything else null.
		IStreamsProxy streams = (IStreamsProxy) Proxy.newProxyInstance(JythonDebugTargetTest.class.getClassLoader(), new Class[] { IStreamsProxy.class }, (p, m, a) -> {
			if (m.getName().equals("write")) written.add((String) a[0]);
			return m.getName().equals("getOutputStreamMonitor") ? monitor : null;
		});
		// The process proxy answers only getStreamsProxy.
		return (IProcess) Proxy.newProxyInstance(JythonDebugTargetTest.class.getClassLoader(), new Class[] { IProcess.class },
			(p, m, a) -> m.getName().equals("getStreamsProxy") ? streams : null);
	}
}
