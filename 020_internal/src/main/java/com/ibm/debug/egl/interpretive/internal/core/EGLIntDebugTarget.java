/*
 * Connects the Eclipse debug framework to an interpretive EGL debug engine. Launch settings come
 * either from the launch configuration or from listener info taken off a dummy remote target in
 * the same launch. When a background thread gets a connection, the engine manager receives the
 * initial program, its parameters and the existing breakpoints. Engine events are routed to
 * per-engine threads that are created on demand. Breakpoint-manager callbacks are forwarded to the
 * engine manager while it exists. A TERMINATE event from the debuggee process runs the cleanup
 * that detaches listeners, stops the connector and disposes threads.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.common.GenericLineBreakpoint;
import com.ibm.debug.egl.common.core.EGLBreakpoint;
import com.ibm.debug.egl.common.core.EGLLineBreakpoint;
import com.ibm.debug.egl.common.core.IEGLDebugTarget;
import com.ibm.debug.egl.interpretive.EGLInterpretiveDebugPlugin;
import com.ibm.debug.egl.interpretive.internal.launch.EGLLaunchUtils;
import com.ibm.debug.egl.interpretive.internal.launch.IEGLLaunchConfigurationConstants;
import com.ibm.etools.egl.debug.interpretive.EGLDebugEngine;
import com.ibm.etools.egl.debug.interpretive.EGLDebugEngineManager;
import com.ibm.etools.egl.debug.interpretive.EGLEngineEvent;
import com.ibm.etools.egl.debug.interpretive.EGLListenerInfo;
import com.ibm.etools.egl.debug.interpretive.EGLListeningConnector;
import com.ibm.etools.egl.debug.interpretive.IEGLEngineEventListener;
import com.ibm.javart.calls.ConversionAttributeSet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.IBreakpointManagerListener;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * 
 * Debug target is the origin of debugging for
 * any given running process - it has threads and controls threads
 * 
 */
public class EGLIntDebugTarget extends
				       EGLIntDebugElement implements IEGLDebugTarget, IEGLEngineEventListener, IDebugEventSetListener,
				       			IBreakpointManagerListener {

    //contains the part with the EGL program to be launched
    private IFile fDebuggeePart;

    // Target states
    private static final int RUNNING = 0;
    private static final int SUSPENDED = 1;
    private static final int TERMINATED = 2;
    private static final int DISCONNECTED = 3;

    /**
     * Maps each EGLDebugEngine to its EGLIntThread, so every event from one engine reaches the
     * same thread. fOrderedThreads holds the same threads in creation order for getThreads, and
     * both are updated together under the target's lock.
     */
    protected Hashtable fThreads = new Hashtable(20);
    protected Vector fOrderedThreads = new Vector(10);
    protected IProcess fProcess;
    /**
     * Set only by doCleanup. Once true, the breakpoint callbacks return early and connect starts
     * no thread.
     */
    protected boolean fTerminated;
    protected ILaunch fLaunch;
    private String fErrorMessage;
    private String fWarningMessage;
    /**
     * Compared with the state constants by isSuspended and isDisconnected; disconnect sets it to
     * DISCONNECTED.
     */
    private int fState;
    private String fVMName;
    protected EGLIntSourceLocator fEGLSourceLocator;
    protected EGLSourceLookupParticipant fSourceLookupParticipant;
    /**
     * Port string returned by the listening connector's init and handed to getJVMArgs; it stays
     * null in WAS6 mode, where init is skipped.
     */
    private String fPort;
    protected EGLListeningConnector fListeningConnector;
    protected EGLDebugEngineManager fEngineManager;
    private ConnectionThread fConnectorThread;
    private String fInitialEGLProgramFileName; //the file name of the EGL program to be called
    private String fFunctionName; //function name of part to be launched
    /**
     * Passed unchanged to the engine manager's setInitialProgram; 0 unless listener info supplies
     * a value.
     */
    private int fBreakpointControl;
    private IFile fInitialEGLProgramFile;
    private String fHomeProjectString;
    private IProject fHomeProject;
    private String fLaunchType;
    private String fListenerPort;
    private EGLListenerInfo fListenerInfo;
    /**
     * Program arguments as raw byte arrays with their conversion attributes, filled only from
     * listener info and otherwise null.
     */
    private byte[][] fProgramParameters;
    private ConversionAttributeSet fParameterAttrs;
    /**
     * Taken from the dummy remote target and cleared by endListeningConnectionSession, so the end
     * of remote debugging is reported at most once.
     */
    private EGLRemoteDebugRequestHandler fRemoteHandler;
    private boolean fIsSOAPServiceCall;

    //true when launched through an EGL launch or EGL listener configuration
    private boolean fStandaloneLaunch;

    /**
     * When true, the connector is created but not initialized, accept is skipped and the connector
     * is never stopped.
     */
    protected boolean fWAS6Debug;

    /**
     * The launch is known here, so the source lookup participant is registered at once; threads
     * are created later, from engine events.
     */
    public EGLIntDebugTarget(ILaunch launch, EGLDebugEngine engine, IFile debuggeePart) {
	super(null);
	fLaunch = launch;
	fDebuggeePart = debuggeePart;
	fBreakpointControl = 0;
	registerSourceLookupParticipant();
    }

    /**
     * Leaves fLaunch null, so initialize(ILaunch) must run before anything that reads the launch
     * or its source locator.
     */
    public EGLIntDebugTarget() {
	super(null);
	fBreakpointControl = 0;
    }

    private abstract class ConnectionThread extends Thread {
	public abstract void doStop();
    }

    /**
     * Runs the blocking accept off the caller's thread and reports the connection back through
     * haveConnection.
     */
    private class ListeningThread extends ConnectionThread {
	EGLListeningConnector fConnector;

	public ListeningThread(EGLListeningConnector connector) {
	    super();
	    fConnector = connector;
	}

	public void doStop() {
	}

	/**
	 * The engine manager is read before accept; if it is null, no connection is reported and the
	 * breakpoint callbacks stay no-ops.
	 */
	public void run() {
	    EGLDebugEngineManager engineManager = null;
	    engineManager = fConnector.getEngineManager();
	    if (!isWAS6Debug())
	    {
		fConnector.accept();
	    }
	    if (engineManager != null)
	    {
	        haveConnection(engineManager);
	    }
	}
    }

    /**
     * Runs on the listening thread; the STATE change event lets views refresh once the engine is
     * attached.
     */
    public void haveConnection(EGLDebugEngineManager engineManager) {
	// Connection has already been established
	setEngineManager(engineManager);
	fireChangeEvent(DebugEvent.STATE);
    }

    /**
     * The initial program must be set before addInitialBreakpoints, so the engine knows what it
     * runs before it receives breakpoints.
     */
    protected void setEngineManager(EGLDebugEngineManager engineManager) {
	fEngineManager = engineManager;
	getDebugPlugin().getBreakpointManager().addBreakpointListener(this);
	getDebugPlugin().getBreakpointManager().addBreakpointManagerListener(this);
	fEngineManager.setEventListener(this);
	fEngineManager.setInitialProgram(fInitialEGLProgramFile, fHomeProject, fProgramParameters, fParameterAttrs,
									fFunctionName, fBreakpointControl, fIsSOAPServiceCall);
	addInitialBreakpoints();
    }

    /**
     * EGL-model breakpoints go to the engine in a single initialize call, and only when there is
     * at least one and a manager exists. Generic line breakpoints are then offered for conversion
     * one by one.
     */
    public void addInitialBreakpoints() {
	IBreakpoint[] breakpoints = getDebugPlugin().getBreakpointManager().getBreakpoints("com.ibm.debug.egl.common.core");
	if (breakpoints.length > 0 && fEngineManager != null) {
	    fEngineManager.initialize(breakpoints);
	}

	//check breakpoints
	//non-EGL breakpoints have to be converted to EGL breakpoints
	breakpoints = getDebugPlugin().getBreakpointManager().getBreakpoints("com.ibm.debug.common");
	for (int i=0; i<breakpoints.length; i++)
	{
	    if (breakpoints[i] instanceof GenericLineBreakpoint)
	    {
		attemptBreakpointConversion((GenericLineBreakpoint)breakpoints[i]);
	    }
	}
    }

    /**
     * Copies the marker's line, character range and enabled flag into a new EGLLineBreakpoint. The
     * original is marked processed before it is removed (and its marker deleted), so a later pass
     * returns at once. If a CoreException is thrown, it is ignored, and the original stays in
     * place when creating the new breakpoint failed.
     */
    protected void attemptBreakpointConversion(GenericLineBreakpoint breakpoint)
    {
	if (breakpoint.hasBeenProcessed())
	{
	    return;
	}

	IMarker marker = breakpoint.getMarker();
	IResource resource = marker.getResource();
	String fileName = resource.getName();
	if (fileName == null || !EGLIntUtils.isEGLFileName(fileName))
	{
	    return;
	}

	try
	{
	    //create new EGL breakpoint
	    EGLLineBreakpoint eglBreakpoint = new EGLLineBreakpoint(resource,
								    MarkerUtilities.getLineNumber(marker),
								    MarkerUtilities.getCharStart(marker),
								    MarkerUtilities.getCharEnd(marker));
	    eglBreakpoint.setEnabled(breakpoint.isEnabled());
	    breakpoint.markAsProcessed(true);
	    getDebugPlugin().getBreakpointManager().removeBreakpoint(breakpoint, true);
	}
	catch (CoreException e) { }
    }

    public IProcess getProcess() {
	return fProcess;
    }

    /**
     * @see IDebugTarget#getThreads()
     */
    public IThread[] getThreads() throws DebugException {
	// Returns threads in creation order, or an empty array when none exist.
	return (IThread[]) fOrderedThreads.toArray(new IThread[fOrderedThreads.size()]);
    }

    /**
     * @see IDebugTarget#getName()
     */
    public String getName() throws DebugException {
	// Null until setVMName is called; getLabel substitutes an "unknown" label for that case.
	return fVMName;
    }

    /**
     * @see IDebugElement#getDebugTarget()
     */
    public IDebugTarget getDebugTarget() {
	return this;
    }

    public boolean canTerminate() {
	// Needs a process that can itself terminate and a target not yet marked terminated.
	if (fProcess != null) {
	    if (fProcess.canTerminate() && !isTerminated()) {
		return true;
	    } else {
		return false;
	    }
	} else {
	    return false;
	}
    }

    public boolean isTerminated() {
	return fTerminated;
    }

    /**
     * @see ITerminate#terminate()
     */
    public void terminate() throws DebugException {
	// Threads are suspended before each is terminated. The target is marked terminated only later,
	// when doCleanup runs on the process's TERMINATE event.
	if (isTerminated()) {
	    return;
	}

	//suspend all threads before terminating them
	suspend();

	Enumeration threads = null;
	threads = fThreads.elements();
	while (threads.hasMoreElements()) {
	    Object element = threads.nextElement();
	    if (element instanceof EGLIntThread) {
		((EGLIntThread) element).terminate();
	    }
	}
    }

    /**
     * @see ISuspendResume#canResume()
     */
    public boolean canResume() {
	return isSuspended();
    }

    /**
     * @see ISuspendResume#canSuspend()
     */
    public boolean canSuspend() {
	if (isSuspended() || isTerminated()) {
	    return false;
	}

	return true;
    }

    /**
     * @see ISuspendResume#isSuspended()
     */
    public boolean isSuspended() {
	// A terminated target never reports suspended, whatever fState holds.
	if (!isTerminated() && fState == SUSPENDED) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * @see ISuspendResume#resume()
     */
    public void resume() throws DebugException {
	// Delegates to every thread; the target's own fState is not changed here.
	Enumeration threads = null;
	threads = fThreads.elements();
	while (threads.hasMoreElements()) {
	    Object element = threads.nextElement();
	    if (element instanceof EGLIntThread) {
		((EGLIntThread) element).resume();
	    }
	}
    }

    /**
     * @see ISuspendResume#suspend()
     */
    public void suspend() throws DebugException {
	Enumeration threads = null;
	threads = fThreads.elements();
	while (threads.hasMoreElements()) {
	    Object element = threads.nextElement();
	    if (element instanceof EGLIntThread) {
		((EGLIntThread) element).suspend();
	    }
	}
    }

    /**
     * @see IBreakpointListener#breakpointAdded(IBreakpoint)
     */
    public void breakpointAdded(IBreakpoint breakpoint) {
	// Ignored until an engine manager exists; breakpoints made before the connection reach the
	// engine through addInitialBreakpoints.
	if (isTerminated()) {
	    return;
	}

	if (fEngineManager != null && breakpoint instanceof EGLBreakpoint) {
	    fEngineManager.addBreakpoint(breakpoint);
	}
    }

    /**
     * @see IBreakpointListener#breakpointRemoved(IBreakpoint, IMarkerDelta)
     */
    public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
	if (isTerminated()) {
	    return;
	}

	if (fEngineManager != null && breakpoint instanceof EGLBreakpoint) {
	    fEngineManager.removeBreakpoint(breakpoint);
	}
    }

    /**
     * @see IBreakpointListener#breakpointChanged(IBreakpoint, IMarkerDelta)
     */
    public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
	// Sends a change to the engine only when something relevant differs. With a delta, a change in
	// enablement or line always counts, and otherwise the condition-enabled flag and then the
	// condition text are compared. For example, enablement and line unchanged with the condition
	// going from "x>1" to "x>2" counts, and so does "x>1" going to null. Without a delta,
	// oldEnable is the inverse of the current value, so the change is always sent, with the
	// current condition and line as the old values.
	if (isTerminated()) {
	    return;
	}

	if (fEngineManager != null && breakpoint instanceof EGLBreakpoint) {

	    IMarker marker = breakpoint.getMarker();
	    // Missing attributes default to enabled and to line -1, so a marker without a line
	    // compares equal to a delta without one.
	    boolean currentEnable = marker.getAttribute(IBreakpoint.ENABLED, true);
	    int currentLine = marker.getAttribute(IMarker.LINE_NUMBER, -1);
	    boolean oldEnable;
	    String oldCondition;
	    int oldLine;
	    if (delta != null) {
		oldEnable = delta.getAttribute(IBreakpoint.ENABLED, true);
		oldCondition = delta.getAttribute("com.ibm.debug.egl.common.EGLCondition", null);
		oldLine = delta.getAttribute(IMarker.LINE_NUMBER, -1);
	    }
	    else {
		// without a delta, treat the enablement as changed
		oldEnable = !currentEnable;
		oldCondition = marker.getAttribute("com.ibm.debug.egl.common.EGLCondition", null);
		oldLine = marker.getAttribute(IMarker.LINE_NUMBER, -1);
	    }

	    boolean changed = false;
	    if (currentEnable == oldEnable && currentLine == oldLine) {
		if (delta != null) {
		    if (marker != null) {
			boolean newConditionEnabled = marker.getAttribute("com.ibm.debug.egl.common.EGLConditionEnabled", false);
			boolean oldConditionEnabled = delta.getAttribute("com.ibm.debug.egl.common.EGLConditionEnabled", false);

			String newCondition = marker.getAttribute("com.ibm.debug.egl.common.EGLCondition", null);

			//condition enabled or disabled
			if (oldConditionEnabled != newConditionEnabled) {
			    changed = true;
			} else if (newCondition == null) {
			    // changed only if there was a condition before
			    changed = oldCondition != null;
			} else {
			    changed = newCondition.equals(oldCondition) == false;
			}
		    }
		}
	    } else {
		changed = true;
	    }

	    if (changed) {
		// The old condition and line let the engine find the breakpoint as it was before the edit.
		fEngineManager.changeBreakpoint(breakpoint, oldCondition, oldLine);
	    }
	}
    }

    /**
     * @see IDisconnect#canDisconnect()
     */
    public boolean canDisconnect() {
	if (isTerminated() || isDisconnected()) {
	    return false;
	}

	return true;
    }

    /**
     * @see IDisconnect#disconnect()
     */
    public void disconnect() throws DebugException {

	// Disconnect each thread
	Enumeration threads = fThreads.elements();
	while (threads.hasMoreElements()) {
	    EGLIntThread thread = (EGLIntThread) threads.nextElement();
	    thread.disconnect();
	}

	// Stop the listening connector, if there is one
	stopListening();

	// Change our state to disconnected
	fState = DISCONNECTED;
    }

    /**
     * @see IDisconnect#isDisconnected()
     */
    public boolean isDisconnected() {
	if (fState == DISCONNECTED) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * @see IMemoryBlockRetrieval#supportsStorageRetrieval()
     */
    public boolean supportsStorageRetrieval() {
	// Memory blocks are not offered, and getMemoryBlock answers null.
	return false;
    }

    /**
     * @see IMemoryBlockRetrieval#getMemoryBlock()
     */
    public IMemoryBlock getMemoryBlock(long arg0, long arg1) throws DebugException {
	return null;
    }

    /**
     * @see IAdaptable#getAdapter(Class)
     */
    public Object getAdapter(Class adapter) {
	// Only the target's own types return this object; the source lookup participant is exposed so
	// callers can reach the EGL locator.
	if (adapter == EGLIntDebugTarget.class || adapter == IDebugTarget.class || adapter == IEGLDebugTarget.class) {
	    return this;
	}

	if (adapter == ISourceLookupParticipant.class) {
	    return fSourceLookupParticipant;
	}

	return super.getAdapter(adapter);
    }

    public String getLabel(boolean qualified) {
	// Priority is error, then warning, then plain, each with a terminated or active variant. For
	// example, with no VM name and error "x" while running, egl_debug_target_label_active_error is
	// bound with the unknown label and "x".
	String name = fVMName == null ? EGLIntMessages.egl_label_provider_unknown : fVMName;
	if (fErrorMessage != null) {
	    String subText[] = new String[2];
	    subText[0] = name;
	    subText[1] = fErrorMessage;
	    if (isTerminated()) {
		return NLS.bind(EGLIntMessages.egl_debug_target_label_terminated_error, subText);
	    } else {
		return NLS.bind(EGLIntMessages.egl_debug_target_label_active_error, subText);
	    }
	}

	if (fWarningMessage != null) {
	    String subText[] = new String[2];
	    subText[0] = name;
	    subText[1] = fWarningMessage;
	    if (isTerminated()) {
		return NLS.bind(EGLIntMessages.egl_debug_target_label_terminated_warning, subText);
	    } else {
		return NLS.bind(EGLIntMessages.egl_debug_target_label_active_warning, subText);
	    }
	}

	if (isTerminated()) {
	    return NLS.bind(EGLIntMessages.egl_debug_target_label_terminated, name);
	} else {
	    return NLS.bind(EGLIntMessages.egl_debug_target_label_active, name);
	}
    }

    /**
     * 
     * Make sure that all threads are cleaned up properly
     */
    protected void doCleanup() {
	// fTerminated is set first, so breakpoint callbacks arriving during cleanup return early.
	// Nulling fEngineManager stops enablement toggles. Any exception ends the remaining steps
	// silently, which can skip the terminate event.
	try {

	    fTerminated = true;

	    getDebugPlugin().getBreakpointManager().removeBreakpointManagerListener(this);
	    getDebugPlugin().getBreakpointManager().removeBreakpointListener(this);

	    if (fEngineManager != null) {
		fEngineManager.removeEventListener();
		fEngineManager = null;
	    }

	    if (fListeningConnector != null) {
		if (!isWAS6Debug())
		{
		    fListeningConnector.stop();
		}
	    }

	    Enumeration threads = fThreads.elements();
	    while (threads.hasMoreElements()) {
		EGLIntThread thread = (EGLIntThread) threads.nextElement();
		thread.doCleanup();
	    }

	    fThreads.clear();
	    getDebugPlugin().removeDebugEventListener(this);
	    fireTerminateEvent();

	} catch (Exception e) {
	    // not much we can do at this point if something goes wrong
	}
    }

    /**
     * The first event from an engine not seen before creates its thread through getEGLThread.
     */
    public void handleEngineEvent(EGLEngineEvent event) {
	EGLDebugEngine engine = event.getEngine();
	EGLIntThread thread = getEGLThread(engine);
	thread.handleEngineEvent(event);
    }

    public boolean hasThreads() throws DebugException {
	return !fThreads.isEmpty();
    }

    public boolean supportsBreakpoint(IBreakpoint breakpoint) {
	return breakpoint instanceof EGLBreakpoint;
    }

    public ILaunch getLaunch() {
	return fLaunch;
    }

    /**
     * Only clears the label messages; fState is left as it is.
     */
    public void setRunning() {
	// Clear any old error/warning messages from the interface
	fErrorMessage = null;
	fWarningMessage = null;
    }

    /**
     * Never returns null: failures and null results both become an empty array.
     */
    public String[] getClasspathEntries() {
	String[] vals = (String[]) null;
	try {
	    vals = EGLDebugEngineManager.getClasspathAdditions(fHomeProject);
	} catch (Exception e) {
	}

	if (vals == null) {
	    return new String[0];
	}

	return vals;
    }

    public String[] getJVMArgs() {
	return EGLLaunchUtils.getJVMArguments(fPort);
    }

    /**
     * The participant is registered first, so a locator exists before findFile is used. Listener
     * info is processed before the launch configuration, so its project name wins, because
     * readLaunchConfigData keeps an already-set name.
     */
    public void initialize(ILaunch launch) throws CoreException {
	fLaunch = launch;
	registerSourceLookupParticipant();
	getDebugPlugin().getBreakpointManager().addBreakpointListener(this);
	getDebugPlugin().getBreakpointManager().addBreakpointManagerListener(this);
	handleListenerDebugTarget();
	getDebugPlugin().addDebugEventListener(this);
	readLaunchConfigData();
    }

    protected void registerSourceLookupParticipant() {
	// Runs its body only while no participant is known. It reuses an EGL participant already on
	// the launch's director, and otherwise creates a locator and participant without adding them
	// to any director.
	if (fSourceLookupParticipant == null) {
	    ISourceLocator superSourceLocator = fLaunch.getSourceLocator();
	    if (superSourceLocator instanceof ISourceLookupDirector) {
		ISourceLookupDirector director = (ISourceLookupDirector) superSourceLocator;
		ISourceLookupParticipant[] participants = director.getParticipants();
		int size = participants == null ? 0 : participants.length;
		for (int i = 0; i < size; i++) {
		    if (participants[i] instanceof EGLSourceLookupParticipant) {
			fSourceLookupParticipant = (EGLSourceLookupParticipant) participants[i];
			fEGLSourceLocator = fSourceLookupParticipant.getLocator();
			break;
		    }
		}
	    }

	    if (fEGLSourceLocator == null) {
		fEGLSourceLocator = new EGLIntSourceLocator();
		fSourceLookupParticipant = new EGLSourceLookupParticipant(fEGLSourceLocator);
	    }
	}
    }

    public void reregisterSourceLookupParticipantIfNecessary() {
	// A disposed participant is replaced by a new one over the same locator and added to the
	// director, if the launch has one.
	if (fSourceLookupParticipant != null && fSourceLookupParticipant.isDisposed()) {
	    fSourceLookupParticipant = new EGLSourceLookupParticipant(fEGLSourceLocator);
	    ISourceLocator superSourceLocator = fLaunch.getSourceLocator();
	    if (superSourceLocator instanceof ISourceLookupDirector) {
		((ISourceLookupDirector) superSourceLocator).addParticipants(new ISourceLookupParticipant[] {fSourceLookupParticipant});
	    }
	}
    }

    protected void handleListenerDebugTarget() {
	// See if we were called by EGLListener - if so, we should delete the remote
	// debug target, if any.
	IDebugTarget[] targets = fLaunch.getDebugTargets();
	if (targets != null) {
	    for (int i = 0; i < targets.length; i++) {
		if (targets[i] instanceof EGLRemoteDummyDebugTarget) {
		    EGLRemoteDummyDebugTarget target = (EGLRemoteDummyDebugTarget) targets[i];
		    fRemoteHandler = target.getHandler();
		    fListenerInfo = fRemoteHandler.getListenerInfo();
		    fLaunch.removeDebugTarget(target);
		    processListenerInfo(fListenerInfo);
		}
	    }
	}
    }

    public void processIsReady(IProcess process) throws CoreException {
	// Connects only if startListening has already created a connector; otherwise the process is
	// simply recorded.
	fProcess = process;

	if (fListeningConnector != null) {
	    connect(fListeningConnector);
	}

    }

    public void startListening() throws CoreException {
	// The connector is created even in WAS6 mode, so processIsReady still starts the listening
	// thread. An IOException from init becomes a CoreException carrying this plugin's ID.
	if (fListeningConnector == null)
	    fListeningConnector = new EGLListeningConnector();

	if (isWAS6Debug())
	{
	    return;
	}

	try {
	    fPort = fListeningConnector.init();
	} catch (IOException e) {
	    throw new CoreException(new Status(IStatus.ERROR, EGLInterpretiveDebugPlugin.getPluginID(), IStatus.ERROR,
		    e.getMessage(), e));
	}
    }

    public void stopListening() {
	if (fListeningConnector != null) {
	    if (!isWAS6Debug())
	    {
		fListeningConnector.stop();
	    }
	}
    }

    /**
     * Synchronized, and each call starts a fresh listening thread; after termination no thread is
     * started.
     */
    public synchronized void connect(EGLListeningConnector connector) {
	if (!isTerminated()) {
	    fConnectorThread = new ListeningThread(connector);
	    fConnectorThread.start();
	}
    }

    public EGLIntSourceLocator getEGLSourceLocator() {
	return fEGLSourceLocator;
    }

    /**
     * Shares the target's lock with createThread, so two events from one engine cannot create two
     * threads for it.
     */
    protected synchronized EGLIntThread getEGLThread(EGLDebugEngine engine) {
	EGLIntThread eglThread = (EGLIntThread) fThreads.get(engine);
	if (eglThread == null) {
	    eglThread = createThread(engine);
	}
	return eglThread;
    }

    protected synchronized EGLIntThread createThread(EGLDebugEngine engine) {
	EGLIntThread eglThread = new EGLIntThread(this, engine);
	fThreads.put(engine, eglThread);
	fOrderedThreads.add(eglThread);
	return eglThread;
    }

    protected synchronized void removeThread(EGLIntThread thread) {
	fThreads.remove(thread.getEngine());

	fOrderedThreads.remove(thread);

	// Removing the last thread stops the connector only for standalone launches; other launches
	// keep listening.
	if (fThreads.size() == 0 && fListeningConnector != null) {
	    if (isStandaloneLaunch()) {
		fListeningConnector.stop();
	    }
	}
    }

    public void setErrorMessage(String string) {
	fErrorMessage = string;
    }

    public void setWarningMessage(String string) {
	fWarningMessage = string;
    }

    protected void readLaunchConfigData() {
	// Get home project and initial program information from launch configuration, if any.
	ILaunchConfiguration config = fLaunch.getLaunchConfiguration();
	if (config != null) {
	    try {
		String typeName = config.getType().getIdentifier();
		// Either of these two configuration type IDs marks the launch as standalone, which lets
		// removeThread and tellListenerToStop stop the connector.
		if (typeName.equals("com.ibm.debug.egl.interpretive.launch.EGLLaunch") || typeName.equals("com.ibm.debug.egl.interpretive.launch.EGLListener")) {
		    fStandaloneLaunch = true;
		}

		String homeProjectString = config.getAttribute(IEGLLaunchConfigurationConstants.ATTR_PROJECT_NAME, (String) null);
		if (homeProjectString == null) {
		    // Falls back to the Java project attribute when the EGL one is missing.
		    homeProjectString = config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, (String) null);
		}

		// keep a project name that is already set (e.g. from listener info)
		if (fHomeProjectString == null) {
		    fHomeProjectString = homeProjectString;
		}

		if (fHomeProjectString != null) {
		    fHomeProject = EGLIntUtils.getProjectResource(fHomeProjectString);
		}
	    } catch (CoreException e) {
	    }

	    // The locator is initialized only once; a home project already set is kept.
	    if (fHomeProject != null && fEGLSourceLocator != null && fEGLSourceLocator.getHomeProject() == null) {
		fEGLSourceLocator.initialize(fHomeProject);
	    }

	    try {
		fLaunchType = config.getAttribute(IEGLLaunchConfigurationConstants.ATTR_CONFIG_TYPE, (String) null);
		// A "listener" configuration reads only the port. Any other type, null included, reads the
		// program file and resolves it through the source locator.
		if (fLaunchType != null && fLaunchType.equals("listener")) {
		    fListenerPort = config.getAttribute(IEGLLaunchConfigurationConstants.ATTR_PORT, (String) null);
		} else {
		    fInitialEGLProgramFileName = config.getAttribute(IEGLLaunchConfigurationConstants.ATTR_PROGRAM_FILE, (String) null);
		    if (fInitialEGLProgramFileName != null) {
			fInitialEGLProgramFile = fEGLSourceLocator.findFile(fInitialEGLProgramFileName);
		    }
		}
	    } catch (CoreException e) {
	    }
	}
    }

    public String getHomeProjectString() {
	return fHomeProjectString;
    }

    /**
     * A failing IOException leaves fRemoteHandler set, so a later call tries again.
     */
    public synchronized void endListeningConnectionSession(EGLDebugEngine engine) {
	try {
	    if (fRemoteHandler != null) {
		fRemoteHandler.endRemoteDebug(engine);
		fRemoteHandler = null;
	    }
	} catch (IOException e) {
	}
    }

    protected void tellListenerToStop() {
	if (fListeningConnector != null && isStandaloneLaunch()) {
	    fListeningConnector.stop();
	}
    }

    /**
     * Overwrites every launch field from the listener's info before the project and program file
     * are resolved. The locator must already exist, because findFile is called on it without a
     * check.
     */
    private void processListenerInfo(EGLListenerInfo info) {
	fInitialEGLProgramFileName = info.getProgramFile();
	fHomeProjectString = info.getProjectName();
	fProgramParameters = info.getParameters();
	fParameterAttrs = info.getParameterAttrs();
	fFunctionName = info.getFunctionName();
	fBreakpointControl = info.getBreakpointControl();
	fIsSOAPServiceCall = info.isSOAPServiceCall();

	// Get home project and program file information.
	if (fHomeProjectString != null) {
	    fHomeProject = EGLIntUtils.getProjectResource(fHomeProjectString);
	}

	if (fHomeProject != null && fEGLSourceLocator != null && fEGLSourceLocator.getHomeProject() == null) {
	    fEGLSourceLocator.initialize(fHomeProject);
	}

	if (fInitialEGLProgramFileName != null) {
	    fInitialEGLProgramFile = fEGLSourceLocator.findFile(fInitialEGLProgramFileName);
	}
    }

    public boolean isStandaloneLaunch() {
	return fStandaloneLaunch;
    }

    public boolean isWAS6Debug()
    {
	return fWAS6Debug;
    }

    public void handleDebugEvents(DebugEvent[] events) {
	// The batch is tied to the process only through its first event's source. Any TERMINATE in
	// such a batch then runs doCleanup.
	if (events == null || events.length < 1) {
	    return;
	}

	if (events[0].getSource() == fProcess) {
	    for (int i = 0; i < events.length; i++) {
		switch (events[i].getKind()) {
		case DebugEvent.TERMINATE :
		    // Clean up the debug target anyway...
		    doCleanup();
		    break;
		}
	    }
	}
    }

    public void breakpointManagerEnablementChanged(boolean enabled) {
	// no engine manager before the connection or after cleanup
	if (fEngineManager != null) {
	    fEngineManager.toggleBreakpointEnablement();
	}
    }

    public void setVMName(String vmName) {
	fVMName = vmName;
    }
}
