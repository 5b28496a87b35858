/*
 * Models one debug run of an Oracle PL/SQL routine as an Eclipse debug thread. runSP opens a
 * target session and starts the target through OracleMainThread. It then shows the run view on the
 * display thread, queues a "started" event and starts an OracleDebugThread on a second connection.
 * User actions (resume, step, suspend, terminate) update fState and fLastUserAction and send text
 * requests through SPDDebugTarget. Replies come back through handleEvent, which fires Eclipse
 * debug events, and through update, which rebuilds frames from a model call stack. getStackFrames
 * asks the routine for its stack on every call while suspended and waits for the reply.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.routines.dbservices.oracle.plsql.sp.PLSQLSPOracleDebugger;
import com.ibm.datatools.routines.dbservices.oracle.plsql.udf.PLSQLUDFOracleDebugger;
import com.ibm.db.models.oracle.OraclePackageElement;
import com.ibm.db.models.oracle.OraclePackageFunction;
import com.ibm.db.models.oracle.OraclePackageProcedure;
import com.ibm.debug.spd.common.SPDBreakpoint;
import com.ibm.debug.spd.common.SPDLineBreakpoint;
import com.ibm.debug.spd.common.SPDRunToLineObject;
import com.ibm.debug.spd.oracle.internal.launch.DebugPLSQLPackageRoutine;
import com.ibm.debug.spd.oracle.internal.launch.DebugRoutine;
import com.ibm.debug.spd.internal.launch.SPDLaunchConfigurationDelegate;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDAtBreakpoint;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDAtException;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDDiagnosticVariable;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDStackFrame;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Debug thread of an Oracle stored procedure debug session
 */
public class SPDThread extends SPDDebugElement implements IThread, SPDRunToLineObject, IOracleEventListener {
	
	// state constants
	public static final int STARTING	= 0;
	public static final int RUNNING	= 1;
	public static final int STEPINTO	= 2;
	public static final int STEPOVER	= 3;
	public static final int STEPRETURN	= 4;
	public static final int SUSPENDED	= 5;
	public static final int TERMINATING	= 6;
	public static final int TERMINATED	= 7;
	
	/**
	 * Returned by updateCallStack and SPDThreadService.updateCallStackFrame: STOP is the default,
	 * DONT_STOP makes update return without suspending when no breakpoint or exception was
	 * reported, and FINISHED makes update mark the thread TERMINATED and clean it up.
	 */
	public static final int CS_STATE_STOP = 1;
	public static final int CS_STATE_DONT_STOP = 2;
	public static final int CS_STATE_FINISHED = 3;
	
	/**
	 * Moves to SUSPENDED only through setSuspended, to RUNNING or a STEP value on user actions or
	 * setSuspended(false), and to TERMINATED in terminate, in update on a finished call stack, and
	 * when runSP fails.
	 */
	private int fState=STARTING;
	  
	/**
	 * Identity comparison with Collections.EMPTY_LIST tells a flushed list from a real one; after
	 * doCleanup this field is null, so readers must check both.
	 */
	private List<SPDStackFrame> fStackFrames; // back stack order
	/**
	 * Kept so findMatchingOldStackFrame can reuse a frame whose routine id matches at the same
	 * depth.
	 */
	private List<SPDStackFrame> fOldStackFrames; // back stack order
	/**
	 * Set by disposeStackFrames and consumed once by refreshStackFrames.
	 */
	private boolean fRefreshStackFrames;
	private List<SPDStackFrame> fMergedStackFrames;
	
	/**
	 * Field initializers run in order, so this starts as STARTING; update reads it as the prior
	 * action when deciding whether to resume on its own at a Java/SQL boundary.
	 */
	private int fLastUserAction = fState;
	
	// Allows suppression of the next Java suspend
	private boolean fSkipNextJavaSuspend = false;
	
	private Routine fInitialRoutine;
	private String[] fInitialArgs;
	private ConnectionInfo fConnectionInfo;
	/**
	 * Set from the shared counter in the constructor; update replaces it only when it is the very
	 * object ClientSessionManager.CONNECTION_ID_UNKNOWN (reference comparison), and
	 * getConnectionId falls back to the top frame when it is null.
	 */
	private String fConnectionId = null;
	/**
	 * Shared by all instances; it runs from 1 to 10000 and then wraps back to 1.
	 */
	private static int fNextConnectionId = 1;
	
	/**
	 * Breakpoints that caused the current suspend: update adds to it, setRunning clears it and
	 * doCleanup sets it to null.
	 */
	private Vector<SPDBreakpoint> fBreakpoints;
	private IBreakpoint fBreakpoint; // current breakpoint, if thread is suspended at a breakpoint
	
	private String fExceptionMsg = null;
	
    private Vector<SPDDiagnosticVariable> fDiagnosticVariables; 
	
	/**
	 * Lets the anonymous Runnable in runSP pass this thread to the run-view routines.
	 */
	private SPDThread fThisThread = null;
	
	/**
	 * Holds the last event string that handleEvent did not recognise; resumed clears it, and while
	 * it is set a "suspended event" is treated as an exception hit.
	 */
	private String fErrorEvent;
	private boolean fSuspended = false;
	private boolean fStepping = false;
	
	/**
	 * Per-frame variable cache guarded by its own monitor; every resume clears it so stale values
	 * are not shown.
	 */
	private Map<IStackFrame, IVariable[]> fVariables = new HashMap<IStackFrame, IVariable[]>();	
	
	private SPDDebugTarget fDebugTarget;

	/**
	 * Filled by runSP; schema and pkgName are later passed to OracleDebugThread.
	 */
	IConnectionProfile profile;
	String[] uidpwd;
	String schema;
	String pkgName;
    
	/**
	 * Set in runSP: runPKRt is used for package elements and runRt otherwise, and both are reset
	 * to null at the start of each run.
	 */
	Runnable runableThread = null;
	DebugPLSQLPackageRoutine runPKRt = null;
	DebugRoutine	runRt = null;
	
	/**
	 * Constructor
	 * 
	 */
	public SPDThread(IDebugElement parent, ConnectionInfo conInfo, Routine initialSP, String[] args) {
		super(parent, parent.getDebugTarget());
		
		fInitialRoutine = initialSP;
		fInitialArgs = args;
		// Each thread takes the next id string from the shared counter.
		fConnectionId = getNextConnectionId();
		fConnectionInfo = conInfo;

		// create and initialize the stack frame list
		fStackFrames = new Vector<SPDStackFrame>();
		
		// create and initialize the breakpoints list
		fBreakpoints = new Vector<SPDBreakpoint>();
		
		// initialize
		fThisThread = this;
		
		// The cast requires the parent's target to be an SPDDebugTarget; registering here is how
		// handleEvent receives that target's events.
		fDebugTarget = (SPDDebugTarget)parent.getDebugTarget();
		fDebugTarget.addEventListener(this);
	}

	public String getName() throws DebugException {
		// return invoked routine name
		if (fInitialRoutine != null) {
			return fInitialRoutine.getName();
		} else {
			return "";
		}
	}
	
	public int getPriority() throws DebugException {
		return 0;
	}
	
	/**
	 * Each call goes through getStackFrames, so while suspended it sends a "stack" request and may
	 * block waiting for the reply; index 0 is the top because getStackFrames reverses the reply
	 * order.
	 */
	public IStackFrame getTopStackFrame() throws DebugException {	
		SPDUtils.println("in SPDThread.getTopStackFrame()"); //$NON-NLS-1$
		
		IStackFrame[] f = getStackFrames();
		if (f.length > 0) {
			return f[0];
		}
		
		// return null if not suspended or no stack frames
		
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
		if (!isSuspended() && !isTerminating() && !isTerminated()) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isSuspended() {
		boolean ret = (fState == SUSPENDED);
		SPDUtils.println("in SPDThread.isSuspended() = "+ret); //$NON-NLS-1$
		
		return ret;
	}

	/**
	 * Returns whether the next Java suspend event is to be suppressed.
	 */
	public boolean isSkipNextJavaSuspend() {
		return fSkipNextJavaSuspend;
	}

	/**
	 * Sets whether the next Java suspend event is to be suppressed.
	 */
	public void setSkipNextJavaSuspend(boolean skipNextJavaSuspend) {
		fSkipNextJavaSuspend = skipNextJavaSuspend;
	}

	
	/**
	 * Does nothing when there is no top frame, which is the case whenever the thread is not
	 * suspended.
	 */
	public void resume() throws DebugException {
		SPDUtils.println("RREESSUUMMEE1"); //$NON-NLS-1$
		
		SPDStackFrame topFrame = (SPDStackFrame)getTopStackFrame();
		if (topFrame != null) {
			resume(topFrame);
		}
	}
	
	public void resume(SPDStackFrame stackFrame) throws DebugException {
		SPDUtils.println("RREESSUUMMEE2"); //$NON-NLS-1$
		
		// Setting RUNNING first makes isSuspended false, so getStackFrames returns no frames from
		// here on; then setRunning clears the suspend breakpoints, the request goes out, RESUME is
		// fired and the frame is updated without an event of its own.
		fState = RUNNING;
		fLastUserAction = fState;
		
		// tell the store procedure to resume
		setRunning();
		((SPDDebugTarget)this.getDebugTarget()).sendRequest("resume"); //$NON-NLS-1$
		
		fireDebugEvent(DebugEvent.RESUME, DebugEvent.CLIENT_REQUEST);
		stackFrame.resume_NoEvent();
	}

	/**
	 * fState is not changed here; it becomes SUSPENDED only when update or handleEvent reports the
	 * suspension.
	 */
	public void suspend() throws DebugException {
		
		SPDUtils.println("in SPDThread.suspend()"); //$NON-NLS-1$
		
		// tell the store procedure to suspend
		((SPDDebugTarget)this.getDebugTarget()).sendRequest("suspend"); //$NON-NLS-1$
		
		fLastUserAction = SUSPENDED;
		// The identity test skips the flushed placeholder; the null test covers a thread after
		// doCleanup.
		if (fStackFrames != null && fStackFrames != Collections.EMPTY_LIST && !fStackFrames.isEmpty()) {
			IStackFrame topFrame = (IStackFrame) fStackFrames.get(0);
			if (topFrame != null) {
				topFrame.suspend(); 
			}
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
	 * Based on fState alone; the fStepping flag set by handleEvent is not consulted.
	 */
	public boolean isStepping() {
		return fState == STEPINTO || fState == STEPOVER || fState == STEPRETURN;
	}
	
	public void stepInto() throws DebugException {
		SPDStackFrame topFrame = (SPDStackFrame)getTopStackFrame();
		if (topFrame != null) {
			stepInto(topFrame);
		}
	}

	/**
	 * Same order as resume(stackFrame), with STEP_INTO as the event detail.
	 */
	public void stepInto(SPDStackFrame stackFrame) throws DebugException {
		fState = STEPINTO;
		fLastUserAction = fState;
		
		setRunning();
		
		((SPDDebugTarget)this.getDebugTarget()).sendRequest("stepInto"); //$NON-NLS-1$
		
		fireDebugEvent(DebugEvent.RESUME, DebugEvent.STEP_INTO);
		stackFrame.stepInto_NoEvent();
	}

	public void stepOver() throws DebugException {
		SPDUtils.println("in SPDThread.stepOver()"); //$NON-NLS-1$
		SPDStackFrame topFrame = (SPDStackFrame)getTopStackFrame();
		if (topFrame != null) {
			stepOver(topFrame);
		}
	}

	/**
	 * Same order as resume(stackFrame), with STEP_OVER as the event detail.
	 */
	public void stepOver(SPDStackFrame stackFrame) throws DebugException {
		SPDUtils.println("in SPDThread.stepOver(stackFrame)"); //$NON-NLS-1$
		fState = STEPOVER;
		fLastUserAction = fState;
		
		setRunning();
		
		((SPDDebugTarget)this.getDebugTarget()).sendRequest("stepOver"); //$NON-NLS-1$		
		fireDebugEvent(DebugEvent.RESUME, DebugEvent.STEP_OVER);
		stackFrame.stepOver_NoEvent();
	}

	public void stepReturn() throws DebugException {
		SPDUtils.println("in SPDThread.stepReturn()"); //$NON-NLS-1$
	}

	/**
	 * Same order as resume(stackFrame), with STEP_RETURN as the event detail.
	 */
	public void stepReturn(SPDStackFrame stackFrame) throws DebugException {
		fState = STEPRETURN;
		fLastUserAction = fState;
		setRunning();
		
		((SPDDebugTarget)this.getDebugTarget()).sendRequest("stepReturn"); //$NON-NLS-1$
		fireDebugEvent(DebugEvent.RESUME, DebugEvent.STEP_RETURN);
		stackFrame.stepReturn_NoEvent();
	}
	
	/**
	 * A DebugException from finding the top frame is swallowed, so the call then does nothing.
	 */
	public void runToLine(int line) {
		try {
			SPDStackFrame topFrame = (SPDStackFrame)getTopStackFrame();
			if (topFrame != null) {
				topFrame.runToLine(line);
			}
		} catch (DebugException e) {}
	}

	/**
	 * No request is sent to the debug target from here; it fires RESUME with STEP_INTO detail and
	 * leaves the run-to-line work to the stack frame.
	 */
	public void runToLine(SPDStackFrame stackFrame, int line) {
		fState = RUNNING;
		fLastUserAction = fState;
		setRunning();
		fireDebugEvent(DebugEvent.RESUME, DebugEvent.STEP_INTO);
		stackFrame.runToLine_NoEvent(line);
	}

	public boolean canTerminate() {
		if (fState == TERMINATED || isTerminating()) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isTerminated() {
		if (fState == TERMINATED) {
			return true;
		}
		return false;
	}

	public boolean isTerminating() {
		if (fState == TERMINATING) {
			return true;
		}
		return false;
	}

	/**
	 * Sends "exit" first, then marks the thread TERMINATED; the TERMINATE event is also forwarded
	 * to the target by fireDebugEvent before SPDThreadService is told.
	 */
	public void terminate() throws DebugException {
		((SPDDebugTarget)this.getDebugTarget()).sendRequest("exit"); //$NON-NLS-1$
        
		fSuspended = false;
		fState = TERMINATED;
		fLastUserAction = fState;
        
		fireDebugEvent(DebugEvent.TERMINATE, DebugEvent.UNSPECIFIED);
		SPDThreadService.getInstance().terminate(this);
	}
	
	/**
	 * Returns the live list, which may be the EMPTY_LIST placeholder or null after doCleanup.
	 */
	public List<SPDStackFrame> getStackFrameList() {
		return fStackFrames;
	}
	
	public void setMergedStackFrames(List<SPDStackFrame> mergedStackFrames) {
		fMergedStackFrames = mergedStackFrames;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IThread#getStackFrames()
	 */
	public synchronized IStackFrame[] getStackFrames() throws DebugException {
		SPDUtils.println("SPDThread.getStackFrames() called."); //$NON-NLS-1$
		
		// The target's shared reply vector is cleared before "stack" is sent so that an earlier
		// reply is not read as this one; the method is synchronized, so concurrent callers wait
		// their turn.
		if (isSuspended())
        {	
			((SPDDebugTarget)this.getDebugTarget()).fStackVector.clear();
			
			SPDUtils.println("in SPDThread.getStackFrames(): isSupended()"); //$NON-NLS-1$
			
			// ask the store procedure about the stack
			((SPDDebugTarget)this.getDebugTarget()).sendRequest("stack"); //$NON-NLS-1$
		
			// wait for the reply
			while(((SPDDebugTarget)this.getDebugTarget()).fStackVector.size()==0
					&& !getDebugTarget().isTerminated()) {
				// Polls every 300 ms until a reply arrives or the target terminates; on interrupt
				// the flag is restored and waiting stops, and the empty vector then yields no
				// frames.
				try{Thread.sleep(300);}catch(InterruptedException e){Thread.currentThread().interrupt(); break;}
			}
			
			// Get the reply, none when the wait ended without one
			Vector stackVector = ((SPDDebugTarget)this.getDebugTarget()).fStackVector;
			// Only the first reply element is used.
			String framesData = stackVector.isEmpty() ? null : (String)stackVector.get(0);
			
			SPDUtils.println("\tframesData = "+framesData);				 //$NON-NLS-1$

			if (framesData != null)
			{
				// Removing a leading dash keeps split from producing an empty first frame, e.g.
				// "-A-B" becomes "A-B" and splits into ["A","B"].
				if(framesData.startsWith("-")){ //$NON-NLS-1$
					framesData = framesData.substring(1);
				}
				
				String[] frames = framesData.split("-"); //$NON-NLS-1$

				// create an IStackFrame[] corresponding to the active frames
				IStackFrame[] theFrames = new IStackFrame[frames.length];
				
				for (int i=0; i<frames.length; i++)
				{
					String data = frames[i];
					
					// Frame i goes to slot length-i-1 with i as its depth argument; with three
					// frames, i=0 lands in slot 2 and i=2 in slot 0, so the last frame in the
					// reply becomes the top.
					theFrames[frames.length-i-1] = new SPDSQLStackFrame(this, data, i);
				}
				
				return theFrames;
			}
		}
		else
		{
			SPDUtils.println("in SPDThread.getStackFrames(): isSupended()==false"); //$NON-NLS-1$
		}		
				
		// Reached when not suspended or when the wait ended without a reply.
		return new IStackFrame[0];
		
	}

	/**
	 * Set the stack frames to empty because they need to be flushed, typically
	 * because execution is continuing.
	 */
	protected void disposeStackFrames() {
		// Only a real list is kept as old, so a second dispose does not overwrite the saved frames
		// with the placeholder.
		if (fStackFrames != null && fStackFrames != Collections.EMPTY_LIST) {
			// keep track of the old stack frames for reuse in case they stay the same
			fOldStackFrames = fStackFrames;
		}
		
		// Collections.EMPTY_LIST is immutable; updateCallStack replaces it with a new ArrayList
		// before adding frames.
		fStackFrames = Collections.EMPTY_LIST;
		fRefreshStackFrames = true;
		fMergedStackFrames = Collections.EMPTY_LIST;
	}
	
	/**
	 * The first call after disposeStackFrames only clears the flag; a call without a pending
	 * dispose empties the frame list.
	 */
	public void refreshStackFrames() {
		SPDUtils.println("SPDThread.refreshStackFrames()"); //$NON-NLS-1$
		if (fRefreshStackFrames) {
			// the old ones have already been used
			fRefreshStackFrames = false;
		} else {
			// swap them so we refresh the next time
			fStackFrames = Collections.EMPTY_LIST;
		}
	}
	
	/**
	 * Depth counts from the top: index = size - depth - 1, so with 3 old frames depth 0 maps to
	 * index 2. Called from updateCallStack with depth numFrames - i - 1; when old and new sizes
	 * match this gives index i, and when the new stack is deeper (old 2, new 3, i=0) the index is
	 * -1 and no frame is reused.
	 */
	protected SPDStackFrame findMatchingOldStackFrame(PSMDStackFrame modelFrame, int depth) {
		if (fOldStackFrames == null || fOldStackFrames == Collections.EMPTY_LIST) {
			return null;
		} else {
			int size = fOldStackFrames.size();
			int index = size - depth - 1;
			if (index < 0) {
				return null;
			}
			
			IStackFrame oldStackFrame = fOldStackFrames.get(index);
			
			String routineId = null;
			SPDStackFrame stackFrame = null;
			
			routineId = ((SPDStackFrame)oldStackFrame).getRoutineId();
			stackFrame = (SPDStackFrame) oldStackFrame;
			
			// Reuse depends only on equal routine ids; an old frame with a null id never matches.
			if (routineId != null && routineId.equals(modelFrame.getRid())) {
				return stackFrame;
			} else {
				return null;
			}
		}
	}

	/**
	 * Returns the breakpoints that caused the thread to suspend, or an empty array
	 * if there are none.
	 * 
	 * @see org.eclipse.debug.core.model.IThread#getBreakpoints()
	 */
	public IBreakpoint[] getBreakpoints() {
		// After doCleanup the vector is null, so an empty array is returned.
		if (fBreakpoints == null) {
			return new IBreakpoint[0];
		}
		return fBreakpoints.toArray(new IBreakpoint[fBreakpoints.size()]);
	}
	
	/**
	 * Returns the live vector, not a copy.
	 */
	public Collection<SPDBreakpoint> getBreakpointCollection() {
		return fBreakpoints;
	}

	/**
	 * Fire a debug event.  Terminate events are also fired on the debug target.
	 */
	@Override
	public DebugEvent fireDebugEvent(int kind, int detail) {
		// A TERMINATE event is also fired on the debug target, so listeners on the target see the
		// end of the session.
		if (kind == DebugEvent.TERMINATE) {
			((SPDDebugTarget)this.getDebugTarget()).fireDebugEvent(kind, detail);
		}
		return super.fireDebugEvent(kind, detail);
	}

	
	/**
	 * Calls getStackFrames, so while suspended this sends a "stack" request and waits for the
	 * reply.
	 */
	public boolean hasStackFrames() throws DebugException {
		SPDUtils.println("SPDThread.hasStackFrames() called"); //$NON-NLS-1$
		
		if (isTerminated()) {
			SPDUtils.println("SPDThread.hasStackFrames() : terminated, returning false");	 //$NON-NLS-1$
			return false;
		}
		IStackFrame[] frames = getStackFrames();
		if (frames == null || frames.length == 0) {
			SPDUtils.println("SPDThread.hasStackFrames() : no frames, returning false");	 //$NON-NLS-1$
			return false;
		} else {
			SPDUtils.println("SPDThread.hasStackFrames() : returning true");				 //$NON-NLS-1$
			return true;	
		}
	}
	
	/**
	 * Changes only fState; fSuspended is kept in step only by setSuspended(boolean).
	 */
	public void setSuspended()
	{
		// set state to SUSPENDED
		fState = SUSPENDED;
	}
	
	public void disconnect() {
		// Do nothing
	}
	
	/**
	 * When the id is null it is taken from the top frame; a DebugException leaves it null.
	 */
	public String getConnectionId() {
		if (fConnectionId == null) {
			try {
				SPDStackFrame frame = (SPDStackFrame)this.getTopStackFrame();
				fConnectionId = frame.getConnectionId();
			} catch (DebugException e) {
			}

		}
		return fConnectionId;
	}
	
	public void runSP()
	{
		// Runs in two phases: setup on the calling thread (package name, schema, target session,
		// startTarget), then on success the run view on the display thread followed by the
		// "started" event and the OracleDebugThread.
		String targetID = null;
		String url = ""; //$NON-NLS-1$
		Routine myResourceRoutine;
		if (SPDUtils.isDebug()){
			StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "in SPDThread.runSP().run()-- Start Oracle debugging", null); //$NON-NLS-1$
		}
		try {
			// see if the Routine is a package proc.  If so, get the package to get the name.
			myResourceRoutine = fInitialRoutine;
			// Package members take their schema and name from their package; pkgName stays empty
			// for standalone routines.
			if(fInitialRoutine instanceof OraclePackageProcedure){
				myResourceRoutine = ((OraclePackageProcedure)fInitialRoutine).getPackage();
				pkgName = myResourceRoutine.getName();
			}
			else if (fInitialRoutine instanceof OraclePackageFunction ){
				myResourceRoutine = ((OraclePackageFunction)fInitialRoutine).getPackage();
				pkgName = myResourceRoutine.getName();
			}
			else{
				pkgName = ""; //$NON-NLS-1$
			}
			
			profile = fConnectionInfo.getConnectionProfile();
			url = ConnectionProfileUtility.getURL(profile);
			uidpwd = ConnectionProfileUtility.getUidPwd(profile);
			
			// A blank schema falls back to the user id as given, while any exception falls back to
			// the user id upper-cased.
			try{
				schema = myResourceRoutine.getSchema().getName().trim();
				// set schema with userid if schema is not specified in the stored procedure
				if(schema.equals("")) //$NON-NLS-1$
					schema = uidpwd[0];
			}catch(Exception e){
				// reset schema as userid
				schema = uidpwd[0].toUpperCase();
			}
			
			// Always the routine's own name, even for package members.
			String procName = fInitialRoutine.getName();

			
			if (SPDUtils.isDebug()){
				StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "pkgName = "+pkgName+"\n; schema = "+schema+"\n; procName = "+procName+"\n; url = "+url, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			}
			
			Connection targetSession = null;
			// This first connection is the session the routine runs in; it is handed to the debug
			// target as runner and to both dbservice debuggers before startTarget is called.
			targetSession = DB2ToolingUtils.createConnection(fConnectionInfo);
			if (SPDUtils.isDebug()){
				StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "targetSession connection = "+targetSession, null); //$NON-NLS-1$
				SPDUtils.println("targetSession connection = "+targetSession); //$NON-NLS-1$
			}
			// the routine runs in the target session: the run view's services call it there
			fDebugTarget.setDebuggeeRunner(targetSession, true);
			PLSQLSPOracleDebugger.setTargetSession(targetSession);
			PLSQLUDFOracleDebugger.setTargetSession(targetSession);
			
			if (SPDUtils.isDebug()){
				StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "about to call OracleMainThread."+targetID, null); //$NON-NLS-1$
			}
            
			// Get the target ID important to the entire debugging session
			targetID = OracleMainThread.getInstance().startTarget(procName, pkgName, targetSession);
			
			if (SPDUtils.isDebug()){
				StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "after calling OracleMainThread. TargetID = "+targetID, null); //$NON-NLS-1$
			}
		} catch (Exception e1) {
			StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, IStatus.ERROR, e1.getMessage(), null);
			
			String[] label = {IDialogConstants.OK_LABEL};
			MessageDialog msgDialog =
				new MessageDialog(StoredProcedureDebugger.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell(),
						SPDMessages.ErrorDialog_title,
						null,
						SPDMessages.ErrorDialog_failed+"\n" + e1.getMessage(), //$NON-NLS-1$
						MessageDialog.ERROR,
						label,
						0);
			msgDialog.open();

			// In this case we can't do anything lets just set the state to fully finished
			// and exit.
			fState = TERMINATED;
			fLastUserAction = fState;
			fireDebugEvent(DebugEvent.TERMINATE, DebugEvent.UNSPECIFIED);
			return;
		}
			
		//****************** start main target ********************
        
        // The dbservices are called on the display thread.
    	runableThread = new Runnable(){
            public void run(){
            		if (SPDUtils.isDebug()){
            			StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "about to call dbservice.", null); //$NON-NLS-1$
            		}
            		try{
            			// Both are reset so only the routine object created for this run is
            			// non-null.
            			runPKRt = null;
            			runRt = null;
            			// the values saved on the main tab are the ones the run view shows and runs
            			SPDLaunchConfigurationDelegate.setArgs(fInitialRoutine, Arrays.asList(fInitialArgs));
            			// OraclePackageElement takes in package procedures and functions and gets
            			// DebugPLSQLPackageRoutine; other routines get DebugRoutine. Both receive
            			// this thread and the connection info before the run view opens.
            			if(fInitialRoutine instanceof OraclePackageElement){
	            			if (SPDUtils.isDebug()){
	            				StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "about to call package dbservice.", null); //$NON-NLS-1$
	            			}
	            			
	            			runPKRt = new DebugPLSQLPackageRoutine(fThisThread);
	            			runPKRt.setConnectionInfo( fConnectionInfo );
	            			runPKRt.showRunView(StoredProcedureDebugger.getDefault().getShell(), fInitialRoutine);
	            					            			
            			}else{
	            			if (SPDUtils.isDebug()){
	            				StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "about to call standalone routine dbservice.", null); //$NON-NLS-1$
	            			}
	            			
	            			runRt = new DebugRoutine(fThisThread);
		        			runRt.setConnectionInfo( fConnectionInfo );
	            			runRt.showRunView(StoredProcedureDebugger.getDefault().getShell(), fInitialRoutine);
            			}
            		}catch(Exception e){
            			e.printStackTrace();
            			String msg = "call dbservice has an error"; //$NON-NLS-1$
            			StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, IStatus.ERROR, msg, e);
            		}
            		if (SPDUtils.isDebug()){
            			StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "finish calling dbservice.", null); //$NON-NLS-1$
            		}
    		}
    	};
    	
        // syncExec blocks until the runnable finishes on the display thread, so the run view is
        // handled before the "started" event and the debug thread.
        SPDUtils.getDisplay().syncExec(runableThread);
        
        try{
			if (SPDUtils.isDebug()){
				StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "about to start event.", null); //$NON-NLS-1$
			}
			// add "started" event
			SPDUtils.println("add started event"); //$NON-NLS-1$
			// handleEvent answers "started" by firing the creation event.
			fDebugTarget.fEventVector.add("started"); //$NON-NLS-1$
			
			// add debug target as event listener
            SPDUtils.println("add listener"); //$NON-NLS-1$
			fDebugTarget.addEventListener(fDebugTarget);
            
			// Create the connection to OracleDebugThread
			if (SPDUtils.isDebug()){
				StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "about to call OracleDebugThread.", null); //$NON-NLS-1$
			}
			Connection debugSession = null;
			// A second, separate connection carries the debug session; OracleDebugThread receives
			// the target id from startTarget, along with the schema, package name and debug
			// target.
			debugSession = DB2ToolingUtils.createConnection(fConnectionInfo);
			if (SPDUtils.isDebug()){
				StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "debugSession connection = "+debugSession, null); //$NON-NLS-1$
				SPDUtils.println("debugSession connection = "+debugSession); //$NON-NLS-1$
			}
			
			OracleDebugThread debugThread = new OracleDebugThread(targetID, debugSession, fInitialRoutine.getName(), schema, pkgName, fDebugTarget);
			
			debugThread.start();
		}catch(Exception e){
			e.printStackTrace();
			String msg = "call dbservice has an error"; //$NON-NLS-1$
			StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, IStatus.ERROR, msg, e);
		}
	}
	
	/**
	 * Returns the first SPDLineBreakpoint in breakpoint-manager order whose line equals lineNum;
	 * the source name does not take part in the match, so line breakpoints in different sources
	 * with the same line number are not told apart.
	 */
	public SPDLineBreakpoint findBreakpoint(int lineNum) {
		IBreakpoint[] breakpoints = getDebugPlugin().getBreakpointManager().getBreakpoints("com.ibm.debug.spd.common.SPDCommonModelPresentation"); //$NON-NLS-1$
        Vector<IBreakpoint> list = new Vector<IBreakpoint>();

		for (int i=0; i<breakpoints.length; i++) {
			list.add(breakpoints[i]);
		}
        
		// Find the line breakpoint at the given line
		for (int i=0; i<list.size(); i++) {
			if (list.elementAt(i) instanceof SPDLineBreakpoint) {
				try {
					SPDLineBreakpoint spdBreakpoint = (SPDLineBreakpoint)list.elementAt(i);

					String srcName = spdBreakpoint.getSourceName();
					if (srcName.indexOf(".") != -1) { //$NON-NLS-1$
						srcName = srcName.substring(0,srcName.indexOf(".")); //$NON-NLS-1$
					}
					
					if(spdBreakpoint.getLineNumber() != lineNum) {
						continue;
					} else {
						return spdBreakpoint;
					}
					
				} catch (DebugException e) {
					// you can't do a whole lot to handle this problem.
					e.printStackTrace();
				} catch (CoreException e) {
					// you can't do a whole lot to handle this problem.
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
	public void addInitialBreakpoints() {
		
		IBreakpoint[] breakpoints = getDebugPlugin().getBreakpointManager().getBreakpoints("com.ibm.debug.spd.common.SPDCommonModelPresentation"); //$NON-NLS-1$
        Vector<IBreakpoint> list = new Vector<IBreakpoint>();

		for (int i=0; i<breakpoints.length; i++) {
			list.add(breakpoints[i]);
		}
        
		// Send new breakpoints to store procedure
		for (int i=0; i<list.size(); i++) {
			if (list.elementAt(i) instanceof SPDLineBreakpoint) {
				try {
					SPDLineBreakpoint spdBreakpoint = (SPDLineBreakpoint)list.elementAt(i);

					String srcName = spdBreakpoint.getSourceName();
					if (srcName.indexOf(".") != -1) { //$NON-NLS-1$
						srcName = srcName.substring(0,srcName.indexOf(".")); //$NON-NLS-1$
					}
					fDebugTarget.sendRequest("setBP "+spdBreakpoint.getLineNumber()+" "+srcName); //$NON-NLS-1$ //$NON-NLS-2$
					
				} catch (DebugException e) {
					// you can't do a whole lot to handle this problem.
					e.printStackTrace();
				} catch (CoreException e) {
					// you can't do a whole lot to handle this problem.
					e.printStackTrace();
				}
			}
		}
	}

	public void update(ConnectionModelInfo info) {
		SPDUtils.println("in SPDThread.update"); //$NON-NLS-1$
		
		// A reference comparison, so only the exact CONNECTION_ID_UNKNOWN object is replaced.
		if (fConnectionId == ClientSessionManager.CONNECTION_ID_UNKNOWN) {
			fConnectionId = info.getConnectionId();
		}
		boolean timedout = false;
		int callStackState = SPDThread.CS_STATE_STOP;
		int event_detail = 0;
		
		int state = info.getState();
		
		int priorState = fLastUserAction;
		
		if (info.isSuspended()) {
			setSuspended();
		} 
		
		PSMDAtBreakpoint atBreakpoint = info.getPSMDAtBreakpoint();
		// The detail becomes BREAKPOINT even when no SPDBreakpoint matches the id; only a found
		// one is added to fBreakpoints.
		if (atBreakpoint != null) {
			SPDBreakpoint bp = BreakpointUtils.getBreakpointById(atBreakpoint.getBreakpointId());
			if (bp != null) {
				fBreakpoints.add(bp);
			} 
			event_detail = DebugEvent.BREAKPOINT;
		}
		
		PSMDAtException atException = info.getPSMDAtException();
		// An exception reports STEP_END, overriding a breakpoint detail set just before.
		if (atException != null) {
			fExceptionMsg = atException.getException();
			event_detail = DebugEvent.STEP_END;
		}
				
		// NOTE!!!!!!!
		// The event_detail based on the callstack must only
		// be updated if it has not been set to something else
		// by an exception or breakpoint.		
		
		PSMDCallStack callStack = info.getCallStack();
		if (callStack != null)
		{
			// A finished call stack ends the thread here without firing any event.
			callStackState = updateCallStack(info.getCallStack());
			if (callStackState == CS_STATE_FINISHED) {
				fState = TERMINATED;
				
				doCleanup();
				return;
			}

			int callType = callStack.getCallType();
			if (callType != PSMDCallStack.CALL_NONE) {
				int eventId = callStack.getEventId();
				SPDUtils.println("SPDThread.update(): callType = "+callStack.debug_call_type(callType)); //$NON-NLS-1$
				if (eventId == PSMDCallStack.EVENT_ENTER) {
					if (callType == PSMDCallStack.CALL_JAVA_TO_SQL ) {
						// On entering SQL from Java while the user was running or stepping over,
						// and with no breakpoint or exception, the top frame is resumed and no
						// suspend is shown; a DebugException falls through to normal handling.
						if (  (priorState == RUNNING || priorState == STEPOVER)
								&& atBreakpoint == null && atException == null) {
							// resume. we already have our Java step or runToLine or 
							// external resume.
							try {
								IStackFrame sf = getTopStackFrame();
								if (sf != null) {
									sf.resume();
								}
								return;
							} catch (DebugException e) {}
						}
					}
				} else if (eventId == PSMDCallStack.EVENT_EXIT) {
					if (callType == PSMDCallStack.CALL_JAVA_TO_SQL ) {						
						// On returning from SQL to Java while running, the thread resumes to stay
						// in step with the Java side.
						if (priorState == RUNNING) {
							try {
								// resume to sync with Java
								IStackFrame sf = getTopStackFrame();
								if (sf != null) {
									sf.resume();
								}
								return;
							} catch (DebugException e) {}
						}
					} else if (callType == PSMDCallStack.CALL_JAVA_TO_JAVA ) {
						if (priorState == RUNNING) {
							try {
								// resume to sync with Java
								fSkipNextJavaSuspend = true;
								IStackFrame sf = getTopStackFrame();
								if (sf != null) {
									sf.resume();
								}
								return;
							} catch (DebugException e) {}
						}
					}
				}
			}
			// if we get here, we gobble up the call type
			callStack.setCallType(PSMDCallStack.CALL_NONE);			
		}
			
		
		// timed-out state flag
		if ((state & 0x40) != 0) {
			timedout = true;
		}				
		
		// now we look at the state
		
		if (timedout) {
			SPDUtils.println("!!!!! Timedout !!!! firing terminate event");
			fireTerminateEvent();
			
		} else {
			
			// Ordering of events is important here.
			
			if (event_detail == 0) {  // none of the other events have happened
				if (callStackState == CS_STATE_DONT_STOP) {
					return;  // like a resume				
				}
				// see if we just entered a routine
				if (info.getCallStack() != null && info.getCallStack().getEventId() == PSMDCallStack.EVENT_ENTER) {
					event_detail = DebugEvent.BREAKPOINT;
				}
			}
			
				// Every path that reaches here marks the thread suspended and passes the info with
				// the chosen detail to SPDThreadService.
				setSuspended();
				SPDThreadService.getInstance().update(info, event_detail, this);
			
		}	
	}

	/**
	 * Rebuilds the stack frames from the model call stack, reusing matching old frames.
	 * 
	 * @param callStack
	 */
	protected int updateCallStack(PSMDCallStack callStack) {
		// Model frames are visited in getStackFramesReverseOrder order; matching old frames are
		// re-initialized and appended here, while new frames are handed to SPDThreadService, whose
		// returned state can end the loop early.
		SPDUtils.println("SPDThread.updateCallStack() called"); //$NON-NLS-1$

		int callStackState = CS_STATE_STOP;
		
		LinkedList<PSMDStackFrame> modelFrames = callStack.getStackFramesReverseOrder();
		
		int numFrames = modelFrames.size();
		
		// An exit event with no frames left means the routine has finished.
		if (numFrames == 0 && callStack.getEventId() == PSMDCallStack.EVENT_EXIT)
		{
			return CS_STATE_FINISHED;
		}
		
		if (numFrames > 0)  // not finished yet, #frames remaining
		{
        	// save our old stack frames in case one or more is the same
			if (fStackFrames != null && fStackFrames != Collections.EMPTY_LIST) {
				fOldStackFrames = fStackFrames;
			}
			
			// A new ArrayList replaces any immutable placeholder so add works.
			fStackFrames = new ArrayList<SPDStackFrame>(modelFrames.size());
			
			// create the new stack frames, re-using the old ones if they match
			SPDStackFrame stackFrame;
			
			for (int i = 0; i < numFrames; i++) {
				PSMDStackFrame modelFrame = modelFrames.get(i);
				
				// Example: with 4 model frames, i=1 gives depth 2, and with 4 old frames that maps
				// back to old index 1.
				SPDStackFrame oldStackFrame1 = findMatchingOldStackFrame(modelFrame, (numFrames - i - 1));
				stackFrame = null;
				if (oldStackFrame1 != null) {
					SPDUtils.println (" **** reusing stack frame for index " + i); //$NON-NLS-1$

					stackFrame = oldStackFrame1;
					stackFrame.initialize(modelFrame);
					fStackFrames.add(stackFrame);
					
				} else {
					
					SPDUtils.println (" **** creating a new stack frame for index " + i); //$NON-NLS-1$

					// This branch does not add a frame to fStackFrames itself; it passes the call
					// stack, model frame, index and current state to SPDThreadService.
					callStackState = SPDThreadService.getInstance().updateCallStackFrame(callStack, modelFrame, i, callStackState, this);
					if (callStackState == CS_STATE_FINISHED) {
						return callStackState;
					}
				}
			}
		} else {

			// No frames without an exit event leaves the placeholder and the STOP state.
			fStackFrames = Collections.EMPTY_LIST;
		}

		return callStackState;
	}
	
	protected Vector<SPDDiagnosticVariable> convertDiagnosticVariables(Vector<PSMDDiagnosticVariable> diagVars) {
		SPDUtils.println("in SPDThread.convertDiagnosticVariables"); //$NON-NLS-1$

		// Null or empty input returns null rather than an empty vector.
		if (diagVars == null || (diagVars.size() == 0)) {
			return null;
		}

		// Old variables are matched by name so existing variable objects are reused across
		// suspends.
		Vector oldDiagVars = fDiagnosticVariables;
	    Vector SPDVars = new Vector();
		
	    PSMDDiagnosticVariable dvar;
	    SPDDiagnosticVariable spdvar;
		for (int i = 0; i < diagVars.size(); i++) {
			dvar = diagVars.get(i);
			
			// try to match
			spdvar = findMatchingDiagnosticVariable(oldDiagVars, dvar);
			
			if (spdvar == null) {
				spdvar = new SPDDiagnosticVariable(this, dvar);

			}
			SPDVars.add(spdvar);
		}
		
		return SPDVars;
	}
	
	protected SPDDiagnosticVariable findMatchingDiagnosticVariable(Vector diagVars, PSMDDiagnosticVariable dvar) {
		SPDUtils.println("in SPDThread.findMatchingDiagnosticVariable"); //$NON-NLS-1$
		
		if (diagVars == null || diagVars.isEmpty()) {
			return null;
		} 
		
		SPDDiagnosticVariable svar;
		String varName = dvar.getName();
		for (int i = 0; i < diagVars.size(); i++) {
			svar = (SPDDiagnosticVariable) diagVars.get(i);
			try {
				// A match is re-initialized with its previous value string before it is returned;
				// a DebugException on one entry skips it and the search goes on.
				if( svar.getName().equals(varName) ){
					svar.initialize(this, dvar, svar.getValue().getValueString());
					return svar;
				}
			} catch (DebugException e) {}
		}
			
		return null;
	}
	
	public void setRunning() {
		SPDUtils.println("in SPDThread.setRunning()"); //$NON-NLS-1$

		// Breakpoints only describe the current suspend, so they are dropped on every resume or
		// step.
		if (fBreakpoints != null) {
			fBreakpoints.clear();
		}
		SPDThreadService.getInstance().resumeThreads(this);
	}
	
	public Vector<SPDDiagnosticVariable> getDiagnosticVariables() {
		SPDUtils.println("in SPDThread.getDiagnosticVariables()"); //$NON-NLS-1$
		return fDiagnosticVariables;
	}

	public void setDiagnosticVariables(Vector<SPDDiagnosticVariable> diagnosticVariables) {
		SPDUtils.println("in SPDThread.setDiagnosticVariables()"); //$NON-NLS-1$
		this.fDiagnosticVariables = diagnosticVariables;
	}

	public boolean canRunToLine(String specificName) {
		
		IStackFrame topFrame = null;
		try {
			topFrame = getTopStackFrame();
		} catch (DebugException e) {}
		
		// A null top frame fails the instanceof test, so nothing can be run to.
		if (topFrame instanceof SPDRunToLineObject) {
			SPDRunToLineObject runToLineObject = (SPDRunToLineObject) topFrame;
			return runToLineObject.canRunToLine(specificName);
		} else {
			return false;
		}
	}

	public void doCleanup() {
		((SPDDebugTarget) this.getDebugTarget()).removeThread(this);
		// After this, getBreakpoints returns an empty array and getStackFrameList returns null.
		fStackFrames = null;
		fMergedStackFrames = null;
		fBreakpoints = null;
		fDiagnosticVariables = null;
		SPDThreadService.getInstance().cleanup(this);
	}

	public void closeRunner() {
         ((SPDDebugTarget)this.getDebugTarget()).closeRunnerConnection();
		
	}
	
	private static String getNextConnectionId() {
		// The current value is returned before the increment; from 10000 the counter goes to
		// 10001, which is reset to 1.
		String s = String.valueOf(fNextConnectionId);
		fNextConnectionId++;
		if (fNextConnectionId > 10000) fNextConnectionId = 1;
		return s;
	}


	public int getState() {
		return fState;
	}
	

	/**
	 * Creates and fires a breakpoint suspend event with
	 * the thread as the originator
	 */
	public void suspendedBy(IBreakpoint breakpoint) {
		SPDUtils.println("in SPDThread.suspendedBy()"); //$NON-NLS-1$
		// Stored before the event fires so listeners can read it; handleEvent clears it at the
		// start of every event.
		fBreakpoint = breakpoint;
		suspended(DebugEvent.BREAKPOINT);
	}
	
	/**
	 * Fires a suspend event.
	 */
	private void suspended(int detail) {
		fireSuspendEvent(detail);
	}
	
	/**
	 * The debug target this thread belongs to.
	 */
	public SPDDebugTarget getSPDDebugTarget() {
		return fDebugTarget;
	}

	// IOracleEventListener
	public void handleEvent(String event) {
		// Each event starts by clearing the current breakpoint and the stepping flag.
		fBreakpoint = null;
		setStepping(false);
		SPDUtils.println("-------------SPDThread.handleEvent()-------------"); //$NON-NLS-1$
		
		// "resumed ..." events are told apart by suffix; a suffix matching none of these only
		// updates the suspended state.
		if (event.startsWith("resumed")) { //$NON-NLS-1$
			setSuspended(false);
			if (event.endsWith("step")) { //$NON-NLS-1$
				setStepping(true);
				resumed(DebugEvent.STEP_INTO);
			} else if (event.endsWith("breakpoint")) { //$NON-NLS-1$
				// A resume that ends at a breakpoint marks the thread suspended and fires resume
				// and then suspend.
				setSuspended(true);
				// The order is important here:
				// the resume event is fired before the breakpoint suspend event.
				resumed(DebugEvent.CLIENT_REQUEST);
				suspended(DebugEvent.BREAKPOINT);
			} else if (event.endsWith("client")) { //$NON-NLS-1$
				resumed(DebugEvent.CLIENT_REQUEST);
			} else if (event.endsWith("drop")) { //$NON-NLS-1$
				resumed(DebugEvent.STEP_RETURN);						
			}
		} else if (event.startsWith("suspended")) { //$NON-NLS-1$
			setSuspended(true);
			if (event.endsWith("client")) { //$NON-NLS-1$
				suspended(DebugEvent.CLIENT_REQUEST);
			} else if (event.endsWith("step")) { //$NON-NLS-1$
				suspended(DebugEvent.STEP_END);
			} else if (event.startsWith("suspended event") //$NON-NLS-1$
					&& getError() != null) {
				exceptionHit();
			} else if (event.endsWith("drop")) { //$NON-NLS-1$
				suspended(DebugEvent.STEP_END);
			}
		} else if (event.equals("started")) { //$NON-NLS-1$
			SPDUtils.println("in SPDThread.handleEvent(): started"); //$NON-NLS-1$
			fireCreationEvent();
		} else {
			// Any other string is kept as the error that later marks an exception hit.
			setError(event); 
		}
	}

	private void setError(String event) {
		fErrorEvent = event;
	}

	public void setSuspended(boolean suspended) {
		fSuspended = suspended;
		
		if (fSuspended) {
			setSuspended();
		} else {
			// false always sets RUNNING, whatever the earlier state.
			fState = RUNNING;
			fSuspended = false;
		}
	}
    
	private void exceptionHit() {
		// An exception is reported to the UI with BREAKPOINT detail.
		suspended(DebugEvent.BREAKPOINT);
	}
	
	public Object getError() {
		return fErrorEvent;
	}
	
	private void setStepping(boolean stepping) {
		fStepping = stepping;
	}
	
	private void resumed(int detail) {
    	// The error and cached variables are cleared before the event fires, so listeners do not
    	// read stale values.
    	setError(null);
        synchronized (fVariables){
        fVariables.clear();
    }
        fireResumeEvent(detail);
	}
	
	protected IVariable[] getVariables(IStackFrame frame) {
		SPDUtils.println("SPDThread.getVariables()");		 //$NON-NLS-1$
		synchronized (fVariables) {
			// Returns the cached array itself, or a new empty array when the frame has none.
			IVariable[] variables = fVariables.get(frame);
			if (variables == null) {
				SPDUtils.println("\tno variables");		 //$NON-NLS-1$
				return new IVariable[0];
			} else {
				SPDUtils.println("\tHAS variables");		 //$NON-NLS-1$
				return variables;
			}
		}
	}
	
	protected void setVariables(IStackFrame frame, IVariable[] variables) {
		synchronized (fVariables) {
			// Replaces any earlier array for the same frame.
			fVariables.put(frame, variables);
		}
	}
}
