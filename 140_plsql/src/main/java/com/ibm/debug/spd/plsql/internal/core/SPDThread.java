package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.datatools.routines.core.model.ModelTracker;
import com.ibm.datatools.routines.core.model.ParameterValue;
import com.ibm.datatools.routines.core.ui.dialogs.run.RunRoutine;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.RunOptions;
import com.ibm.datatools.routines.dbservices.Services;
import com.ibm.datatools.routines.dbservices.ServicesAPI;
import com.ibm.debug.spd.common.SPDBreakpoint;
import com.ibm.debug.spd.common.SPDRunToLineObject;
import com.ibm.debug.spd.plsql.internal.launch.ServiceListener;
import com.ibm.debug.spd.plsql.internal.psmd.ClientComposer;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDAtBreakpoint;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDAtException;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDDiagnosticVariable;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDJavaStackFrame;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDRoutine;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDStackFrame;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Parameter;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.sqltools.result.OperationCommand;
import org.eclipse.datatools.sqltools.result.ResultsViewAPI;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * A thread for a Stored Procedure, UDF, etc.
 */
public class SPDThread extends SPDDebugElement implements IThread,
		SPDRunToLineObject {
	private Routine fInitialRoutine;

	private ConnectionInfo fConnectionInfo;
	
	private String applicationHandles;

	/**
	 * @return the fConnectionInfo
	 */
	public ConnectionInfo getConnectionInfo() {
		return fConnectionInfo;
	}

	private String fConnectionId = null;
	private String[] fArgs;
	private Vector<SPDBreakpoint> fBreakpoints;

	private Vector<SPDDiagnosticVariable> fDiagnosticVariables;

	private int fState = STARTING;
	/**
	 * Starts equal to fState, that is STARTING.
	 */
	private int fLastUserAction = fState;
	private boolean fSkipNextJavaSuspend = false;

	public static final int STARTING = 0;
	public static final int RUNNING = 1;
	public static final int STEPINTO = 2;
	public static final int STEPOVER = 3;
	public static final int STEPRETURN = 4;
	public static final int SUSPENDED = 5;
	public static final int TERMINATING = 6;
	public static final int TERMINATED = 7;

	public static final int CS_STATE_STOP = 1;
	public static final int CS_STATE_DONT_STOP = 2;
	public static final int CS_STATE_FINISHED = 3;

	/**
	 * fOldStackFrames keeps the previous frames so refreshes can reuse frame objects.
	 * fRefreshStackFrames marks that disposeStackFrames() has run since the last refresh.
	 */
	private List<IStackFrame> fStackFrames;
	private List<IStackFrame> fOldStackFrames;
	private boolean fRefreshStackFrames;

	private List<IStackFrame> fMergedStackFrames;

	private SPDThread fThisThread = null;

	/**
	 * Constructor for an SPDThread.
	 * 
	 * @param parent
	 *            The element that owns this thread (usually an SPDDebugTarget)
	 * @param conInfo
	 *            An object containing the information necessary to connect to
	 *            the target database
	 * @param initialSP
	 *            The original routine that will be run for debugging
	 * @param args
	 *            Values of the original routine's IN and INOUT parameters, in order
	 */
	public SPDThread(IDebugElement parent, ConnectionInfo conInfo,
			Routine initialSP, String[] args, String connectionId) {
		super(parent, parent.getDebugTarget());

		fInitialRoutine = initialSP;
		fArgs = args;
	    fConnectionId = connectionId;
		fConnectionInfo = conInfo;

		fStackFrames = new Vector<IStackFrame>();
		fBreakpoints = new Vector<SPDBreakpoint>();

		fThisThread = this;
	}

	public String getName() throws DebugException {
		// The thread name falls back to the application handles and then to "", never to null.
		if (fInitialRoutine != null) {
			return fInitialRoutine.getName();
		} else if(applicationHandles!=null){
			return applicationHandles;
		} else return "";
	}

	public int getPriority() throws DebugException {
		return 0;
	}

	/**
	 * Get the top stack frame
	 */
	public IStackFrame getTopStackFrame() throws DebugException {
		IStackFrame[] frames = getStackFrames();

		// frames returned from getStackFrames have top of stack first, bottom-most last.
		if (frames.length > 0) {
			SPDUtils.logText("SPDThread.getTopStackFrame - depth: " + frames.length);
			SPDUtils.logText("SPDThread.getTopStackFrame() - STEP EXIT: depth: " + frames.length);
			// Index 0 is the top of the stack, and stepping and resuming act on it.
			return frames[0];
		}
		return null;
	}

	public boolean canResume() {
		if (isSuspended() && !isTerminating()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean canSuspend() {
		if (isSuspended() || isTerminating() || isTerminated()) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isSuspended() {
		if (fState == SUSPENDED) {
			return true;
		} else {
			return false;
		}
	}
	

	public boolean isSkipNextJavaSuspend() {
		return fSkipNextJavaSuspend;
	}

	public void setSkipNextJavaSuspend(boolean skipNextJavaSuspend) {
		fSkipNextJavaSuspend = skipNextJavaSuspend;
	}

	public void resume() throws DebugException {
		SPDStackFrame topFrame = (SPDStackFrame) getTopStackFrame();
		if (topFrame == null)
			return;
		resume(topFrame);
	}

	public void resume(SPDStackFrame stackFrame) throws DebugException {
		// State and last user action are set first, so the resume event and setRunning() see the
		// new state.
		fState = RUNNING;
		fLastUserAction = RUNNING;

		// Fire the debug resume event before actually resuming
		setRunning();
		fireDebugEvent(DebugEvent.RESUME, DebugEvent.CLIENT_REQUEST);

		stackFrame.resume_NoEvent();
	}

	public void suspend() throws DebugException {
		fLastUserAction = SUSPENDED;
		// Suspending goes through the first entry of fStackFrames, not the merged list. With no
		// frames there is nothing to suspend.
		if (fStackFrames == null || fStackFrames == Collections.EMPTY_LIST || fStackFrames.isEmpty()) {
			return;
		}
		IStackFrame topFrame = fStackFrames.get(0);
		if (topFrame != null) {
			topFrame.suspend();
		}
	}

	public boolean canStepInto() {
		return canResume();
	}

	public boolean canStepOver() {
		return canResume();
	}

	public boolean canStepReturn() {
		return canResume();
	}

	/**
	 * Indicates if the thread is in a step.
	 */
	public boolean isStepping() {
		if (fState == STEPINTO || fState == STEPOVER || fState == STEPRETURN)
			return true;
		else
			return false;
	}

	public void stepInto() throws DebugException {
		SPDStackFrame topFrame = (SPDStackFrame) getTopStackFrame();
		if (topFrame == null)
			return;
		stepInto(topFrame);
	}

	public void stepInto(SPDStackFrame stackFrame) throws DebugException {
		fState = STEPINTO;
		fLastUserAction = STEPINTO;

		// Fire the debug resume event before actually resuming
		setRunning();
		fireDebugEvent(DebugEvent.RESUME, DebugEvent.STEP_INTO);
		stackFrame.stepInto_NoEvent();
	}

	public void stepOver() throws DebugException {
		SPDStackFrame topFrame = (SPDStackFrame) getTopStackFrame();
		if (topFrame == null)
			return;
		stepOver(topFrame);
	}

	public void stepOver(SPDStackFrame stackFrame) throws DebugException {
		fState = STEPOVER;
		fLastUserAction = STEPOVER;

		// Fire the debug resume event before actually resuming
		setRunning();
		fireDebugEvent(DebugEvent.RESUME, DebugEvent.STEP_OVER);
		stackFrame.stepOver_NoEvent();
	}

	public void stepReturn() throws DebugException {
		SPDStackFrame topFrame = (SPDStackFrame) getTopStackFrame();
		if (topFrame == null)
			return;
		stepReturn(topFrame);
	}

	public void stepReturn(SPDStackFrame stackFrame) throws DebugException {
		fState = STEPRETURN;
		fLastUserAction = STEPRETURN;

		// Fire the debug resume event before actually resuming
		setRunning();
		fireDebugEvent(DebugEvent.RESUME, DebugEvent.STEP_RETURN);
		stackFrame.stepReturn_NoEvent();
	}

	public void runToLine(int line) {
		try {
			SPDStackFrame topFrame = (SPDStackFrame) getTopStackFrame();
			if (topFrame != null) {
				topFrame.runToLine(line);
			}
		} catch (DebugException de) {
			SPDUtils.logError(de);
		}
	}

	public void runToLine(SPDStackFrame stackFrame, int line) {
		fState = RUNNING;
		fLastUserAction = RUNNING;
		// Fire the debug resume event before actually resuming
		setRunning();
		// Run-to-line is announced with the STEP_INTO detail, not CLIENT_REQUEST.
		fireDebugEvent(DebugEvent.RESUME, DebugEvent.STEP_INTO);
		stackFrame.runToLine_NoEvent(line);
	}

	public boolean canTerminate() {
		if ((fState == TERMINATED) || isTerminating())
			return false;
		return true;
	}

	public boolean isTerminated() {
		if (fState == TERMINATED)
			return true;
		return false;
	}

	public boolean isTerminating() {
		if (fState == TERMINATING)
			return true;
		return false;
	}

	public void terminate() throws DebugException {
    	// Without a session manager, terminate() returns before changing state or firing events.
    	if(getClientSessionManager(fConnectionId) == null) {
			// connection to PSMD is lost, nothing to send; the caller can still do its cleanup
			return;
		}
		fState = TERMINATING;
		fLastUserAction = TERMINATING;
		setRunning();
		fireDebugEvent(DebugEvent.RESUME, 0);

		SPDThreadService.getInstance().terminate(this);

		// A Java initial routine sends no terminate request from here. Only SPDThreadService is
		// told.
		if (fInitialRoutine == null
				|| !fInitialRoutine.getLanguage().equals("Java")) {
			String request = ClientComposer
					.composeClientRequest(getClientId(fConnectionId), "Terminate", null);
			SPDUtils.sendClientRequest(request, getClientSessionManager(fConnectionId));
		}
	}

	public List<IStackFrame> getStackFrameList() {
		return fStackFrames;
	}


	public IStackFrame[] getStackFrames() throws DebugException {
		SPDUtils.logText("SPDThread.getStackFrames() called.");
		// No frames are shown while starting, running or terminating. State is set to RUNNING
		// before the resume event is fired, so views refreshing on that event see an empty stack.
		if (isTerminated() || isTerminating() || (fState == RUNNING)
				|| (fState == STARTING)) {
			SPDUtils.logText("SPDThread.getStackFrames() returning empty list 1.");
			return new IStackFrame[0];
		}
		if (fStackFrames == null || fStackFrames == Collections.EMPTY_LIST) {
			SPDUtils.logText("SPDThread.getStackFrames() returning empty list 2.");
			return new IStackFrame[0];
		}

		// if there is a merged list (with java sf's) return that instead
		if ((fMergedStackFrames == null)
				|| (fMergedStackFrames == Collections.EMPTY_LIST)) {
			// A merged list that also holds Java frames takes precedence over the SQL-only list.
			SPDUtils.logText("SPDThread.getStackFrames() returning list of size "
					+ fStackFrames.size());
			return fStackFrames.toArray(new IStackFrame[fStackFrames.size()]);
		} else {
			SPDUtils.logText("SPDThread.getStackFrames() returning (merged) list of size "
					+ fMergedStackFrames.size());
			return fMergedStackFrames.toArray(new IStackFrame[fMergedStackFrames.size()]);
		}
	}

	protected void disposeStackFrames() {
		// The current frames are kept in fOldStackFrames so the next refresh can reuse matching
		// frame objects.
		if (fStackFrames != null && fStackFrames != Collections.EMPTY_LIST)
			fOldStackFrames = fStackFrames;
		fStackFrames = Collections.EMPTY_LIST;
		fRefreshStackFrames = true;

		fMergedStackFrames = Collections.EMPTY_LIST;
	}

	public void refreshStackFrames() {
		// Rebuilds the frames only once after each disposeStackFrames(). Further calls return at
		// once.
		if (!fRefreshStackFrames)
			return;
		fRefreshStackFrames = false;
		// refreshStackFrames() asks for the reversed list, as updateCallStack() does, so the top
		// frame comes first.
		ConnectionModelInfo info = getClientSessionManager(fConnectionId).getConnectionModelInfo(fConnectionId);
		List<PSMDStackFrame> modelFrames = info.getCallStack().getStackFramesReverseOrder();
		int numFrames = modelFrames.size();
		if (numFrames > 0) {
			if (fStackFrames != null && fStackFrames != Collections.EMPTY_LIST)
				fOldStackFrames = fStackFrames;
			fStackFrames = new ArrayList(modelFrames.size());
			for (int i = 0; i < numFrames; i++) {
				PSMDStackFrame modelFrame = modelFrames.get(i);

				// Do we already have matching stackframe? If so, re-use it.
				SPDStackFrame oldStackFrame = findMatchingOldStackFrame(
						modelFrame, numFrames - i - 1);

				SPDStackFrame stackFrame = null;

				if (oldStackFrame != null) {
					stackFrame = oldStackFrame;
					stackFrame.initialize(modelFrame); // update data from model
				} else {
					// Create an SQL stackframe only; Java frames are not created here
					if (!(modelFrame instanceof PSMDJavaStackFrame))
						stackFrame = new SPDSQLStackFrame(this, modelFrame);
				}
				if (stackFrame != null)
					fStackFrames.add(stackFrame);
			}

		} else {
			fStackFrames = Collections.EMPTY_LIST;
		}
	}

	/**
	 * Returns the old frame at the same depth from the bottom when its routine id equals the model
	 * frame's rid, so the frame objects the UI already holds are kept. It returns null when no old
	 * list exists or the new stack is deeper than the old one.
	 */
	protected SPDStackFrame findMatchingOldStackFrame(PSMDStackFrame modelFrame, int depth) {
		if(fOldStackFrames == null || fOldStackFrames == Collections.EMPTY_LIST)
			return null;
		
		int size = fOldStackFrames.size();
		// Old and new frames are matched by distance from the bottom of the stack, not from the
		// top. For example, with 3 old frames and 4 new ones, the new top frame (depth 3) gets
		// index -1 and no match, and the new frame at depth 2 is compared with old index 0.
		int index = size - depth - 1;
		if(index < 0)
			return null;
		IStackFrame oldStackFrame = fOldStackFrames.get(index);

		String routineId = null;
		SPDStackFrame stackFrame = null;

		routineId = ((SPDStackFrame) oldStackFrame)
				.getRoutineId();
		stackFrame = (SPDStackFrame) oldStackFrame;
		if (routineId != null && routineId.equals(modelFrame.getRid())) {
			// Also check the underlying psmd routine
			ClientSessionManager csm = ((SPDStackFrame)oldStackFrame).getClientSessionManager(modelFrame.getConnectionId());
			PSMDRoutine psmdRoutine = csm.getRoutineByRid(modelFrame.getRid());
			// a Java frame has no SQL routine of its own to compare, so its rid decides
			PSMDRoutine psmdRouitne_spd = (oldStackFrame instanceof SPDSQLStackFrame) ? ((SPDSQLStackFrame) oldStackFrame).getRoutine() : psmdRoutine;
			// Matching rids are not enough for a routine of type 2; the names of the two routines
			// must also match.
			if(psmdRoutine.getType() == 2 && !psmdRoutine.getName().equals(psmdRouitne_spd.getName())) {
				// a routine of type 2 only matches if the names are equal
				return null;
			}
			return stackFrame;
		}

		return null;
	}

	public IBreakpoint[] getBreakpoints() {
		if (fBreakpoints == null) {
			return new IBreakpoint[0];
		}
		return (fBreakpoints.toArray(new IBreakpoint[fBreakpoints.size()]));
	}
	

	/**
	 * Overridden to make this method accessible to other elements in this
	 * package.
	 */
	public DebugEvent fireDebugEvent(int kind, int detail) {
		// A TERMINATE event is also fired on the debug target, so the target shows as ended along
		// with the thread.
		if (kind == DebugEvent.TERMINATE) {
			// notify the debug target of the termination as well
			((SPDDebugTarget) getDebugTarget()).fireDebugEvent(kind, detail);
		}
		return super.fireDebugEvent(kind, detail);
	}

	public boolean hasStackFrames() throws DebugException {
		SPDUtils.logText("SPDThread.hasStackFrames() called");
		if (isTerminated()) {
			return false;
		}
		IStackFrame[] frames = getStackFrames();
		if (frames == null || frames.length == 0) {
			return false;
		}
		return true;
	}


	public void setSuspended() {
		fState = SUSPENDED;
	}

	public void disconnect() {
	}

	/**
	 * @return Returns the connectionId.
	 */
	public String getConnectionId() {
		// The connection id is taken from the top stack frame on first use and cached after that.
		if (fConnectionId == null) {
			try {
				SPDStackFrame frame = (SPDStackFrame) getTopStackFrame();
				fConnectionId = frame.getConnectionId();
			} catch (DebugException de) {
				SPDUtils.logError(de);
			}
		}
		return fConnectionId;
	}

	/**
	 * Runs the routine on the debug target's debuggee runner connection through the routine services, as 136's and
	 * 139's DebugRoutine do, with the values of its IN and INOUT parameters in order: the run is listed in the SQL
	 * Results view, with its parameters and the values they ended with once the routine returns, and the service
	 * listener then ends the thread (and with its last thread the target). The session manager reports the routine's
	 * progress.
	 */
	public void runSP() {
		SPDUtils.logText("SPDThread.runSP about to run SP");
		Connection runner = getSPDDebugTarget().getDebuggeeRunner();
		if (runner == null || fInitialRoutine == null)
			return;
		int argIndex = 0;
		for (Object parm : fInitialRoutine.getParameters())
			if (((Parameter) parm).getMode().getValue() != 1) // IN or INOUT: the services run the routine with its value
				ModelTracker.setParmValue((Parameter) parm, new ParameterValue(fArgs != null && argIndex < fArgs.length ? fArgs[argIndex++] : null));
		final OperationCommand item = new OperationCommand(OperationCommand.ACTION_DEBUG, fInitialRoutine.getName(),
				fInitialRoutine.getName(), fConnectionInfo.getConnectionProfile().getName(), fConnectionInfo.getDatabaseName());
		ResultsViewAPI.getInstance().createNewInstance(item, null);
		IRoutineServices services = ServicesAPI.getServices(fConnectionInfo, fInitialRoutine);
		((Services) services).setMyConnection(runner);
		services.addListener(new RunRoutine() { { outItem = item; } }); // shows the run's end and parameters on its entry
		services.addListener(new ServiceListener(this, services));
		RunOptions options = new RunOptions();
		options.setDebug(true);
		options.setDoInSeparateThread(true);
		try {
			services.run(options);
		} catch (Exception e) {
			SPDUtils.logError(e);
			StoredProcedureDebugger.reportError(e.getMessage());
			doCleanup();
		}
	}

	// Updates the thread from the connection model info: connection id, step
	// results, breakpoint hits and exception status.
	public void update(ConnectionModelInfo info) {
		SPDUtils.logText("SPDThread.update() called");
		// The id from the model replaces the stored one only while it still holds the
		// unknown-connection marker.
		if (fConnectionId == ClientSessionManager.CONNECTION_ID_UNKNOWN)
			fConnectionId = info.getConnectionId();
		boolean timedout = false;

		int callStackState = CS_STATE_STOP;
		int event_detail = 0;

		int state = info.getState();
		// The last user command, not fState, decides below whether a call-stack event is skipped.
		// setSuspended() may already have overwritten fState.
		int priorState = fLastUserAction;
		if (info.isSuspended()) {
			setSuspended();
		}

		PSMDAtBreakpoint atBreakpoint = info.getPSMDAtBreakpoint();
		// The breakpoint is recorded on the thread so getBreakpoints() reports it. setRunning()
		// clears this list on every resume or step.
		if (atBreakpoint != null) {
			SPDBreakpoint bp = BreakpointUtils.getBreakpointById(atBreakpoint
					.getBreakpointId());
			if (bp != null) {
				fBreakpoints.add(bp); // add breakpoint to thread's list
			}
			event_detail = DebugEvent.BREAKPOINT;
		}

		PSMDAtException atException = info.getPSMDAtException();
		if (atException != null)
			event_detail = DebugEvent.STEP_END;

		// ---------------------------------------------------
		// Update the stack frames from info Object
		// ---------------------------------------------------
		PSMDCallStack callStack = info.getCallStack();
		if (callStack != null) {
			callStackState = updateCallStack(info.getCallStack());

			// An EXIT with an empty stack ends processing here, with no event and no suspend.
			if (callStackState == CS_STATE_FINISHED)
				return;

			int callType = callStack.getCallType();
			if (callType != PSMDCallStack.CALL_NONE) {
				int eventId = callStack.getEventId();

				if (eventId == PSMDCallStack.EVENT_ENTER) {
					// Entering SQL from Java while the user ran or stepped over, with no
					// breakpoint or exception, does not stop. The thread resumes and the rest of
					// update() is skipped.
					if (callType == PSMDCallStack.CALL_JAVA_TO_SQL
							&& (priorState == RUNNING || priorState == STEPOVER)
							&& atBreakpoint == null && atException == null) {
						try {
							IStackFrame sf = getTopStackFrame();
							if (sf != null)
								sf.resume();
							return;
						} catch (DebugException de) {
							SPDUtils.logError(de);
						}
					}
				} else if (eventId == PSMDCallStack.EVENT_EXIT) {
					// On exit from a Java-to-SQL call during a run, resume only when the top frame
					// is a Java frame. Otherwise fall through and stop.
					if (callType == PSMDCallStack.CALL_JAVA_TO_SQL) {
						// no more debugging to do if user running but no
						// breakpoints found yet
						if (priorState == RUNNING) {
							try {
								IStackFrame sf = getTopStackFrame();
								if (sf != null && !(sf instanceof SPDSQLStackFrame)) {
									sf.resume();
									return;
								}
							} catch (DebugException de) {
								SPDUtils.logError(de);
							}
						}
					} else if (callType == PSMDCallStack.CALL_JAVA_TO_JAVA) {
						if (priorState == RUNNING) {
							try {
								// The flag is set before resuming so the Java side can skip the
								// suspend that follows this Java-to-Java event.
								setSkipNextJavaSuspend(true);
								IStackFrame sf = getTopStackFrame();
								if (sf != null) {
									sf.resume(); // skip the Java to Java call stack event
								}
								return;
							} catch (DebugException de) {
								SPDUtils.logError(de);
							}
						}
					}
				}
			}
			// Clears the call type so a later update() on the same call stack is not handled as a
			// call event again.
			callStack.setCallType(PSMDCallStack.CALL_NONE);
		}

		// bit 0x40: timed out
		if ((state & 0x40) != 0)
			timedout = true;

		if (timedout) {
			fireTerminateEvent();
			// prevent further processing of state info
		} else {
			// Stack updates on library frames that are stepped over return CS_STATE_DONT_STOP.
			// With no breakpoint or exception, nothing is reported.
			if (event_detail == 0
					&& callStackState == CS_STATE_DONT_STOP)
				return; // skip routine stops when stepping over blackbox libs

			// A stop on routine entry with no other cause is reported to the UI as a breakpoint
			// hit.
			if (event_detail == 0 && info.getCallStack() != null
					&& info.getCallStack().getEventId() == PSMDCallStack.EVENT_ENTER)
				event_detail = DebugEvent.BREAKPOINT;
			setSuspended();

			SPDThreadService.getInstance().update(info, event_detail, this);
		}
	}

	protected int updateCallStack(PSMDCallStack callStack) {
		SPDUtils.logText("SPDThread.updateCallStack() called");
		int callStackState = CS_STATE_STOP;

		// Since DB sends call stack from lowest to highest
		// (sp, sp, sp, UDF, UDF) we need to reverse the order of the
		// stackframes
		LinkedList<PSMDStackFrame> modelFrames = callStack.getStackFramesReverseOrder();
		int numFrames = modelFrames.size();

		// CallStack that says "EXIT" with an empty stack means we've done
		// STEP_RETURN to the top-most SP and should stop here.
		if (numFrames == 0 && callStack.getEventId() == PSMDCallStack.EVENT_EXIT)
			return CS_STATE_FINISHED;

		// Frames without an old match are not built here. SPDThreadService creates them, gets the
		// model index i, and may end the update with CS_STATE_FINISHED.
		if (numFrames > 0) {
			if (fStackFrames != null && fStackFrames != Collections.EMPTY_LIST)
				fOldStackFrames = fStackFrames;
			fStackFrames = new ArrayList(modelFrames.size());
			for (int i = 0; i < numFrames; i++) {
				PSMDStackFrame modelFrame = modelFrames.get(i);
				// Do we already have matching stackframe? If so, re-use it.
				SPDStackFrame oldStackFrame = findMatchingOldStackFrame(modelFrame, numFrames - i - 1);

				SPDStackFrame stackFrame = null;
				if (oldStackFrame != null) {
					stackFrame = oldStackFrame;
					stackFrame.initialize(modelFrame); // update data from model
					fStackFrames.add(stackFrame);
				} else {
					callStackState = SPDThreadService.getInstance()
							.updateCallStackFrame(callStack, modelFrame, i,
									callStackState, this);
					if (callStackState == CS_STATE_FINISHED)
						return callStackState;
				}
			}

		} else {
			fStackFrames = Collections.EMPTY_LIST;
		}
		// After a call-stack update the merged list is the same object as fStackFrames, so
		// getStackFrames() returns these frames.
		fMergedStackFrames = fStackFrames;

		return callStackState;
	}

	protected Vector<SPDDiagnosticVariable> convertDiagnosticVariables(
			Vector<PSMDDiagnosticVariable> diagVars) {
		// Returns null, not an empty vector, for null or empty input.
		if (diagVars == null || diagVars.size() == 0)
			return null;

		// Variables are matched by name against the previous set and reused, so existing objects
		// keep their identity across updates.
		Vector<SPDDiagnosticVariable> oldDiagVars = fDiagnosticVariables; // old vector of
													// SPDDiagnosticVariable objects
		Vector<SPDDiagnosticVariable> SPDVars = new Vector<SPDDiagnosticVariable>();

		SPDDiagnosticVariable spdvar;
		for (int i = 0; i < diagVars.size(); i++) {
			PSMDDiagnosticVariable dvar = diagVars.get(i);

			// does SPD already have this variable?
			spdvar = findMatchingDiagnosticVariable(oldDiagVars, dvar);
			if (spdvar == null) {
				spdvar = new SPDDiagnosticVariable(this, dvar);
			}

			SPDVars.add(spdvar);
		}

		return SPDVars;
	}

	protected SPDDiagnosticVariable findMatchingDiagnosticVariable(Vector<SPDDiagnosticVariable> diagVars, PSMDDiagnosticVariable dvar) {
		if (diagVars == null || diagVars.isEmpty())
			return null;
		String varName = dvar.getName();
		
		SPDDiagnosticVariable svar;
		for (int i = 0; i < diagVars.size(); i++) {
			svar = diagVars.get(i);
			try {
				if (svar.getName().equals(varName)) {
					// since we already parsed the old value string when we
					// created
					// the SPDDiagnosticVariable, we get that value and
					// re-initialize
					// the object with the new value string.
					svar.initialize(this, dvar, svar.getValue().getValueString());
					return svar;
				}
			} catch (DebugException de) {
				SPDUtils.logError(de);
			}
		}
		return null;
	}

	public void setRunning() {
		SPDUtils.logText("SPDThread.setRunning() - STEP ENTRY");
		// fBreakpoints is null after doCleanup(), hence the check.
		if (fBreakpoints != null)
			fBreakpoints.clear(); // remove bps for this thread as we resume
									// running

		// resume the related threads
		SPDThreadService.getInstance().resumeThreads(this);

		// Clear state information in ClientSessionManager/ConnectionModelInfo
		ConnectionModelInfo info = getClientSessionManager(fConnectionId).getConnectionModelInfo(fConnectionId);
		// Clearing the model's state info keeps the last breakpoint or exception from being seen
		// again at the next stop.
		if (info != null) {
			SPDUtils.logText("SPDThread.setRunning() clearing info for connection "
					+ info.getConnectionId());
			info.clearStateInfo();
		}
	}

	/**
	 * Gets the diagnosticVariables.
	 * 
	 * @return Returns a Vector
	 */
	public Vector<SPDDiagnosticVariable> getDiagnosticVariables() {
		return fDiagnosticVariables;
	}

	/**
	 * Sets the diagnosticVariables.
	 * 
	 * @param diagnosticVariables
	 *            The diagnosticVariables to set
	 */
	public void setDiagnosticVariables(
			Vector<SPDDiagnosticVariable> diagnosticVariables) {
		fDiagnosticVariables = diagnosticVariables;
	}

	public boolean canRunToLine(String specificName) {
		IStackFrame topFrame = null;

		try {
			topFrame = getTopStackFrame();
		} catch (DebugException de) {
			SPDUtils.logError(de);
		}
		if (topFrame instanceof SPDRunToLineObject) {
			return ((SPDRunToLineObject) topFrame)
					.canRunToLine(specificName);
		}

		return false;
	}


	/**
	 * Removes this thread from the debug target and releases its state.
	 */
	public void doCleanup() {

		((SPDDebugTarget) getDebugTarget()).removeThread(this);

		// The lists are nulled after removal. getStackFrames() and getBreakpoints() treat null as
		// empty.
		fStackFrames = null;
		fMergedStackFrames = null;
		fBreakpoints = null;
		fDiagnosticVariables = null;
		SPDThreadService.getInstance().cleanup(this);
	}

	public SPDDebugTarget getSPDDebugTarget() {
		return (SPDDebugTarget) getDebugTarget();
	}

	public void closeRunner() {
		((SPDDebugTarget) getDebugTarget()).closeRunnerConnection();
	}

	/**
	 * @return Returns the state.
	 */
	public int getState() {
		return fState;
	}



}
