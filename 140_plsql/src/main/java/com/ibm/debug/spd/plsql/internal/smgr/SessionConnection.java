package com.ibm.debug.spd.plsql.internal.smgr;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

/**
 *  SessionConnection class
 */
public class SessionConnection
{
    public static final short CON_STATE_INIT  = 10;
    public static final short CON_STATE_ACTIVE= 20;
    public static final short CON_STATE_END   = 30;

    protected String mConnectionId;

    protected int   mStepOverIndex;
    protected int   mStepReturnIndex;
    /**
     * A routine's stack frame equals its index in this stack, with 0 at the bottom.
     */
    protected Stack<SessionRoutine>  mCallStack;
    // initial processing fields - store info from premature init commands
    // after the initialization of the routine the connection processes
    // these commands
    //   Key:   routine id 
    //   Value: line (Integer)
    protected Hashtable<String,Integer> mCmdBuffer;

    /**
     * Set to CON_STATE_ACTIVE by the constructor and to CON_STATE_END by shutdown().
     */
    protected short mProcState;
    /**
     * Reset to 0 by every enterRoutine, so the flag applies only to the routine entered most
     * recently.
     */
    protected int mPSMDCommand_exit = 0; // 1 - the routine received psmdCommand exit(ex) in this phase

    /** Creates new SessionConnection
     *
     */
    public SessionConnection(String connectionId)
    {
       mConnectionId = connectionId;

       mCallStack = new Stack<SessionRoutine>();

       mCmdBuffer = new Hashtable<String,Integer>();
 
       mStepOverIndex = 0;
       mStepReturnIndex = 0;

       mProcState = CON_STATE_ACTIVE; 
    } // SessionConnection()

    /**
     * Returns connection identifier.
     */
    public String getId()
    {
       return mConnectionId;
    }

    public void setStepOverIndex()
    {
       // Records the index of the current top frame; this is -1 when the stack is empty.
       mStepOverIndex = mCallStack.size() - 1;
    }

    public int getStepOverIndex()
    {
       return mStepOverIndex;
    }

    public void setStepReturnIndex()
    {
       mStepReturnIndex = mCallStack.size() - 1;
    }

    public int getStepReturnIndex()
    {
       return mStepReturnIndex;
    }

    public int getCallStackSize()
    {
       return mCallStack.size();
    }


    /**
     * Sets value for exit flag of the commands queue
     * @param ex exit value
     */
    public void setPSMDCommandExit(int ex)
    {
       mPSMDCommand_exit = ex;
    }


    /**
     * Adds routine to debug.
     */
    public void enterRoutine(SessionRoutine routine)
    {
       // The frame number is the depth before the push. The first routine is frame 0, which
       // matches getRoutine(int).
       routine.setStackFrame(mCallStack.size());
       mCallStack.push(routine);

       mPSMDCommand_exit = 0;

       // A stop line buffered before the routine arrived is applied once; getFromCmdBuffer removes
       // it.
       Integer iLine = getFromCmdBuffer(routine.getRoutineId());
       if (iLine != null) {
          routine.setStopLine(iLine.intValue());
       }
    } // enterRoutine()


    /**  for exit reports from the RTS
     *          the top routine is exited only if it is a java routine, the RTS version
     *          is above 1.01 and no PSMDCommand(exit) was received for it
     *  @param  version - RTS version
     *  @return 0 - exit routine
     *          1 - ignore exit and release the thread
     */
    public int getExeExitRoutine(double version)
    {
       SessionRoutine rtn = mCallStack.peek();
       // Only the exact combination of a Java routine, a version strictly above 1.01 and no exit
       // command yields 0. For example, version 1.01 returns 1.
       if (rtn != null  &&  
           SessionRoutine.RLANG_JAVA == rtn.getRoutineLanguage()  &&
           version > 1.01  &&
           0 == mPSMDCommand_exit) {
          return 0;
       } 

       return 1;
    } // getExeExitRoutine()

    /**
     * Removes routine from the debugging session (top on the stack).
     *
     * @return removed routine
     */
    public SessionRoutine exitRoutine(String routineId /*not used*/)
    {
       // Precondition: at least one routine is on the stack; Stack.pop throws EmptyStackException
       // otherwise.
       SessionRoutine rtn = mCallStack.pop();

       // when all routines end, empty connection
       // the data is useless!
       if (0 == mCallStack.size()) {
          // Buffered stop lines are dropped once the last routine exits, so they cannot leak into
          // a later call chain.
          mCmdBuffer.clear();
       }

       return rtn;
    } // exitRoutine()


    /**
     * Removes all routines, up to the last parent routine id, from the array.
     *
     * @param routineId - parent id
     */
    public void popUntilHit(String routineId)
    {
       // Pops and shuts down routines down to and including the first one with routineId. That id
       // must be on the stack, or pop runs out and throws EmptyStackException.
       if (!mCallStack.empty()) {

          SessionRoutine rtn = mCallStack.pop();
          rtn.shutdown();

          while (rtn != null  &&  ! rtn.getRoutineId().equals(routineId)){
             rtn = mCallStack.pop();
             rtn.shutdown();
          }
       }
    } // popUntilHit()


    /**
     * Returns the top routine on the stack.
     */
    public SessionRoutine getTopRoutine()
    {
       SessionRoutine rtn = null;

       if (mCallStack.size() > 0) {
          rtn = mCallStack.peek();
       }
       return rtn;
    } // getTopRoutine()


    /**
     * Returns routine with the given id.
     */
    public SessionRoutine getRoutine (String routineId)
    {
       SessionRoutine rtn = null; 

       // look in the reverse order to get first the top one
       for (int i = mCallStack.size()-1; i >=0; i--) {
           rtn = mCallStack.get(i);
           if (rtn.getRoutineId().equals(routineId)) {
              return rtn;
           }
       }

       return null;
    } // getRoutine()


    /**
     * Returns the routine from the corresponding stack frame.
     */
    public SessionRoutine getRoutine (int stackFrame)
    {
       SessionRoutine rtn = null; 

       // Valid frames are 0 to size-1. For example, with size 3, frame 3 returns null. A negative
       // frame passes this test and makes get throw.
       if (mCallStack.size() >= stackFrame + 1) {
          rtn = mCallStack.get(stackFrame);
       }

       return rtn;
    } // getRoutine()


    /**
     * Terminate the SessionConnection object.
     */
    public void shutdown()
    {
       // The state changes before the routines are shut down. The routines stay on the stack.
       mProcState = CON_STATE_END;  // Connection shut down

       // Terminate active routines from the call stack
       SessionRoutine rtn;
       for (Enumeration<SessionRoutine> e=mCallStack.elements() ; e.hasMoreElements() ;) {
           rtn = e.nextElement();
           rtn.shutdown();
       }
    } // shutdown()


    /**
     * Checks for existence a given routine id in the call stack.
     *
     * @return true/false
     */
    public boolean contains(String routineId)
    {
       SessionRoutine rtn;
       for (Enumeration<SessionRoutine> e=mCallStack.elements() ; e.hasMoreElements() ;) {
           rtn = e.nextElement();
           if (rtn.getRoutineId().equals(routineId)) {
              return true;
           }
       }

       return false;
    } // contains()


    /**
     * Generates a message consisting of information for each active routine.
     *
     * @param event report tag
     * @return call stack report
     */
    public PSMDMgrMessage genReportCallStack(String event)
    {
       ArrayList<String> list = new ArrayList<String>();
       String ip;

       SessionRoutine rtn;
       for (Enumeration<SessionRoutine> e=mCallStack.elements() ; e.hasMoreElements() ;) {
           rtn = e.nextElement();
           ip = rtn.getJvmDebugIP();
           // "-" keeps each entry at five space-separated fields, e.g. "R1 0 12 - 0".
           if (ip == null  ||  ip.length() == 0) ip = "-";
           list.add(  rtn.getRoutineId() + 
                      " " + rtn.getStackFrame() + 
                      " " + rtn.getCurLine() + 
                      " " + ip +                  // JVM server debug IP address
                      " " + rtn.getJvmDebugPort() // JVM server debug port num
                    );
       }

       byte[] xmlReport = PSMDMgrComposer.composeRptCallStack(mConnectionId, event, list);
       // The report has no network stream; it is tagged with this connection id for routing.
       PSMDMgrMessage report = new PSMDMgrMessage(xmlReport, null /*no network output stream*/);
       report.saveReplyInfo(mConnectionId);

       return report;
    } // genReportCallStack()


    /**
     * Add breakpoint to the command buffer = if Init command queuing mode
     */
    public void addToCmdBuffer(String rid, Integer line)
    {
       // A later line for the same routine overwrites the earlier one. Hashtable rejects a null
       // rid or line with NullPointerException.
       mCmdBuffer.put(rid, line);
    } // addToCmdBuffer()

    /**
     * Get breakpoint from the command buffer = if Init command queuing mode
     */
    public Integer getFromCmdBuffer(String rid)
    {
       if (mCmdBuffer.containsKey(rid)) {
          return mCmdBuffer.remove(rid);
       }
       else return null;
    } // getFromCmdBuffer()


    /**
     * Returns a string that represents the value of this object.
     */
    public String toString()
    {
       return mConnectionId;
    }

}
