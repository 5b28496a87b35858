// Stand-in for the EGL interpretive debug engine (outside code, not on any registry): EGLDebugEngineManager, only the members this program calls.
// It holds the connection from the interpreter, the breakpoints and the initial program the
// debugger sends, and hands engine events to the debugger's listener.
package com.ibm.etools.egl.debug.interpretive;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.model.IBreakpoint;

import com.ibm.javart.calls.ConversionAttributeSet;

public class EGLDebugEngineManager {
	private IEGLEngineEventListener listener;
	private final List<EGLDebugEngine> engines = new ArrayList<EGLDebugEngine>();
	private final Map<IBreakpoint, Object[]> breakpoints = new LinkedHashMap<IBreakpoint, Object[]>();
	private boolean breakpointsEnabled = true;
	private boolean entryExitMode;
	private Socket connection;
	private IFile initialProgram;
	private IProject homeProject;
	private byte[][] parameters;
	private ConversionAttributeSet parameterAttrs;
	private String functionName;
	private int breakpointControl;
	private boolean soapServiceCall;

	/** Outside the interpreter's class path no additions are known. */
	public static String[] getClasspathAdditions(IProject project) {
		return new String[0];
	}

	public synchronized void connect(Socket socket) {
		connection = socket;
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
	}

	public void setEventListener(IEGLEngineEventListener listener) {
		this.listener = listener;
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
