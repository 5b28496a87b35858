package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.plsql.internal.psmd.PSMDAtBreakpoint;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDAtException;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDAtLine;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDFailure;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDStackFrame;

import java.util.LinkedList;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;

/**
 * Class to store updates to the model on a connection.
 * 
 */
public class ConnectionModelInfo
{
  /**
   * States are single bits, so several can hold at once. At a breakpoint with failures the state
   * is 0x02 | 0x20 = 0x22.
   */
  public static final int STATE_UNKNOWN = 0x00;
  public static final int STATE_ATBREAK = 0x01;
  public static final int STATE_ATBREAKPT = 0x02;
  public static final int STATE_ATEXCEPTION = 0x04;
  public static final int STATE_ATLINE = 0x08;
  public static final int STATE_TERMINATED = 0x10;
  public static final int STATE_FAILURE = 0x20;
  public static final int STATE_TIMEDOUT = 0x40;
  
  private String fConnectionId;
  private PSMDCallStack fCallStack;
  private PSMDAtLine fPSMDAtLine;
  private PSMDAtBreakpoint fPSMDAtBreakpoint;
  private PSMDAtException fPSMDAtException;
  private int fState;
  private boolean fIsSuspended;
  private Vector<PSMDFailure> fFailures;
  private boolean fUpdateReady;

  /**
   * Create instance of ConnectionModelInfo for connection.
   * @param connectionId
   */
  public ConnectionModelInfo(String connectionId)
  {
    fConnectionId = connectionId;
    fState = STATE_UNKNOWN;
    fIsSuspended = false;
    fUpdateReady = false;
  }
  
  /**
   * Gets call stack.
   * 
   * @return call stack
   */
  public PSMDCallStack getCallStack()
  {
    return fCallStack;
  }
  
  /**
   * Sets call stack
   * 
   * @param The CallStack object that is set
   */
  public void setCallStack(PSMDCallStack callStack)
  {
    // callStack must not be null. Only enter and exit events pass a frame to StackFrameService;
    // other events just replace the stored stack.
    fCallStack = callStack;
    // Take action on entry and exit only
    int event = callStack.getEventId();
    if (event == PSMDCallStack.EVENT_ENTER)
    {
      // On entry, update with the top stack frame
      StackFrameService.getInstance().setCallStack(callStack, callStack.getTopStackFrame(), this);
    }
    else if (event == PSMDCallStack.EVENT_EXIT)
    {
      // Only need to update with top frame on exit
      LinkedList<PSMDStackFrame> frames = callStack.getStackFrames();
      // An empty frame list on exit marks the update ready without calling StackFrameService.
      if (frames != null && !frames.isEmpty())
      {
        // On exit, the first frame in the list is taken as the new top frame.
        Object stackFrameCandidate = frames.getFirst();
        if (stackFrameCandidate instanceof PSMDStackFrame)
        {
          StackFrameService.getInstance().setCallStack(callStack, (PSMDStackFrame)stackFrameCandidate, this);
        }
        else
        {
          StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, -1, "Invalid stack frame of type " + stackFrameCandidate.getClass().getName() + " in list", null);
        }
      }
      else
      {
        // Should never get an error on exit to top level routine
        // because at least 1 stack frame should be in list
        setUpdateReady(true);
      }
    }
  }
  
  /**
   * Gets connection id.
   * 
   * @return connection id
   */
  public String getConnectionId()
  {
    return fConnectionId;
  }
  
  /**
   * Sets state at break
   */
  public void setStateAtBreak()
  {
    // Each setStateAt method adds its bit without clearing others, marks the connection suspended
    // and flags it ready for visiting.
    setStateBit(STATE_ATBREAK);
    fIsSuspended = true;
    setUpdateReady(true);
  }
  
  /**
   * Sets state at breakpoint.
   * 
   * @param psmdAtBreakpoint at breakpoint information
   */
  public void setStateAtBreakpoint(PSMDAtBreakpoint psmdAtBreakpoint)
  {
    setStateBit(STATE_ATBREAKPT);
    fPSMDAtBreakpoint = psmdAtBreakpoint;
    fIsSuspended = true;
    setUpdateReady(true);
  }
  
  /**
   * Set state of at exception.
   * 
   * @param psmdAtException at exception information
   */
  public void setStateAtException(PSMDAtException psmdAtException)
  {
    setStateBit(STATE_ATEXCEPTION);
    fPSMDAtException = psmdAtException;
    fIsSuspended = true;
    setUpdateReady(true);
  }
  
  /**
   * Set state at line.
   */
  public void setStateAtLine()
  {
    setStateBit(STATE_ATLINE);
    fIsSuspended = true;
    setUpdateReady(true);
  }

  /**
   * Set state of timed out
   */
  public void setStateTimedOut()
  {
    // A timeout adds its bit and sets readiness, but leaves the suspended flag as it was.
    setStateBit(STATE_TIMEDOUT);
    setUpdateReady(true);
  }
  
  /**
   * Gets state.  This is a combination of bits all ORed together.
   * @return
   */
  public int getState()
  {
    return fState;
  }
  
  /**
   * Sets state of item.
   * 
   * @param state
   */
  public void setState(int state)
  {
    // Replaces the whole bit set, unlike setStateBit.
    fState = state;
  }
  
  /**
   * Sets bit in state.
   * 
   * @param bit to set on
   */
  public void setStateBit(int bit)
  {
    // Bits accumulate until setState or clearStateInfo.
    fState |= bit;
  }
  
  /**
   * Gets list of PSMDFailure for client error.
   * 
   * @return Vector of PSMDFailure
   */
  public Vector<PSMDFailure> getFailures()
  {
    return fFailures;
  }
  
  /**
   * Sets vector of PSMDFailure objects.
   * 
   * @param failures failures associated with client
   */
  public void setFailures(Vector<PSMDFailure> failures)
  {
    // A null or empty list is ignored, so earlier failures remain until clearStateInfo.
    if (failures != null && !failures.isEmpty())
    {
      setStateBit(STATE_FAILURE);
      fFailures = failures;
      setUpdateReady(true);
    }
  }
  
  /**
   * Get stack frame with particular stack frame id associated with this connection.
   */
  public PSMDStackFrame getStackFrame(int frameid)
  {
    // PSMDCallStack is parent of an object.  Get information about
    // this call stack and see if we can find its representative
    // stack frame.
    if (fCallStack != null)
    {
      return fCallStack.getStackFrame(frameid);
    }
    
    // No call stack associated with connection yet
    return null;
  }
  
  /**
   * Is this connection currently suspended?
   * @return true if connection is suspended
   */
  public boolean isSuspended()
  {
    return fIsSuspended;
  }

  /**
   * Gets at breakpoint PSMD.
   * 
   * @return at breakpoint PSMD
   */
  public PSMDAtBreakpoint getPSMDAtBreakpoint()
  {
    return fPSMDAtBreakpoint;
  }
  
  /**
   * Gets at exception PSMD.
   * 
   * @return at exception PSMD
   */
  public PSMDAtException getPSMDAtException()
  {
    return fPSMDAtException;
  }

  /**
   * Gets at line PSMD.
   * 
   * @return the PSMDAtLine object for this connection model info.
   */
  public PSMDAtLine getPSMDAtLine()
  {
    return fPSMDAtLine;
  }
  
  /**
   * Clear all state information.
   */
  public synchronized void clearStateInfo()
  {
    SPDUtils.logText("ConnectionModelInfo.clearStateInfo() called.");
    
    // The connection id and call stack are kept; only the per-stop state is reset.
    fState = STATE_UNKNOWN;
    fUpdateReady = false;
    fIsSuspended = false;
    fPSMDAtBreakpoint = null;
    fPSMDAtException = null;
    fPSMDAtLine = null;
    fFailures = null;
  }

  /**
   * Is this instance ready for visiting.  If this flag is not checked
   * in visitor to see if it is ready, elements could be processed half-baked
   * for a connection.
   * @return true if update ready.
   */
  public boolean isUpdateReady()
  {
    return fUpdateReady;
  }

  /**
   * Sets whether instance is ready for visitor.
   * @param updateReady what to set flag to.
   */
  public void setUpdateReady(boolean updateReady)
  {
    fUpdateReady = updateReady;
  }
}
