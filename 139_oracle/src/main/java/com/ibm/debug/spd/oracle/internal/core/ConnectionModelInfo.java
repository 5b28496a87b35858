package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.debug.spd.oracle.internal.psmd.PSMDAtBreakpoint;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDAtException;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDAtLine;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDFailure;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDStackFrame;

import java.util.LinkedList;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;

/**
 * Represents the state of the debug session associated with the connection.
 */
public class ConnectionModelInfo
{

	/**
	 * The object is uninitialized
	 */
	public static final int STATE_UNKNOWN = 0x0000;
	/**
	 * The session is suspended at a breakpoint or break.
	 */
	public static final int STATE_ATBREAK = 0x0001;
	/**
	 * The session is suspended at a breakpoint. 
	 */
	public static final int STATE_ATBREAKPT = 0x0002;
	/**
	 * The session is suspended at an exception.
	 */
	public static final int STATE_ATEXCEPTION = 0x0004;
	/**
	 * The session is suspended at a step end.
	 */
	public static final int STATE_ATLINE = 0x0008;
	/**
	 * The session is terminated.
	 */
	public static final int STATE_TERMINATED = 0x0010;
	/**
	 * There have been  failures for this session.
	 * A corresponding {@link PSMDFailure} object contains the reason for the 
	 * failure.
	 */
	public static final int STATE_FAILURE = 0x0020;
	/**
	 * The session has timed out waiting for a response from the router.
	 */
	public static final int STATE_TIMEDOUT = 0x0040;

	/** The id of the connection */
	private String fConnectionId;
	/** The call stack associated with this connection */
	private PSMDCallStack fCallStack;
	/** the call stack's top frame/step end */
	private PSMDAtLine fPSMDAtLine;
	/** the call stack's top frame/breakpoint */
	private PSMDAtBreakpoint fPSMDAtBreakpoint;
	/** the call stack's top frame/exception */
	private PSMDAtException fPSMDAtException;
	/** the state of this session */
	private int fState;
	/** 
	 * <code>true</code> if the call stack is at a suspension point, <code>false</code> otherwise.
	 * A suspension point is one of break, breakpoint, exception or step end.
	 */
	private boolean fIsSuspended;
	/**
	 * collection of all failures for this connection object
	 */
	private Vector<PSMDFailure> fFailures;
	/**
	 * true if the data in this connection object can be used to update a debug model object
	 * that is associated with this connection object, false otherwise
	 */
	private boolean fUpdateReady;
	
	/** 
	 * Constructor.
	 * @param connectionId the id of this connection
	 */
	public ConnectionModelInfo(String connectionId)
	{
		// A new object starts unknown, not suspended and not ready for update; the call stack
		// stays null until setCallStack.
		fConnectionId = connectionId;
		// set to unknown; it gets set to other things later
		fState = STATE_UNKNOWN;
		fIsSuspended = false;
		fUpdateReady = false;
	}
	
	/** 
	 * @return  the call stack for this connection, or null if there
	 *                  isn't one
	 */
	public PSMDCallStack getCallStack()
	{
		return fCallStack;
	}
	
	/** 
	 * @param callStack the call stack to set to this connection
	 */
	public void setCallStack(PSMDCallStack callStack)
	{
		// callStack must not be null, because its event id is read right after it is stored. Event
		// ids other than enter and exit only store the stack.
		fCallStack = callStack;
		// we want to trigger stack frame handling
		// if the first frame is not already on the stack
		int event = callStack.getEventId();
		if (event == PSMDCallStack.EVENT_ENTER)
		{
			StackFrameService.getInstance().setCallStack(callStack, callStack.getTopStackFrame(), this);
		}
		else if (event == PSMDCallStack.EVENT_EXIT)
		{
	        // On exit, the first frame in the list is handed on. A null or empty list leaves no
	        // frame to report, so the object is marked ready for update directly.
	        LinkedList<PSMDStackFrame> frames = callStack.getStackFrames();
			// trigger stack frame change for the next frame going
			// down on the call stack
	        if((frames != null) && (!frames.isEmpty()))
	        {
	        	Object stackFrameCandidate = frames.getFirst();
	        	if(stackFrameCandidate instanceof PSMDStackFrame)
	        		StackFrameService.getInstance().setCallStack(callStack, (PSMDStackFrame)stackFrameCandidate, this);
	        	else
	        		StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, -1, "Invalid stack frame of type " + stackFrameCandidate.getClass().getName() + " in list", null);
	        }
			else
			{
				// zero-length call stack after an end function
				setUpdateReady(true);
			}
		}
	}
	
	/** 
	 * @return  Returns the fConnectionId.
	 */
	public String getConnectionId()
	{
		return fConnectionId;
	}
	
	/** 
	 * Mark this session as being at a break.
	 */
	public void setStateAtBreak()
	{
		// Every suspension setter also sets suspended and update-ready. The bit is OR'ed in, so
		// earlier bits such as failure are kept.
		setStateBit(STATE_ATBREAK);
		fIsSuspended = true;
		setUpdateReady(true);
	}
	
	/** 
	 * Mark this session as being at a breakpoint.
	 */
	public void setStateAtBreakpoint(PSMDAtBreakpoint obj)
	{
		setStateBit(STATE_ATBREAKPT);
		// The breakpoint details stay until clearStateInfo resets them.
		fPSMDAtBreakpoint = obj;
		fIsSuspended = true;
		setUpdateReady(true);
	}
	
	/** 
	 * Mark this session as being at an exception.
	 */
	public void setStateAtException(PSMDAtException obj)
	{
		setStateBit(STATE_ATEXCEPTION);
		fPSMDAtException = obj;
		fIsSuspended = true;
		setUpdateReady(true);
	}
	
	/** 
	 * Mark this session as being at an end step.
	 */
	public void setStateAtLine()
	{
		setStateBit(STATE_ATLINE);
		fIsSuspended = true;
		setUpdateReady(true);
	}
	
	/**
	 * Mark this session as timed out, waiting for a response from the router.
	 */
	public void setStateTimedOut()
	{
		// A timeout is not a suspension, so fIsSuspended is left unchanged.
		setStateBit(STATE_TIMEDOUT);
		setUpdateReady(true);
	}
	
	/**
	 * @return  the current state of this session
	 * @see #STATE_ATBREAK
	 * @see #STATE_ATBREAKPT
	 * @see #STATE_ATEXCEPTION
	 * @see #STATE_ATLINE
	 * @see #STATE_TERMINATED
	 * @see #STATE_FAILURE
	 * @see #STATE_UNKNOWN
	 */
	public int getState()
	{
		return fState;
	}
	
	/** 
	 * @param state the state of this session
	 * @see #STATE_ATBREAK
	 * @see #STATE_ATBREAKPT
	 * @see #STATE_ATEXCEPTION
	 * @see #STATE_ATLINE
	 * @see #STATE_TERMINATED
	 * @see #STATE_FAILURE
	 * @see #STATE_UNKNOWN
	 */
	public void setState(int state)
	{
		// Replaces all bits; use setStateBit to add a single one.
		fState = state;
	}
	
	/**
	 * Set a state bit to on, keeping any bits already set.
	 * @param state one of the predefined state constants.
	 */
	public void setStateBit(int state)
	{
		// States are bit flags, so one session can hold several at once. For example, breakpoint
		// plus failure gives 0x0002 | 0x0020 = 0x0022. Test with a mask, not equality.
		fState |= state;
	}
	
	/**
	 * @return the vector of PSM failures.
	 */
	public Vector<PSMDFailure> getFailures()
	{
		return fFailures;
	}
	
	/** 
	 * Set the PSM failures.
	 * @param failures the PSM failures; ignored if null or empty.
	 */
	public void setFailures(Vector<PSMDFailure> failures)
	{
		// A null or empty list changes nothing and keeps any earlier failures and state.
		if(failures != null && !failures.isEmpty())
		{
			setStateBit(STATE_FAILURE);
			fFailures = failures;
			setUpdateReady(true);
		}
	}
	
	/**
	 * @param frameid
	 * @return the call stack frame object for THIS specific call stack instance simply by matching the specified
	 *                   ID against a PSMDStackFrame's ID.
	 *                   The actual depth of the stack frame is ignored (!) and only the ID is important.
	 *                   null if no such stack frame ID exists.
	 */
	public PSMDStackFrame getStackFrame(int frameid)
	{
		PSMDStackFrame rc = null;
		if (fCallStack != null)
		{
			rc = fCallStack.getStackFrame(frameid);
		}
		return rc;
	}
	
	/** 
	 * @return  true if the stack frame is at a suspension point, false otherwise.
	 */
	public boolean isSuspended()
	{
		return fIsSuspended;
	}
	
	/** 
	 * @return the PSMDAtBreakpoint object
	 */
	public PSMDAtBreakpoint getPSMDAtBreakpoint() {
		return fPSMDAtBreakpoint;
	}
	
	/** 
	 * @return the PSMDAtException object
	 */
	public PSMDAtException getPSMDAtException() {
		return fPSMDAtException;
	}
	
	/** 
	 * @return the PSMDAtLine object
	 */
	public PSMDAtLine getPSMDAtLine() {
		return fPSMDAtLine;
	}
	
	/** 
	 * Reset the state states for this connection object.  This clears the
	 * state of the connection, the update-ready flag, the suspended state, the suspension
	 * details, and failures. The call stack is kept.
	 */
	public synchronized void clearStateInfo()
	{
		SPDUtils.logText("ConnectionModelInfo.clearStateInfo() called.");
		fState = STATE_UNKNOWN;
		fUpdateReady = false;
		fIsSuspended = false;
		fPSMDAtBreakpoint = null;
		fPSMDAtException = null;
		fPSMDAtLine = null;
		fFailures = null;
	}
	
	/** 
	 * @return true if the data in this connection object can be used to update a debug model object
	 * that is associated with this connection object, false otherwise
	 */
	public boolean isUpdateReady()
	{
		return fUpdateReady;
	}
	
	/**
	 * @param b true if the data in this connection object can be used to update a debug model object
	 * that is associated with this connection object, false otherwise
	 */
	public void setUpdateReady(boolean b)
	{
		fUpdateReady = b;
	}
}
