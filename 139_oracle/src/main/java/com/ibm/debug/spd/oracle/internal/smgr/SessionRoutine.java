/*
 * Holds the debug state of one routine: identity taken from a ClientRoutine, the JVM debug
 * endpoint, a life-cycle state and current and stop lines. A command queue guarded by this
 * object's monitor hands commands from producers to a consumer one at a time. Sequence numbers for
 * breakpoints and options let callers resend those only when the client's number differs. A JVM
 * server thread can be registered and later interrupted with a recorded return code.
 */
package com.ibm.debug.spd.oracle.internal.smgr;

public class SessionRoutine
{
    // routine state:
    public static final short RTN_STATE_INIT  = 10;
    public static final short RTN_STATE_DEBUG = 20;
	public static final short RTN_STATE_END   = 30;
	
	public static final short RLANG_SQL       = 0;
	public static final short RLANG_JAVA      = 1;

	protected ClientRoutine cliRoutine;
	protected int stackFrame;
	protected String jvmDebugIP;
	protected int jvmDebugPort;
	protected PSMDMgrMessageQueue commandQueue;
	/**
	 * Last breakpoint-list and options sequence numbers sent for this routine, compared with the
	 * client's numbers to decide whether to resend.
	 */
	protected int breakpointsSQN;
	protected int optionsSQN;
	protected SessionThread jvmServerThread;
	/**
	 * Return code stored by interruptJVMServerThread and read by getLinkedToDebugJVMRc; it holds
	 * the constructor's value until then.
	 */
	protected int jvmLinkedToDebugRc;

	// routine state...
	protected int mCurLine;
	/**
	 * Starts at -1, which is the value reported before any stop line is set.
	 */
	protected int mStopLine;
    protected short mProcState;

	public SessionRoutine(ClientRoutine cRtn, String jvmIP, int jvmPort)
	{
		cliRoutine     = cRtn;
		jvmDebugIP     = jvmIP;
		jvmDebugPort   = jvmPort;
		mProcState = RTN_STATE_INIT;
		mCurLine   = 0;
    mStopLine = -1;
		commandQueue   = new PSMDMgrMessageQueue();
		breakpointsSQN = -1;	// forced Send of first Breakpoint LIST
		optionsSQN = -1;        // forced Send of first Options
		jvmServerThread = null;
		jvmLinkedToDebugRc = -32;
	}

    public short getRoutineState() { return mProcState; }
    public void setRoutineState(short state) { mProcState = state; }
    public void setCurLine(int line) { mCurLine = line; }
    public int getCurLine() { return mCurLine; }
    public void setStopLine(int line) { mStopLine = line; }
    public int getStopLine() { return mStopLine; }

	public int getBreakpointsSQN()
	{
		return breakpointsSQN;
	}

	public void setBreakpointsSQN(int newSQN)
	{
		breakpointsSQN = newSQN;
	}

	public int getOptionsSQN()
	{
		return optionsSQN;
	}

	public void setOptionsSQN(int newSQN)
	{
		optionsSQN = newSQN;
	}

	/**
	 * If the queue is empty, waits once for up to timeout milliseconds (0 means no limit under
	 * Object.wait), then dequeues. The notify wakes a producer blocked in putCommand.
	 */
	public synchronized PSMDMgrMessage getCommand(long timeout)
	{
		if (commandQueue.size()==0) {
			try {
				wait(timeout);
			} catch (InterruptedException e) {
			}
		}
		PSMDMgrMessage msg = (PSMDMgrMessage)commandQueue.dequeue();
		notify();
		return msg;
	}

	/**
	 * Dequeues without waiting; the notify releases a putCommand blocked on a pending command.
	 */
	public synchronized PSMDMgrMessage getCommandNoWait()
	{
		PSMDMgrMessage msg = (PSMDMgrMessage)commandQueue.dequeue();
		notify();
		return msg;
	}

	/**
	 * Acts as a one-slot handoff: when a command is already pending it waits once for a consumer's
	 * notify, then enqueues and wakes a waiting getCommand. An interrupt ends the wait early and
	 * the command is still enqueued.
	 */
	public synchronized void putCommand(PSMDMgrMessage command)
	{
		if (commandQueue.size()>0) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		commandQueue.enqueue(command);
		notify();
	}

	public void setStackFrame(int stackFrame)
	{
		this.stackFrame = stackFrame;
	}

	public int getStackFrame()
	{
		return this.stackFrame;
	}
	public String getJvmDebugIP()
	{
		return jvmDebugIP;
	}

	public int getJvmDebugPort()
	{
		return jvmDebugPort;
	}

	public ClientRoutine getCliRoutine()
	{
		return cliRoutine;
	}

	/**
	 * These delegating getters return null, or -1 for the language, when no ClientRoutine is
	 * attached.
	 */
	public String getRoutineId()
	{
		if (cliRoutine != null) {
			return cliRoutine.getRoutineId();
		} else {
			return null;
		}
	}
	
	public String getRoutineType()
	{
		if (cliRoutine != null) {
			return cliRoutine.getRoutineType();
		} else {
			return null;
		}
	}
	
	public int getRoutineLanguage()
	{
		if (cliRoutine != null) {
			return cliRoutine.getRoutineLanguage();
		} else {
			return -1;
		}
	}

	public String getRoutineSchema()
	{
		if (cliRoutine != null) {
			return cliRoutine.getRoutineSchema();
		} else {
			return null;
		}
	}

	public String getRoutineName()
	{
		if (cliRoutine != null) {
			return cliRoutine.getRoutineName();
		} else {
			return null;
		}
	}

	public String getSpecificSchema()
	{
		if (cliRoutine != null) {
			return cliRoutine.getSpecificSchema();
		} else {
			return null;
		}
	}

	public String getSpecificName()
	{
		if (cliRoutine != null) {
			return cliRoutine.getSpecificName();
		} else {
			return null;
		}
	}

	public String getVersion()
	{
		if (cliRoutine != null) {
			return cliRoutine.getVersion();
		} else {
			return null;
		}
	}

	public String getTimestamp()
	{
		if (cliRoutine != null) {
			return cliRoutine.getTimestamp();
		} else {
			return null;
		}
	}

	public void setWaitingThread(SessionThread serverThread)
	{
		commandQueue.setWaitingThread(serverThread);
	}

	public boolean isCommandQueueEmpty()
	{
		return commandQueue.isEmpty();
	}

    /**
     * Marks the routine ended and enqueues a command directly, skipping putCommand's wait, so it
     * is queued even while another command is pending.
     */
    public void shutdown() {

      mProcState = RTN_STATE_END;

	  byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode(10);
	  PSMDMgrMessage msg = new PSMDMgrMessage(xmlReport, null);
	  commandQueue.enqueue(msg);
	  
    }

	public void setDebugJVMWaitingThread(SessionThread serverThread)
	{
		jvmServerThread = serverThread;
	}

	/**
	 * Stores the code before interrupting. It then clears the reference so a later call only
	 * updates the code and interrupts nothing.
	 */
	public synchronized void interruptJVMServerThread(int jvmLinkedRc)
	{
		jvmLinkedToDebugRc = jvmLinkedRc;
		if (jvmServerThread != null) {
			jvmServerThread.interrupt();
			jvmServerThread = null;
		}
	}

	public int getLinkedToDebugJVMRc()
	{
		return jvmLinkedToDebugRc;
	}

	/**
	 * Appends options only when the client's sequence number differs. With stored -1 and client 3
	 * it appends and stores 3; a second call with 3 appends nothing.
	 */
	public void processSendOptions(ByteArrayBuffer buf, int cliOptionsSQN, int sessionTimeout, int maxVarReportSize)
	{
		if (optionsSQN != cliOptionsSQN) {
			buf.append(PSMDMgrComposer.composeOptions(sessionTimeout, maxVarReportSize));
			optionsSQN = cliOptionsSQN;
		}
	}

	public String toString()
	{
		return "SessionRoutine "+getRoutineId();
	}

}
