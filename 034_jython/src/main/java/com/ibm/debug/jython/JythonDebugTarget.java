package com.ibm.debug.jython;

import com.ibm.debug.jython.internal.breakpoints.JythonBreakpoint;
import com.ibm.debug.jython.internal.engine.JTString;
import com.ibm.debug.jython.internal.engine.JTStringValue;
import com.ibm.debug.jython.internal.engine.PdbStreamMonitor;
import com.ibm.debug.jython.internal.model.JythonDebugElement;
import com.ibm.debug.jython.internal.model.JythonStackFrame;
import com.ibm.debug.jython.internal.model.JythonThread;
import com.ibm.debug.jython.internal.model.JythonVariable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.IStreamListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamMonitor;
import org.eclipse.debug.core.model.IThread;

/**
 * The debug target of a Jython program run under pdb: it is suspended while pdb waits at its
 * prompt and terminated once the program has ended. Commands go to pdb's input one at a time; each
 * response ends with pdb's prompt. At the first prompt the target's breakpoints are set and the
 * program continues; at each later stop the frame's variables are read before the thread suspends.
 */
public class JythonDebugTarget extends JythonDebugElement implements IDebugTarget, IStreamListener, IDebugEventSetListener, IBreakpointListener {
	private static final int START = 0, COMMAND = 1, RUN = 2, STEP = 3, VARIABLES = 4;

	/** pdb's position line: "> /path/module.py(12)function()". */
	private static final Pattern POSITION = Pattern.compile("^> (.+)\\((\\d+)\\)([^(]*)\\(\\)", Pattern.MULTILINE); //$NON-NLS-1$

	/** Prints the frame's variables one "name=repr" a line; the list is built in the frame's scope. */
	private static final String VARIABLES_COMMAND = "!print '\\n'.join('%s=%r' % kv for kv in sorted(locals().items()) if not kv[0].startswith('__'))"; //$NON-NLS-1$

	private boolean fSuspended = false;
	private boolean fTerminated = false;
	private ILaunch fLaunch;
	private IProcess fProcess;
	private JythonThread fThread;
	private StringBuffer fOutput = new StringBuffer();
	private LinkedList fPending = new LinkedList();
	private int fStopKind = RUN;
	private String fFile;
	private int fLine;
	private String fFunction;

	public JythonDebugTarget() {
		super(null);
	}

	/**
	 * Drives pdb in the launched process; the first prompt pdb writes starts the program.
	 */
	public JythonDebugTarget(ILaunch launch, IProcess process) {
		this();
		fLaunch = launch;
		fProcess = process;
		fThread = new JythonThread(this);
		fPending.add(Integer.valueOf(START));
		DebugPlugin.getDefault().addDebugEventListener(this);
		DebugPlugin.getDefault().getBreakpointManager().addBreakpointListener(this);
		IStreamMonitor monitor = process.getStreamsProxy().getOutputStreamMonitor();
		synchronized (this) {
			monitor.addListener(this);
			streamAppended(monitor.getContents(), monitor);
		}
		fireCreationEvent();
	}

	public JythonDebugTarget getJythonDebugTarget() {
		return this;
	}

	public IDebugTarget getDebugTarget() {
		return this;
	}

	public ILaunch getLaunch() {
		return fLaunch;
	}

	public IProcess getProcess() {
		return fProcess;
	}

	public String getName() throws DebugException {
		return fProcess == null ? "Jython" : fProcess.getLabel(); //$NON-NLS-1$
	}

	public IThread[] getThreads() throws DebugException {
		return fThread == null || fTerminated ? new IThread[0] : new IThread[] { fThread };
	}

	public boolean hasThreads() throws DebugException {
		return getThreads().length > 0;
	}

	public boolean isSuspended() {
		return fSuspended && !fTerminated;
	}

	public boolean isTerminated() {
		return fTerminated;
	}

	public void setSuspended(boolean suspended) {
		fSuspended = suspended;
	}

	public void setTerminated() {
		fTerminated = true;
	}

	/** The module, line and function where pdb stopped last. */
	public String getFile() {
		return fFile;
	}

	public int getLine() {
		return fLine;
	}

	public String getFunction() {
		return fFunction;
	}

	// pdb's output

	public synchronized void streamAppended(String text, IStreamMonitor monitor) {
		fOutput.append(text);
		String output = fOutput.toString();
		if (!output.trim().endsWith(PdbStreamMonitor.PDB_PROMPT)) {
			return;
		}
		fOutput.setLength(0);
		// pdb may answer several commands in one chunk: each prompt ends one response
		String[] responses = output.split(Pattern.quote(PdbStreamMonitor.PDB_PROMPT) + " ?", -1); //$NON-NLS-1$
		for (int i = 0; i < responses.length - 1; i++) {
			String response = PdbStreamMonitor.removeTrailingPrompt(new JTString(responses[i])).getString();
			int kind = fPending.isEmpty() ? COMMAND : ((Integer) fPending.removeFirst()).intValue();
			handleResponse(kind, response);
		}
	}

	private void handleResponse(int kind, String response) {
		if (kind == START) {
			IBreakpoint[] breakpoints = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints(getModelIdentifier());
			// pdb waits at its prompt until the continue: each breakpoint's break goes before it
			for (int i = 0; i < breakpoints.length; i++) {
				String location = getLocation(breakpoints[i]);
				if (location != null) {
					send("break " + location, COMMAND); //$NON-NLS-1$
				}
			}
			send("continue", RUN); //$NON-NLS-1$
		} else if (kind == RUN || kind == STEP) {
			Matcher m = POSITION.matcher(response);
			if (response.indexOf("The program finished") >= 0 || !m.find()) { //$NON-NLS-1$
				send("quit", COMMAND); //$NON-NLS-1$
				return;
			}
			fFile = m.group(1);
			fLine = Integer.parseInt(m.group(2));
			fFunction = m.group(3);
			fStopKind = kind;
			send(VARIABLES_COMMAND, VARIABLES);
		} else if (kind == VARIABLES) {
			JythonStackFrame frame = new JythonStackFrame(fThread, fFile, fLine, fFunction);
			List variables = new ArrayList();
			String[] lines = response.split("\r?\n"); //$NON-NLS-1$
			for (int i = 0; i < lines.length; i++) {
				int eq = lines[i].indexOf('=');
				if (eq > 0) {
					variables.add(new JythonVariable(frame, lines[i].substring(0, eq), new JTStringValue(lines[i].substring(eq + 1))));
				}
			}
			frame.setVariables((JythonVariable[]) variables.toArray(new JythonVariable[variables.size()]));
			fThread.setTopFrame(frame);
			fSuspended = true;
			fThread.setSuspended(true);
			fThread.fireSuspendEvent(fStopKind == STEP ? DebugEvent.STEP_END : DebugEvent.BREAKPOINT);
		}
	}

	/** Writes one command to pdb; its response is handled as the given kind. */
	private synchronized void send(String command, int kind) {
		try {
			fPending.add(Integer.valueOf(kind));
			fProcess.getStreamsProxy().write(command + "\n"); //$NON-NLS-1$
		} catch (IOException e) {
			fPending.removeLast();
			JythonDebugPlugin.log(e);
		}
	}

	/** Runs the program on with a pdb command (continue, step, next or return). */
	public void run(String command, int detail) {
		fSuspended = false;
		fThread.setSuspended(false);
		fThread.setTopFrame(null);
		fThread.fireResumeEvent(detail);
		send(command, detail == DebugEvent.CLIENT_REQUEST ? RUN : STEP);
	}

	// suspend, resume, terminate

	public boolean canResume() {
		return isSuspended();
	}

	public boolean canSuspend() {
		return false;
	}

	public void resume() throws DebugException {
		run("continue", DebugEvent.CLIENT_REQUEST); //$NON-NLS-1$
	}

	public void suspend() throws DebugException {
	}

	public boolean canTerminate() {
		return !fTerminated;
	}

	public void terminate() throws DebugException {
		fProcess.terminate();
	}

	public void handleDebugEvents(DebugEvent[] events) {
		for (int i = 0; i < events.length; i++) {
			if (events[i].getKind() == DebugEvent.TERMINATE && events[i].getSource() == fProcess) {
				fTerminated = true;
				fSuspended = false;
				DebugPlugin.getDefault().removeDebugEventListener(this);
				DebugPlugin.getDefault().getBreakpointManager().removeBreakpointListener(this);
				fireTerminateEvent();
			}
		}
	}

	// breakpoints: set in pdb while it waits at its prompt

	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		return breakpoint instanceof JythonBreakpoint;
	}

	public void breakpointAdded(IBreakpoint breakpoint) {
		String location = getLocation(breakpoint);
		if (location != null && (fPending.isEmpty() || isSuspended())) {
			send("break " + location, COMMAND); //$NON-NLS-1$
		}
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
		String location = getLocation(breakpoint);
		if (location != null && isSuspended()) {
			send("clear " + location, COMMAND); //$NON-NLS-1$
		}
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	/** "path:line" of an enabled Jython breakpoint, else null. */
	private String getLocation(IBreakpoint breakpoint) {
		try {
			if (supportsBreakpoint(breakpoint) && breakpoint.isEnabled() && breakpoint.getMarker().getResource().getLocation() != null) {
				return breakpoint.getMarker().getResource().getLocation().toOSString() + ":" + ((JythonBreakpoint) breakpoint).getLineNumber(); //$NON-NLS-1$
			}
		} catch (CoreException e) {
			JythonUtils.logError(e);
		}
		return null;
	}

	public boolean canDisconnect() {
		return false;
	}

	public void disconnect() throws DebugException {
	}

	public boolean isDisconnected() {
		return false;
	}

	public boolean supportsStorageRetrieval() {
		return false;
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		return null;
	}
}
