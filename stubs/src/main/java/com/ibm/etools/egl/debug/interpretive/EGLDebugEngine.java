// Stand-in for the EGL interpretive debug engine (outside code, not on any registry): EGLDebugEngine, only the members this program calls.
// The interpreter that runs EGL programs is not rebuilt here: this engine keeps the state that the
// debugger sets and reads (call stack, answers to its prompts, requested commands) and reports
// termination to its manager's listener; it executes no EGL statements.
package com.ibm.etools.egl.debug.interpretive;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.debug.core.model.IBreakpoint;

import com.ibm.etools.edt.common.internal.buildParts.BuildDescriptor;
import com.ibm.etools.egl.interpreter.communications.commands.Command;

/** One engine (one thread of the interpreted program). */
public class EGLDebugEngine {
	public static final int STATE_RUNNING = 0;
	public static final int STATE_SUSPENDED = 1;
	public static final int STATE_TERMINATED = 2;

	private final EGLDebugEngineManager manager;
	private final String threadName;
	private final List<EGLEngineStackFrame> frames = new ArrayList<EGLEngineStackFrame>();
	private byte[][] parameters;
	private IBreakpoint currentBreakpoint;
	private Object lastRequest;
	private int state = STATE_SUSPENDED;
	private Command converseCommand;
	private BuildDescriptor buildDescriptor;
	private boolean buildDescriptorAsDefault;
	private String imsPsbName;
	private String[] interfaceMappingInfo;
	private boolean saveInterfaceMapping;
	private int programChoice;
	private String[] sqlUserInfo;
	private boolean saveSqlInfo;
	private String[] remoteUserInfo;
	private boolean saveRemoteInfo;
	private String[] javaEntryPoint;
	private String[] javaExitPoint;

	public EGLDebugEngine(EGLDebugEngineManager manager, String threadName, byte[][] parameters) {
		this.manager = manager;
		this.threadName = threadName;
		this.parameters = parameters;
	}

	public EGLDebugEngineManager getManager() {
		return manager;
	}

	public int getState() {
		return state;
	}

	/** The last command requested: a Command, an IMarker, or a frame id. */
	public Object getLastRequest() {
		return lastRequest;
	}

	public void pushFrame(EGLEngineStackFrame frame) {
		frames.add(0, frame);
	}

	public EGLEngineStackFrame[] getStackFrames() {
		return frames.toArray(new EGLEngineStackFrame[frames.size()]);
	}

	public EGLEngineVariable[] getVariables(EGLEngineStackFrame frame) throws EGLException {
		if (state == STATE_TERMINATED)
			throw new EGLException("The engine has terminated."); //$NON-NLS-1$
		return frame.getVariables();
	}

	public IBreakpoint getCurrentBreakpoint() {
		return currentBreakpoint;
	}

	public void setCurrentBreakpoint(IBreakpoint breakpoint) {
		currentBreakpoint = breakpoint;
	}

	public byte[][] getParameters() {
		return parameters;
	}

	private synchronized void request(Object command) {
		lastRequest = command;
		state = STATE_RUNNING;
		notifyAll();
	}

	/** The interpreter stopped at this frame (for this breakpoint, or none after a step). */
	synchronized void suspendAt(EGLEngineStackFrame frame, IBreakpoint breakpoint) {
		frames.clear();
		frames.add(frame);
		currentBreakpoint = breakpoint;
		state = STATE_SUSPENDED;
	}

	/** Waits until the debugger resumes or steps the engine, or it ends. */
	synchronized void waitForRequest() {
		while (state == STATE_SUSPENDED) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void run() {
		request(com.ibm.etools.egl.interpreter.communications.commands.RunCommand.singleton);
	}

	public void resume() {
		run();
	}

	public void stepInto() {
		request(com.ibm.etools.egl.interpreter.communications.commands.StepIntoCommand.singleton);
	}

	public void stepOver(EGLEngineStackFrame frame) {
		request(com.ibm.etools.egl.interpreter.communications.commands.StepOverCommand.singleton);
	}

	public void stepReturn(EGLEngineStackFrame frame) {
		request(com.ibm.etools.egl.interpreter.communications.commands.StepReturnCommand.singleton);
	}

	public void runToLocation(IMarker marker) {
		request(marker);
	}

	public void jumpToLocation(IMarker marker) {
		lastRequest = marker;
	}

	/** Pops the frames above the given one. */
	public void dropToFrame(int frameId) {
		while (!frames.isEmpty() && frames.get(0).getFrameId() != frameId)
			frames.remove(0);
		lastRequest = Integer.valueOf(frameId);
	}

	public void suspend() {
		lastRequest = com.ibm.etools.egl.interpreter.communications.commands.SuspendCommand.singleton;
		state = STATE_SUSPENDED;
	}

	public synchronized void wakeUp() {
		if (state == STATE_SUSPENDED && lastRequest != null)
			state = STATE_RUNNING;
		notifyAll();
	}

	/** Asks the engine to end: its listener hears "terminating". */
	public void beginTermination() {
		manager.fireEvent(new EGLEngineEvent(this, 3, 0, null, null));
	}

	/** Ends the engine: its listener hears "terminated". */
	public void terminate() {
		synchronized (this) {
			if (state == STATE_TERMINATED)
				return;
			state = STATE_TERMINATED;
			notifyAll();
		}
		frames.clear();
		manager.fireEvent(new EGLEngineEvent(this, 4, 0, null, null));
	}

	public void setConverseCommand(Command command) {
		converseCommand = command;
	}

	public Command getConverseCommand() {
		return converseCommand;
	}

	public void setBuildDescriptor(BuildDescriptor bd, boolean asDefault) {
		buildDescriptor = bd;
		buildDescriptorAsDefault = asDefault;
	}

	public BuildDescriptor getBuildDescriptor() {
		return buildDescriptor;
	}

	public boolean isBuildDescriptorDefault() {
		return buildDescriptorAsDefault;
	}

	public void setImsPsbName(String name) {
		imsPsbName = name;
	}

	public String getImsPsbName() {
		return imsPsbName;
	}

	public void setInterfaceMappingInfo(String[] info, boolean save) {
		interfaceMappingInfo = info;
		saveInterfaceMapping = save;
	}

	public String[] getInterfaceMappingInfo() {
		return interfaceMappingInfo;
	}

	public void setProgramChoice(int index) {
		programChoice = index;
	}

	public int getProgramChoice() {
		return programChoice;
	}

	public void setSqlUserInfo(String user, String password, boolean save) {
		sqlUserInfo = new String[] { user, password };
		saveSqlInfo = save;
	}

	public boolean isSaveSqlInfo() {
		return saveSqlInfo;
	}

	public void setRemotelUserInfo(String user, String password, boolean save) {
		remoteUserInfo = new String[] { user, password };
		saveRemoteInfo = save;
	}

	public boolean isSaveRemoteInfo() {
		return saveRemoteInfo;
	}

	public void setJavaEntryPoint(String[] entry) {
		javaEntryPoint = entry;
	}

	public String[] getJavaEntryPoint() {
		return javaEntryPoint;
	}

	public void setJavaExitPoint(String[] exit) {
		javaExitPoint = exit;
	}

	public String[] getJavaExitPoint() {
		return javaExitPoint;
	}

	public String getThreadName() {
		return threadName;
	}

	public String getThreadGroupName() {
		return "main"; //$NON-NLS-1$
	}
}
