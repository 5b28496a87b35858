// Stand-in for the EGL interpretive debug engine (outside code, not on any registry): EGLDebugEngineManager, only the members this program calls.
// It holds the connection from the interpreter (worker.Main), the breakpoints and the initial program the
// debugger sends, and hands engine events to the debugger's listener. The interpreter reports the lines it
// runs ("START thread", "AT line function name=value;...", "END"); at a breakpoint line, or after a step, the
// engine suspends there until the debugger resumes or steps ("GO").
package com.ibm.etools.egl.debug.interpretive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;

import com.ibm.javart.calls.ConversionAttributeSet;

public class EGLDebugEngineManager {
	private IEGLEngineEventListener listener;
	private final List<EGLDebugEngine> engines = new ArrayList<EGLDebugEngine>();
	private final Map<IBreakpoint, Object[]> breakpoints = new LinkedHashMap<IBreakpoint, Object[]>();
	private boolean breakpointsEnabled = true;
	private boolean entryExitMode;
	private Socket connection;
	private PrintWriter toWorker;
	private boolean workerStarted;
	private IFile initialProgram;
	private IProject homeProject;
	private byte[][] parameters;
	private ConversionAttributeSet parameterAttrs;
	private String functionName;
	private int breakpointControl;
	private boolean soapServiceCall;

	/** The interpreter (worker.Main) runs from the jar that holds this class. */
	public static String[] getClasspathAdditions(IProject project) {
		try {
			return new String[] { new java.io.File(EGLDebugEngineManager.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() };
		} catch (Exception e) {
			return new String[0];
		}
	}

	public synchronized void connect(Socket socket) {
		connection = socket;
		try {
			toWorker = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			Thread reader = new Thread("EGL interpreter connection") { //$NON-NLS-1$
				public void run() {
					waitForListener();
					serve(in);
				}
			};
			reader.setDaemon(true);
			reader.start();
		} catch (IOException e) {
			disconnect();
		}
	}

	/** The debugger sets its listener once the connection is accepted: the reports are read from then on. */
	private synchronized void waitForListener() {
		try {
			while (listener == null && isConnected())
				wait();
		} catch (InterruptedException e) {
		}
	}

	/** Reads the interpreter's reports until it ends or the connection closes. */
	private void serve(BufferedReader in) {
		EGLDebugEngine engine = null;
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.startsWith("START ")) { //$NON-NLS-1$
					engine = createEngine(line.substring(6));
					fireEvent(new EGLEngineEvent(engine, 0, 0, null, null));
					synchronized (this) {
						workerStarted = true;
						sendProgram();
					}
				} else if (line.startsWith("AT ") && engine != null) { //$NON-NLS-1$
					reached(engine, line.substring(3).split(" ", 3)); //$NON-NLS-1$
					toWorker.println("GO"); //$NON-NLS-1$
				} else if (line.equals("END") && engine != null) { //$NON-NLS-1$
					engine.beginTermination();
				}
			}
		} catch (IOException e) {
			// connection closed
		}
		if (engine != null)
			engine.terminate();
	}

	/** Tells the interpreter the program to run, once both it and the debugger are ready. */
	private void sendProgram() {
		if (workerStarted && initialProgram != null && initialProgram.getLocation() != null && toWorker != null)
			toWorker.println("PROGRAM " + initialProgram.getLocation().toOSString()); //$NON-NLS-1$
	}

	/**
	 * The interpreter is at a line: the engine suspends there at an enabled breakpoint of the
	 * line, or after a step request, and waits for the debugger's next request.
	 */
	private void reached(EGLDebugEngine engine, String[] at) {
		int line = Integer.parseInt(at[0]);
		IBreakpoint hit = breakpointAt(line);
		Object request = engine.getLastRequest();
		boolean stepping = request instanceof com.ibm.etools.egl.interpreter.communications.commands.StepIntoCommand
				|| request instanceof com.ibm.etools.egl.interpreter.communications.commands.StepOverCommand
				|| request instanceof com.ibm.etools.egl.interpreter.communications.commands.StepReturnCommand;
		if (hit == null && !stepping)
			return;
		String program = initialProgram == null ? "" : initialProgram.getName(); //$NON-NLS-1$
		EGLEngineStackFrame frame = new EGLEngineStackFrame(1, program.replaceFirst("\\.egl$", ""), at.length > 1 ? at[1] : "main", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				program, initialProgram == null ? null : initialProgram.getFullPath(), line, false);
		if (at.length > 2) {
			String[] vars = at[2].split(";"); //$NON-NLS-1$
			for (int i = 0; i < vars.length; i++) {
				String[] nameValue = vars[i].split("=", 2); //$NON-NLS-1$
				if (nameValue.length == 2)
					frame.addVariable(new EGLEngineVariable(nameValue[0], "", decode(nameValue[1]), null)); //$NON-NLS-1$
			}
		}
		engine.suspendAt(frame, hit);
		fireEvent(new EGLEngineEvent(engine, 1, hit != null ? 0 : 1, null, null));
		engine.waitForRequest();
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private synchronized IBreakpoint breakpointAt(int line) {
		if (!breakpointsEnabled || initialProgram == null)
			return null;
		for (IBreakpoint bp : breakpoints.keySet()) {
			IMarker marker = bp.getMarker();
			try {
				if (marker != null && bp.isEnabled() && initialProgram.equals(marker.getResource())
						&& marker.getAttribute(IMarker.LINE_NUMBER, -1) == line)
					return bp;
			} catch (CoreException e) {
				// a deleted marker: no breakpoint
			}
		}
		return null;
	}

	public synchronized boolean isConnected() {
		return connection != null && !connection.isClosed();
	}

	public synchronized void disconnect() {
		if (connection != null) {
			try {
				connection.close();
			} catch (IOException e) {
			}
			connection = null;
		}
		notifyAll();
	}

	public synchronized void setEventListener(IEGLEngineEventListener listener) {
		this.listener = listener;
		notifyAll();
	}

	public void removeEventListener() {
		listener = null;
	}

	public void fireEvent(EGLEngineEvent event) {
		IEGLEngineEventListener l = listener;
		if (l != null)
			l.handleEngineEvent(event);
	}

	/** Starts an engine for the initial program; its listener hears "creation". */
	public EGLDebugEngine createEngine(String threadName) {
		EGLDebugEngine engine = new EGLDebugEngine(this, threadName, parameters);
		synchronized (engines) {
			engines.add(engine);
		}
		fireEvent(new EGLEngineEvent(engine, 13, 0, null, null));
		return engine;
	}

	public EGLDebugEngine[] getEngines() {
		synchronized (engines) {
			return engines.toArray(new EGLDebugEngine[engines.size()]);
		}
	}

	public void setInitialProgram(IFile program, IProject project, byte[][] parameters, ConversionAttributeSet attrs, String functionName, int breakpointControl, boolean soapServiceCall) {
		this.initialProgram = program;
		this.homeProject = project;
		this.parameters = parameters;
		this.parameterAttrs = attrs;
		this.functionName = functionName;
		this.breakpointControl = breakpointControl;
		this.soapServiceCall = soapServiceCall;
		synchronized (this) {
			sendProgram();
		}
	}

	public IFile getInitialProgram() {
		return initialProgram;
	}

	public IProject getHomeProject() {
		return homeProject;
	}

	public String getFunctionName() {
		return functionName;
	}

	public int getBreakpointControl() {
		return breakpointControl;
	}

	public boolean isSOAPServiceCall() {
		return soapServiceCall;
	}

	public ConversionAttributeSet getParameterAttrs() {
		return parameterAttrs;
	}

	public synchronized void initialize(IBreakpoint[] bps) {
		for (int i = 0; i < bps.length; i++)
			addBreakpoint(bps[i]);
	}

	public synchronized void addBreakpoint(IBreakpoint bp) {
		breakpoints.put(bp, new Object[] { null, Integer.valueOf(-1) });
	}

	public synchronized void removeBreakpoint(IBreakpoint bp) {
		breakpoints.remove(bp);
	}

	/** Records a breakpoint's new condition and hit count. */
	public synchronized void changeBreakpoint(IBreakpoint bp, String condition, int hitCount) {
		breakpoints.put(bp, new Object[] { condition, Integer.valueOf(hitCount) });
	}

	public synchronized IBreakpoint[] getBreakpoints() {
		return breakpoints.keySet().toArray(new IBreakpoint[breakpoints.size()]);
	}

	public synchronized String getBreakpointCondition(IBreakpoint bp) {
		Object[] v = breakpoints.get(bp);
		return v == null ? null : (String) v[0];
	}

	public synchronized void toggleBreakpointEnablement() {
		breakpointsEnabled = !breakpointsEnabled;
	}

	public synchronized boolean areBreakpointsEnabled() {
		return breakpointsEnabled;
	}

	public void setEntryExitMode(boolean mode) {
		entryExitMode = mode;
	}

	public boolean isEntryExitMode() {
		return entryExitMode;
	}
}
