package com.ibm.debug.spd.plsql.internal.smgr;

import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

/**
 * SessionRoutine class
 * 
 *   - Routine - the object which represents the actual routine being debugged
 * 
 *   - Host server (HS) - both routine and object of this class are created
 *     by the SessionMgr on the first HS connection request and there objects
 *     are removed from the SessionMgr only when the HS sends ROUTINE_END_DEBUG.
 *
 */

public class SessionRoutine
{
       // state
    public static final short RTN_STATE_INIT       = 10;  // initial state - PSMDStart not issued
 
    /**
     * The constructor sets RTN_STATE_INIT; shutdown() always leaves the routine in RTN_STATE_END.
     */
    public static final short RTN_STATE_DEBUG      = 20;  // ready or waiting - debugging state

    public static final short RTN_STATE_END        = 30;  // the routine is removed from the SessionMgr
                                                          // or all client connections are terminated

       // the routine language
    public static final short RLANG_SQL = 0;  // SQL routines
    public static final short RLANG_JAVA= 1;  // JAVA routines

    protected ClientRoutine cliRoutine;
    protected int stackFrame;
    protected String jvmDebugIP;
    protected int    jvmDebugPort;
    protected PSMDMgrMessageQueue  commandQueue;
           
    /**
     * Both SQNs start at -1, so the first processSendOptions call sends options unless the client
     * SQN is also -1.
     */
    protected int breakpointsSQN;     // breakpoint SQN
    protected int optionsSQN;         // options SQN

    protected SessionThread jvmServerThread; // server/client thread waiting for the debug jvm server to finish

    protected int jvmLinkedToDebugRc;   //  JVM debug server linked to the debugger - return code

                 // RTN_DEBUG data
    protected int mCurLine;      // Current line, obtained upon notification
    /**
     * -1 means there is no stop line.
     */
    protected int mStopLine;     // line where the routine has to stop for (re)initial processing
    protected short mProcState;  // one of the following - INIT,DEBUG,END

    public SessionRoutine(ClientRoutine cRtn, String jvmIP, int jvmPort)
    {
       cliRoutine = cRtn;
       jvmDebugIP = jvmIP;
       jvmDebugPort = jvmPort;

       mProcState = RTN_STATE_INIT; // set initial state
       mCurLine = 0;
       mStopLine = -1;

       commandQueue = new PSMDMgrMessageQueue(); 

       breakpointsSQN = -1;
       optionsSQN = -1;
       jvmServerThread = null;          // no thread waiting for the debug jvm server yet
       // -32 stays in place until interruptJVMServerThread stores a real return code.
       jvmLinkedToDebugRc = -32;        // not yet connected to the debugger
    } // SessionRoutine()


    // ----------------------------------------------------------------------------
    // routine processing state functions

    /**  gets the routine state
     *  @return routine processing state: INIT, DEBUG, END
     */
    public short getRoutineState()
    {
       return mProcState;
    } // getRoutineState()

    /**  sets the routine state
     */
    public void setRoutineState(short state)
    {
       mProcState = state;
    } // setRoutineState()


    /**
     * Sets the internal variable that specifies the current line for the associated routine when
     * the line notification arrives.
     */
    public void setCurLine(int line)
    {
       mCurLine = line;
    } // setCurLine()


    /**
     * Returns current line for the current routine.
     */
    public int getCurLine()
    {
       return mCurLine;
    } // getCurLine()


    /**
     * Sets the internal variable which indicates that RTS has to stop and wait for initialization command
     * at given line.
     */
    public void setStopLine(int line)
    {
       mStopLine = line;
    } // setStopLine()

    /**
     * Returns the line where the routine has to stop.
     */
    public int getStopLine()
    {
       return mStopLine;
    } // getStopLine()


    // ----------------------------------------------------------------------------------
    //    setup and retrieve the breakpoints and options SQN .... 
    // ----------------------------------------------------------------------------------

    public int getBreakpointsSQN()
    {
       return breakpointsSQN;
    } // getBreakpointsSQN()

    /**  sets the new sqn
     */
    public void setBreakpointsSQN(int newSQN)
    {
       breakpointsSQN = newSQN;
    } // setBreakpointsSQN()



    public int getOptionsSQN()
    {
       return optionsSQN;
    } // getOptionsSQN()

    /**  sets the new sqn
     */
    public void setOptionsSQN(int newSQN)
    {
       optionsSQN = newSQN;
    } // setOptionsSQN()


    // ----------------------------------------------------------------------------------
    // command queue handling
    

    /**
     * Retrieves (dequeues) a command from the command queue.
     * If the queue is empty, waits up to timeout for a command.
     */
    public synchronized PSMDMgrMessage getCommand(long timeout)
    {
        // The timeout is in milliseconds, and 0 waits until notified (Object.wait). The queue is
        // checked once before waiting and not again after waking.
        if (commandQueue.size() == 0) {
           try {
              wait(timeout);
           }
           catch (InterruptedException e) {
              SPDUtils.logError(e);
           }
        }

        PSMDMgrMessage msg = (PSMDMgrMessage) commandQueue.dequeue();
        // Wakes a putCommand caller that is blocked until the queue drains.
        notify();

        return msg;
    } // getCommand()


    /**
     * Retrieves (dequeues) a command from the command queue without waiting.
     */
    public synchronized PSMDMgrMessage getCommandNoWait()
    {
        PSMDMgrMessage msg = (PSMDMgrMessage) commandQueue.dequeue();
        // Wakes a putCommand caller that is blocked until the queue drains.
        notify();
        return msg;
    } // getCommandNoWait()


    /**  puts the command in the commands queue
     */
    public synchronized void putCommand(PSMDMgrMessage command)
    {
        // A producer waits while a command is still pending, which keeps at most one command
        // queued through this path.
        if (commandQueue.size() > 0) {
           try {
              wait();
           }
           catch (InterruptedException e) {
              // If the wait is interrupted, the interruption is logged and the command is enqueued
              // anyway.
              SPDUtils.logError(e);
           }
        }
        // notify then wakes a getCommand caller waiting on an empty queue.
        commandQueue.enqueue(command);
        notify();
    } // putCommand()


    /**  sets the stackframe number of the routine
     */
    public void setStackFrame(int stackFrame)
    {
       this.stackFrame = stackFrame;
    } // setStackFrame()

    public int getStackFrame()
    {
       return stackFrame;
    } // getStackFrame()


    // ----------------------------------------------------------------------------------
    //  JVM debugging support functions


    public String getJvmDebugIP()
    {
       return jvmDebugIP;
    } // getJvmDebugIP();

    public int getJvmDebugPort()
    {
       return jvmDebugPort;
    } // getJvmDebugPort()


    // ----------------------------------------------------------------------------------


    /**
     * Gets ClientRoutine.
     * 
     * @return cliRoutine
     */
    public ClientRoutine getCliRoutine()
    {
       return cliRoutine;
    } // getCliRoutine()

    /**
     * Gets routine ID.
     *
     * @return routineId
     */
    public String getRoutineId()
    {
       if (cliRoutine != null) {
          return cliRoutine.getRoutineId();
       } else {
          return null;
       }
    } // getRoutineId()

    /**
     * Gets routine type.
     *
     * @return routineType
     */
    public String getRoutineType()
    {
       if (cliRoutine != null) {
          return cliRoutine.getRoutineType();
       } else {
          return null;
       }
    } // getRoutineType()

    /**
     *  Gets the Routine Language - SQL and Java (short)
     */
    public int getRoutineLanguage()
    {
       // -1 when there is no client routine, so it matches neither RLANG_SQL nor RLANG_JAVA.
       if (cliRoutine != null) {
          return cliRoutine.getRoutineLanguage();
       } else {
          return -1;
       }
    } // getRoutineLanguage()


    /**
     * Gets routine schema name.
     *
     * @return routineSchema
     */
    public String getRoutineSchema()
    {
       if (cliRoutine != null) {
          return cliRoutine.getRoutineSchema();
       } else {
          return null;
       }
    } // getRoutineSchema()


    /**
     * Gets routine name.
     *
     * @return routineName
     */
    public String getRoutineName()
    {
       if (cliRoutine != null) {
          return cliRoutine.getRoutineName();
       } else {
          return null;
       }
    } // getRoutineName()


    /**
     * Gets module name
     * 
     * @return the module name
     */
    public String getModuleName()
    {
       if (cliRoutine != null) {
          return cliRoutine.getModuleName();
       } else {
          return null;
       }
    } // getModuleName()


    /**
     * Gets the routine specific schema.
     */
    public String getSpecificSchema()
    {
       if (cliRoutine != null) {
          return cliRoutine.getSpecificSchema();
       } else {
          return null;
       }
    } // getSpecificSchema()


    /**
     * Gets the routine specific name.
     *
     * @return specificName
     */
    public String getSpecificName()
    {
       if (cliRoutine != null) {
          return cliRoutine.getSpecificName();
       } else {
          return null;
       }
    } // getSpecificName()


    /**
     * Gets the routine version.
     */
    public String getVersion()
    {
       if (cliRoutine != null) {
          return cliRoutine.getVersion();
       } else {
          return null;
       }
    } // getVersion()

    /**
     * Gets the routine timestamp.
     */
    public String getTimestamp()
    {
       if (cliRoutine != null) {
          return cliRoutine.getTimestamp();
       } else {
          return null;
       }
    } // getTimestamp()


    public void setWaitingThread(SessionThread serverThread)
    {
       commandQueue.setWaitingThread(serverThread);
    } // setWaitingThread()


    public boolean isCommandQueueEmpty()
    {
       return commandQueue.isEmpty();
    } // isCommandQueueEmpty()


    /**
     * Shuts down SessionRoutine.
     */
    public synchronized void shutdown()
    {
       // The END state is set before the message is queued, so a thread woken by it sees the
       // routine as ended.
       mProcState = RTN_STATE_END;

       // send (q) the END message (exit execution mode) to waiting session threads (if any)
       byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode(10);
       PSMDMgrMessage msg = new PSMDMgrMessage(xmlReport, null /* no network output stream */);
       // The message is enqueued directly, without putCommand's wait, so shutdown never blocks on
       // a pending command and may leave two messages queued.
       commandQueue.enqueue(msg);
       // Wakes a getCommand caller blocked on an empty queue.
       notify();

    } // shutdown()


    /**  sets the waiting thread used during JVM debug attach and terminate phase
     */
    public void setDebugJVMWaitingThread(SessionThread serverThread)
    {
       jvmServerThread = serverThread;
    } // setDebugJVMWaitingThread();


    /**  interrupts the JVM server thread waiting for the routine to debug
     */
    public synchronized void interruptJVMServerThread(int jvmLinkedRc)
    {
       // The return code is stored before the interrupt, so the woken thread reads the new value.
       jvmLinkedToDebugRc = jvmLinkedRc;

       if (jvmServerThread != null) {
          jvmServerThread.interrupt(); // wake up the waiting thread
          // Clearing the reference makes a repeated call store the new code without interrupting
          // anything again.
          jvmServerThread = null;      // remove the thread, must be thrown away
       }
    } // interruptJVMServerThread()


    /**  gets the return code from the jdbc linked to debugger
     */
    public int getLinkedToDebugJVMRc()
    {
       return jvmLinkedToDebugRc;
    } // getLinkedToDebugJVMRc()


    /**  appends the options to the buffer if the client options SQN changed
     */
    public void processSendOptions(ByteArrayBuffer buf, 
                                   int cliOptionsSQN, 
                                   int sessionTimeout, int maxVarReportSize)
    {
       // Options are composed only when the client SQN has changed. For example, with stored -1
       // and client 3 they are appended and 3 is stored; a second call with 3 appends nothing.
       if (optionsSQN != cliOptionsSQN) { // optimization - skip repeated options requests
          // setup buffer
          buf.append(PSMDMgrComposer.composeOptions(sessionTimeout, maxVarReportSize));
          optionsSQN = cliOptionsSQN;
       }

    } // processSendOptions()



    /**
     * String value of the object.
     */
    public String toString()
    {
       return "SessionRoutine " + cliRoutine.getRoutineId();
    } // toString()

}
