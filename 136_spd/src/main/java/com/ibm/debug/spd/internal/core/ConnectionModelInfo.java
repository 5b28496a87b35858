package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.PSMDAtBreakpoint;
import com.ibm.debug.spd.internal.psmd.PSMDAtException;
import com.ibm.debug.spd.internal.psmd.PSMDAtLine;
import com.ibm.debug.spd.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;

import java.util.LinkedList;
import java.util.Vector;

import org.eclipse.core.runtime.Status;

/**
 * Contains the state information for an SPDLaunch. This is the most current information as of
 * the last operation performed by PSMD (connect/eval/stepinto, etc.).
 */
public class ConnectionModelInfo
{
	// constants to indicate the current state of a SPDLaunch
	static public final int STATE_UNKNOWN     = 0;
	/**
	 * Each state is a separate bit so that several can be combined in fState through setStateBit.
	 * STATE_UNKNOWN (0) means no bit is set.
	 */
	static public final int STATE_ATBREAK     = 1;
	static public final int STATE_ATBREAKPT   = 2;
	static public final int STATE_ATEXCEPTION = 4;
	static public final int STATE_ATLINE      = 8;
	static public final int STATE_TERMINATED  = 16;
	static public final int STATE_FAILURE     = 32;
	static public final int STATE_TIMEDOUT    = 64;

	// attributes
	private String fConnectionId;
	private PSMDCallStack fCallStack;
	private PSMDAtLine fPSMDAtLine;
	private PSMDAtBreakpoint fPSMDAtBreakpoint;
	private PSMDAtException fPSMDAtException;
	private int fState;
	private boolean fIsSuspended;
	private Vector fFailures;
	private boolean fUpdateReady;

	/**
	 * Constructs a ConnectionModelInfo that contains information on the state of 
	 * an ongoing SP debug, including the callstack, the status, and any errors that
	 * occurred.
	 * @param connectionId the connection ID for this session.
	 */
	public ConnectionModelInfo(String connectionId)
	{
		fConnectionId = connectionId;
		fState = STATE_UNKNOWN;
		fIsSuspended = false;
		fUpdateReady = false;
	}

	public PSMDCallStack getCallStack() {
		return fCallStack;
	}

		/**
		 * A null call stack throws NullPointerException at getEventId. Event ids other than ENTER
		 * and EXIT only store the stack.
		 */
		public void setCallStack(PSMDCallStack callStack) {

				this.fCallStack = callStack;

				int event = callStack.getEventId();

				// On ENTER the top stack frame is the current frame, on EXIT the first frame in the list is the new current frame
				if (event == PSMDCallStack.EVENT_ENTER) { // call
						StackFrameService.getInstance().setCallStack(callStack, callStack.getTopStackFrame(), this);
				} else if (event == PSMDCallStack.EVENT_EXIT) { // return
						LinkedList frames = callStack.getStackFrames();

						// On EXIT with no frames left, nothing is passed to StackFrameService; the
						// update is only marked as ready.
						if (frames == null || frames.isEmpty()) {
								setUpdateReady(true);

						} else {
								// Any entry in the list that is not a PSMDStackFrame is logged,
								// and no frame is passed on.
								Object stackFrameCandidate = frames.getFirst();
								if (stackFrameCandidate instanceof PSMDStackFrame) {
										StackFrameService.getInstance().setCallStack(callStack, (PSMDStackFrame)stackFrameCandidate, this);
								} else {
										StoredProcedureDebugger.getDefault().writeLog(Status.ERROR, -1, "Invalid stack frame of type "+stackFrameCandidate.getClass().getName()+" in list", null);
								}
						}
				}
		}

	/**
	 * Returns the connection ID for the session servicing the launch that this
	 * ConnectionModelInfo represents.
	 * @return the String containing the connection ID for this session.
	 */
	public String getConnectionId()
	{
		return fConnectionId;
	}

	/**
	 * Sets the state of this ConnectionModelInfo to reflect that the debug
	 * session is at a break.
	 */
	public void setStateAtBreak()
	{ 
		// The bit is ORed in, so earlier state bits stay set until clearStateInfo or setState
		// runs.
		setStateBit(STATE_ATBREAK); 
		fIsSuspended = true;
		setUpdateReady(true);
	}

	/**
	 * Sets the state of this ConnectionModelInfo to reflect that the debug
	 * session is at a breakpoint.
	 * @param obj the PSMDAtBreakpoint that represents the new state of the session.
	 */
	public void setStateAtBreakpoint(PSMDAtBreakpoint obj)
	{ 
		setStateBit(STATE_ATBREAKPT); 
		fPSMDAtBreakpoint = obj; 
		fIsSuspended = true;
		setUpdateReady(true);
	}

	
	/**
	 * Sets the state of this ConnectionModelInfo to reflect that the debug
	 * session is at an exception.
	 * @param obj the PSMDAtException that represents the new state of the session.
	 */
	public void setStateAtException(PSMDAtException obj)
	{ 
		setStateBit(STATE_ATEXCEPTION); 
		fPSMDAtException = obj; 
		fIsSuspended = true;
		setUpdateReady(true);
	}

	/**
	 * Sets the state of this ConnectionModelInfo to reflect that the debug
	 * session is at a line.
	 */
	public void setStateAtLine()
	{ 
		setStateBit(STATE_ATLINE); 
		fIsSuspended = true;
		setUpdateReady(true);
	}

	/**
	 * Sets the state of this ConnectionModelInfo to indicate that a request
	 * has timed out.
	 */
	public void setStateTimedOut()
	{
		// A timeout marks the update as ready but does not mark the session as suspended.
		setStateBit(STATE_TIMEDOUT); 
		setUpdateReady(true);
	}

	/**
	 * Returns the current state of the debug session servicing the SPDLaunch that the 
	 * object represents.
	 * @return the int containing the current state bits of the object.
	 */
	public int getState()
	{
		return fState;
	}
	
	/**
	 * Sets the state of the ConnectionModelInfo to a new state. The state must be one
	 * of the predefined constants.
	 * @param state the int containing the new state of the ConnectionModelInfo object.
	 */
	public void setState(int state)
	{
		fState = state;
	}
	
	/**
	 * Sets one or more states by ORing the new states with the current
	 * state bit settings.
	 * @param state the int containing the state bits to set.
	 */
	
	public void setStateBit(int state)
	{
		// For example, STATE_ATBREAKPT (2) followed by STATE_ATLINE (8) gives 10.
		fState |= state;
	}
	
	/**
	 * Returns a Vector containing all reported errors that occurred so far in 
	 * this debug session. Null indicates no errors.
	 * @return a Vector containing all failures.
	 */
	public Vector getFailures()
	{
		return fFailures;
	}

	/**
	 * Sets the list of failures for this ConnectionModelInfo object. A Vector
	 * is used because multiple failures may have occurred. Null or empty
	 * lists are ignored.
	 * @param failures all failures that occurred for this connection.
	 */
	public void setFailures(Vector failures)
	{
		// A null or empty vector leaves the failures, state and ready flag unchanged. Otherwise
		// the stored list is replaced, not appended to.
		if (failures != null && !failures.isEmpty())
		{
			setStateBit(STATE_FAILURE);
			fFailures = failures;
			setUpdateReady(true);

		}

	}
	
	/**
	 * Returns the PSMDStackFrame for the specified frame ID.
	 * 
	 * @param frameid the unique ID for a particular stackframe.
	 * @return the PSMDStackFrame that represents the unique stackframe. Returns null
	 * if there is no call stack.
	 */
	public PSMDStackFrame getStackFrame(int frameid)
	{
		if (fCallStack != null)
			return fCallStack.getStackFrame(frameid);
		return null;
	}
	
	/**
	 * @return true if the session was set to a suspended state.
	 */
	public boolean isSuspended() {
		return fIsSuspended;
	}

	/**
	 * Returns the PSMDAtBreakpoint that represents this
	 * state if this state is STATE_ATBREAKPT.
	 * @return the PSMDAtBreakpoint that was last set for the session.
	 */
	public PSMDAtBreakpoint getPSMDAtBreakpoint()
	{
		return fPSMDAtBreakpoint;
	}

	/**
	 * Returns the PSMDAtException that represents this
	 * ConnectionModelInfo if this state is at an exception.
	 * @return the PSMDAtException that was the last exception 
	 * encountered for the session.
	 */
	public PSMDAtException getPSMDAtException()
	{
		return fPSMDAtException;
	}
	
	/**
	 * Returns the PSMDAtLine that represents this
	 * ConnectionModelInfo if this state is at a line.
	 * @return the PSMDAtLine that was the last line information.
	 */
	public PSMDAtLine getPSMDAtLine()
	{
		return fPSMDAtLine;
	}

	/**
	 * Nulls out all state information currently stored in this ConnectionModelInfo object.
	 */
	public synchronized void clearStateInfo()
	{
		SPDUtils.logText("ConnectionModelInfo.clearStateInfo() called.");
		// The connection id and the call stack are left as they are.
		fState = STATE_UNKNOWN;
		fUpdateReady = false;
		fIsSuspended = false;
		fPSMDAtBreakpoint = null;
		fPSMDAtException = null;
		fPSMDAtLine = null;
		fFailures = null;
		return;
	}
	
	public boolean isUpdateReady() {
		return fUpdateReady;
	}

	/**
	 * The state setters set this flag to true; it is cleared only by passing false here or by
	 * calling clearStateInfo.
	 */
	public void setUpdateReady(boolean updateReady) {
		this.fUpdateReady = updateReady;
	}

}
