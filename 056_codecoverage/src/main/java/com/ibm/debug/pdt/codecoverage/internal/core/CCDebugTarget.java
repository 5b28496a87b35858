/*
 * Runs a code coverage session over a debug engine connection and presents it to the Eclipse debug
 * model as a debug target that has no threads or breakpoints and cannot suspend, step or read
 * memory. The constructor links the target to its CCData and registers it with the plugin. When
 * the daemon passes over a socket, engineIsWaiting builds the DebugEngine and connects it, then
 * connectAndInit sets up the session and either attaches to a process or prepares a program.
 * Termination state, timeout and session errors live in the shared CCData, which terminate,
 * disconnect and getName read.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.daemon.IDaemonDebugTarget2;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventManager;
import com.ibm.debug.pdt.codecoverage.internal.core.iseries.BreakpointFactoryiSeries;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeAttachOptions;
import com.ibm.debug.pdt.internal.core.model.DebuggeePrepareOptions;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.DetachHandler;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqStartCC;

import java.io.IOException;
import java.net.Socket;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.osgi.util.NLS;

public class CCDebugTarget extends DebugElement implements IPDTDebugTarget, IDaemonDebugTarget2 {

	/**
	 * Shared zero-length arrays returned by getThreads and getStoppingBreakpoints, so no new array
	 * is built per call.
	 */
	private static final IThread[] EMPTY_THREADS = new IThread[0];
	private static final IBreakpoint[] EMPTY_BREAKPOINTS = new IBreakpoint[0];

	private CCData fData;
	/**
	 * Set once when the object is created from the plugin's unique id counter; getId returns it
	 * unchanged.
	 */
	private String fID = String.valueOf(PDTCorePlugin.getUniqueId());
	protected Socket fSocket;
	private ILaunch fLaunch;
	/**
	 * Key passed in by the creator and handed back only through getKey.
	 */
	private int fKey;

	protected DebugEngine fDebugEngine;

	/**
	 * CCData gets its back reference and starts its timer before the target is registered with the
	 * plugin. fDebugEngine stays null until engineIsWaiting runs, which is why getProcess,
	 * isAcceptingRequests and isDisconnected test for null.
	 */
	public CCDebugTarget(ILaunch lunch, CCData data, int key) {
		super(null);
		fData = data;
		fData.setDebugTarget(this);
		fData.initTimer();
		fLaunch = lunch;
		fKey = key;
		
		PDTCorePlugin.addDebugTarget(this);
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.daemon.IDaemonDebugTarget#engineIsWaiting(java.net.Socket, boolean)
	 */
	public void engineIsWaiting(Socket socket, boolean aReuse) {
		fSocket = socket;
		fDebugEngine = new DebugEngine(this);
		fDebugEngine.setFEFCT(134217728);
		
		// Setup connection for EPDC traffic dumping
		EPDC_EngineSession session = fDebugEngine.getEngineSession();
		session.setupEPDCDumping(this);
		
		// The same CCData timeout is reported in the message that continueWaiting prints.
		session.setConnectionTimeout(fData.getTimeout());
		try {
			fDebugEngine.connect(socket);
			if (CCUtilities.fTiming)
				CCUtilities.logTiming("Code coverage started for pgm " + fData.getPgmName(), fData); //$NON-NLS-1$				
			connectAndInit();
		} catch (Exception e) {
			if (CCUtilities.fLogging)
				CCUtilities.log(IStatus.ERROR, "Failed to connect to the debug engine.", e);			 //$NON-NLS-1$
			CCEventManager.getInstance().notify(new CCEventError(fData, Messages.CRRDG7030));
			try {
				socket.close();
			} catch (IOException e1) {
				CCUtilities.log(e1);
			}
		}
	}
	
	/**
	 * The enhanced listener is chosen only when CCData reports enhanced coverage support;
	 * otherwise the basic listener is used.
	 */
	protected IDebugEngineEventListener getDebugEngineEventListener() {
		if (fData.supportsEnhancedCC()) {
			return new CCEnhancedDebugEngineEventListener(fData);
		}
		return new CCDebugEngineEventListener(fData);
	}
	
	/**
	 * initialize runs before the session is read. In both the attach and the prepare branch, the
	 * start-coverage request is sent before attach or prepareProgram, and only when enhanced
	 * coverage is supported.
	 */
	protected void connectAndInit() throws EngineRequestException {
		// initialize the session
		fDebugEngine.initialize((byte) 2, "CC", null, null); //$NON-NLS-1$
		
		EPDC_EngineSession session = fDebugEngine.getEngineSession();

		// Check if we need to run to main
		boolean runToMain = session.supportsDebugInitialization() ? false : true;

		// Check if we need a BreakpointFactory for iSeries EPDC
		if (session.isiSeriesEngine()) {
			session.setBreakpointFactory(new BreakpointFactoryiSeries());
		}

		fData.initialize(fDebugEngine);
		
		fDebugEngine.addEventListener(getDebugEngineEventListener());

		// Attach uses the process path and id from CCData; prepare uses the program name and
		// parameters.
		if (fData.isAttach()) {
			DebuggeeAttachOptions options = new DebuggeeAttachOptions(
					fData.getProcessPath(), fData.getProcessId(), 
					0, null, false, true, fData.getLanguage());
			
			if (fData.supportsEnhancedCC()) {
				EPDC_Request startCCRequest = startEnhCC(fData, session);
				fDebugEngine.processRequest(startCCRequest);
			}
			
			fDebugEngine.attach(options);
		} else {
			DebuggeePrepareOptions options = new DebuggeePrepareOptions(
					fData.getPgmName(), 
					fData.getPgmParms(), 
					0, 
					null, 
					runToMain, 
					false, 
					false, 
					null, 
					fData.getLanguage());
			
			if (fData.supportsEnhancedCC()) {
				EPDC_Request startCCRequest = startEnhCC(fData, session);
				fDebugEngine.processRequest(startCCRequest);
			}
			
			fDebugEngine.prepareProgram(options);
		}
	}
    
    /**
     * Turns the CCData view and level into request values. Unknown views fall back to 1 and
     * unknown levels to LINE. For example, LISTING with FUNCTION gives view 2 and CCLEVEL.FLOW.
     * The fData parameter hides the field of the same name.
     */
    private EPDC_Request startEnhCC(CCData fData, EPDC_EngineSession session) {
    	
    	// 1 = source view, 2 = listing view
    	int view;
    	switch (fData.getCoverageView()) {
    	case SOURCE:
    		view = 1;
    		break;
    	case LISTING:
    		view = 2;
        	break;
    	default:
    		view = 1;
    		break;
    	}
    	
    	EReqStartCC.CCLEVEL level;
    	switch (fData.getLevel()) {
    	case FUNCTION:
    		level = EReqStartCC.CCLEVEL.FLOW;
    		break;
    	case LINE:
    		level = EReqStartCC.CCLEVEL.LINE;
    		break;
    	default:
    		level = EReqStartCC.CCLEVEL.LINE;
    		break;
    	}

		return new EReqStartCC(level, view, null, session);
    }

	public IFolder getViewFileCache() throws CoreException {
		return fData.getSourceFolder();
	}

	public String getId() {
		return fID;
	}

	public IProcess getProcess() {
		return (fDebugEngine == null) ? null : fDebugEngine.getProcess();
	}
	
	public IThread[] getThreads() throws DebugException {
		return EMPTY_THREADS;
	}

	public boolean hasThreads() throws DebugException {
		return false;
	}

	/**
	 * When CCData marks a session error, the error message is added after a space to the base
	 * label.
	 */
	public String getName() throws DebugException {
		if (fData.isSessionError()) {
			return Labels.CCDebugTarget_name + " " + Messages.CRRDG7006; //$NON-NLS-1$
		}
		return Labels.CCDebugTarget_name;
	}

	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		return false;
	}

	public String getModelIdentifier() {
		return "com.ibm.debug.pdt.codecoverage.core"; //$NON-NLS-1$
	}

	public IDebugTarget getDebugTarget() {
		return this;
	}

	public ILaunch getLaunch() {
		return fLaunch;
	}

	public boolean canTerminate() {
		return !isTerminated();
	}

	/**
	 * Termination is read from CCData, not from the engine, so canTerminate, terminate and
	 * disconnect all follow the CCData state.
	 */
	public boolean isTerminated() {
		return fData.isTerminated();
	}

	/**
	 * There are three paths. If the engine is not accepting requests, the connection is marked
	 * terminated and closed with errors ignored. If there is no process or it has already ended,
	 * the engine is terminated. Otherwise the process is terminated with the session's terminate
	 * type.
	 */
	public void terminate() throws DebugException {
		if (CCUtilities.fTiming)
			CCUtilities.logTiming("Ready to terminate debug engine", fData);		 //$NON-NLS-1$
		
		if (isTerminated())
			return;
			
		if (!isAcceptingRequests()) { 
			try {
				getDebugEngine().setConnectionTerminated();
				getDebugEngine().getConnection().close();
			} catch(Exception e) { }
		} else {
			DebuggeeProcess process = (DebuggeeProcess) getProcess();
			if ((process == null) || process.isTerminated()) {
				try {
					getDebugEngine().terminate();
				} catch (DebugException e) {
					if (CCUtilities.fLogging) 
						CCUtilities.log(e);
				}
			} else {
				try {
					process.terminate(getDebugEngine().getEngineSession().getTerminateType());
				} catch (EngineRequestException e) {
					if (CCUtilities.fLogging)
						CCUtilities.log(e);
				}
			}
		}
	}

	public boolean canResume() {
		return false;
	}

	public boolean canSuspend() {
		return false;
	}

	public boolean isSuspended() {
		return false;
	}

	public void resume() throws DebugException {
	}

	public void suspend() throws DebugException {
	}

	public void breakpointAdded(IBreakpoint breakpoint) {
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	/**
	 * Disconnect is offered only when the target is still running and the CCData engine session
	 * supports detach release; a null session gives false.
	 */
	public boolean canDisconnect() {
		if (isTerminated())
			return false;

		EPDC_EngineSession engineSession = fData.getEngineSession();
		return (engineSession != null) ? engineSession.supportsProcessDetachRelease() : false;
	}

	public void disconnect() throws DebugException {
		if (isTerminated())
			return;

		// isSuspended always returns false here, so CCData.isAsync decides the branch. Detach
		// failures are wrapped in a DebugException with code 5012 and the engine's message.
		if (fData.isAsync() || isSuspended()) {
			try {
				((DebuggeeProcess) getProcess()).detach((byte) 0);
			} catch (EngineRequestException e) {
				throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.core", //$NON-NLS-1$
							5012, e.getMessage(), null));
			}
		} else {
			((DebuggeeProcess) getProcess()).addEventListener(new DetachHandler(0));
			suspend();
		}
	}

	/**
	 * The target counts as disconnected before any engine exists and after the engine reports it
	 * is no longer connected.
	 */
	public boolean isDisconnected() {
		if (fDebugEngine == null)
			return true;
		else
			return !fDebugEngine.isConnected();
	}

	public boolean supportsStorageRetrieval() {
		return false;
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		return null;
	}

	public boolean supportsStepFilters() {
		return false;
	}

	public boolean isStepFiltersEnabled() {
		return false;
	}

	public void setStepFiltersEnabled(boolean enabled) {
	}

	public DebuggeeThread getCurrentThread() {
		return null;
	}

	/**
	 * Prints the timeout message to standard output and returns false every time.
	 */
	public boolean continueWaiting() {
		System.out.println(NLS.bind(Messages.CRRDG7034, fData.getTimeout()));
		return false;
	}

	public void preResume(boolean stepping) {
	}

	public void postResume() {
	}

	public void preStepping(boolean stepping) {
	}

	public void postStepping() {
	}

	public IBreakpoint[] getStoppingBreakpoints() {
		return EMPTY_BREAKPOINTS;
	}

	public void resume(boolean stepping) throws EngineRequestException {
	}

	public void saveToProfile() {
	}

	public int getKey() {
		return fKey;
	}

	/**
	 * The engine's process is added to the new launch only when the launch is non-null and the
	 * engine already has a process.
	 */
	public void setLaunch(ILaunch launch) {		
		fLaunch = launch;
		if ((fLaunch != null) && (fDebugEngine.getProcess() != null)) {
			fLaunch.addProcess(fDebugEngine.getProcess());
		}
	}
	
	/**
	 * False until engineIsWaiting has created an engine; after that the engine decides.
	 */
	public boolean isAcceptingRequests() {
		return (fDebugEngine == null) ? false : fDebugEngine.isAcceptingRequests();
	}

	public DebugEngine getDebugEngine() {
		return fDebugEngine;
	}

	public CCData getCCData() {
		return fData;
	}

}
