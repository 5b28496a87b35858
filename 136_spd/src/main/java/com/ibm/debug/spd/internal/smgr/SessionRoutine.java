package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.util.Vector;

/**
 * This class contains execution status information about a routine (for example if the routine is running or not).
 */
public class SessionRoutine
{ //Routine States
  public static final short RTN_STATE_INIT   = 10;
  public static final short RTN_STATE_DEBUG  = 20;
  public static final short RTN_STATE_END    = 30;

  public static final short RLANG_SQL        = 0;
  public static final short RLANG_JAVA       = 1;

  // Execution modes of the server
  public static final short SERVER_INIT         = 0 ;
  public static final short SERVER_MORE         = 1 ;
  public static final short SERVER_REPORT       = 2 ;
  public static final short SERVER_READMORE     = 3 ;
  public static final short SERVER_PAUSE        = 4 ;
  public static final short SERVER_RUN          = 6 ;
  public static final short SERVER_RUN2LINE     = 8 ;
  public static final short SERVER_END          = 10;
  public static final short SERVER_TERMINATE    = 12;
  public static final int SERVER_HAS_ENDED      = -10;

  protected short		  	 mProcState     ;

  protected ClientRoutine	cliRoutine    ; //The client owning this routine
  protected int          stackFrame    ; //The routine's stack frame
  protected String       jvmDebugIP    ;
  protected int          jvmDebugPort  ;
  protected String       itimestamp;
  protected Vector<String>          mExeModeQueue ;
  protected PSMDMgrMessageQueue     commandQueue  ;
  protected int          breakpointsSQN;
  protected int          optionsSQN    ;
  protected SessionThread jvmServerThread; //The debug JVM server thread waiting
  protected int          jvmLinkedToDebugRc;
  protected int          mCurLine      ;
  protected int          mStopLine     ;
  private  int           mSerExeMode   ; // Execution mode of server
  protected SessionThread fInitBkptServerThread; //The initial breakpoint thread

  public SessionRoutine(ClientRoutine cRtn, String jvmIP, int jvmPort, String itimestamp)
  {
	cliRoutine    = cRtn;
    jvmDebugIP    = jvmIP;
    jvmDebugPort  = jvmPort;
    this.itimestamp = itimestamp;
    mProcState    = RTN_STATE_INIT;
    mCurLine      = 0;
    mStopLine     = -1 ;
    mExeModeQueue = new Vector<String>() ;
    commandQueue  = new PSMDMgrMessageQueue("Command Queue(rid:" + cRtn.routineId + ")");
    breakpointsSQN= -1;
    optionsSQN    = -1;
    jvmServerThread    = null;
    jvmLinkedToDebugRc = -32;
    mSerExeMode   = SERVER_REPORT;
  }

  public short getRoutineState()
  {
    return mProcState;
  }

  public void setRoutineState(short state)
  {
    mProcState = state;
  }

  public void  setCurLine(int line) { mCurLine = line; }

  public int getCurLine() { return mCurLine; }

  public void setStopLine(int line) { mStopLine = line; }

  public int getStopLine() { return mStopLine; }

  public int getBreakpointsSQN() { return breakpointsSQN; }

  public void setBreakpointsSQN(int newSQN) { breakpointsSQN = newSQN; }

  public int getOptionsSQN() { return optionsSQN; }

  public void setOptionsSQN(int newSQN) { optionsSQN = newSQN; }

  public synchronized PSMDMgrMessage getCommand(long timeout)
  {
    if ( commandQueue.size() == 0 ) //If queue is empty
    {
        try
        {
          wait(timeout); //Wait until something is added
        }
        catch(InterruptedException e)
        {
        	SPDUtils.logError(e);
        }
    }
    PSMDMgrMessage msg = (PSMDMgrMessage)commandQueue.dequeue(); //Extract its first element
    notify(); //Signal that something has been extracted
    return msg;
  }

  public synchronized PSMDMgrMessage getCommandNoWait()
  {
    PSMDMgrMessage msg = (PSMDMgrMessage)commandQueue.dequeue(); //Extract first element
    notify(); //Signal that something has been extracted
    return msg;
  }

//Queues the execution mode, as a hex string, for the UI
  public void sendExeMode()
  {
	String exeMode = Integer.toHexString(mSerExeMode) ;
    mExeModeQueue.add(exeMode) ;
  }

  public String getExeMode()
  {
	String msg = null;
	if ( mExeModeQueue.size() > 0 ) //If contains something
		msg = mExeModeQueue.remove(0);
    return msg;
  }

//Execution mode sent to the server
  public void setSerExeMode(int eMode)
  {
	if ( eMode > 0 ) mSerExeMode = eMode ;
  }

  public int getSerExeMode()
  {
    if ( mCurLine == mStopLine ) mSerExeMode = SERVER_REPORT ;
    return mSerExeMode ;
  }

  public synchronized void putCommand(PSMDMgrMessage command)
  {
	if ( commandQueue.size() > 0 ) //If the queue contains a command
	{
		try
		{
			wait(); //Do not override the previous command
		}
		catch (InterruptedException e)
		{
			SPDUtils.logError(e);
		}
	}
    commandQueue.enqueue(command, false); //Add the command to the end of the queue
	notify(); //Signal that something has been put in the queue
  }

  // Notify the waiting debug JVM server thread, if there is any
  public synchronized void notifyServerThread()
  {
    if ( jvmServerThread != null )
    {
      jvmLinkedToDebugRc = 0;
      jvmServerThread.interrupt(); //Use interrupt to wake the waiting thread
      jvmServerThread = null; //Release the thread
    }
    notify();
  }

  public void setStackFrame(int stackFrame) { this.stackFrame = stackFrame; }

  public int  getStackFrame() { return stackFrame; }

  public String getJvmDebugIP() { return jvmDebugIP; }

  public String getITimestamp() { return itimestamp; }

  public int getJvmDebugPort() { return jvmDebugPort; }

  public ClientRoutine getCliRoutine() { return cliRoutine; }

  public String getRoutineId() { if ( cliRoutine != null ) return cliRoutine.getRoutineId(); else return null; }

  public String getRoutineType() { if ( cliRoutine != null ) return cliRoutine.getRoutineType(); else return null; }

  public int    getRoutineLanguage() { if ( cliRoutine != null ) return cliRoutine.getRoutineLanguage(); else return -1; }

  public String getRoutineSchema() { if ( cliRoutine != null ) return cliRoutine.getRoutineSchema(); else return null; }

  public String getRoutineName() { if ( cliRoutine != null ) return cliRoutine.getRoutineName(); else return null; }

  public String getModuleName() { if ( cliRoutine != null ) return cliRoutine.getModuleName(); else return null; }


  public String getSpecificSchema() { if ( cliRoutine != null ) return cliRoutine.getSpecificSchema(); else return null; }

  public String getSpecificName() { if ( cliRoutine != null ) return cliRoutine.getSpecificName(); else return null; }

  public String getVersion() { if ( cliRoutine != null ) return cliRoutine.getVersion(); else return null; }

  public String getTimestamp() { if ( cliRoutine != null ) return cliRoutine.getTimestamp(); else return null; }

  public void setWaitingThread(SessionThread serverThread)
  {
    commandQueue.setWaitingThread(serverThread);
  }

  public boolean isCommandQueueEmpty()
  {
    return commandQueue.isEmpty();
  }

//Terminate the routine by adding an END exe mode message to its command queue
  public synchronized void shutdown()
  {
    mProcState = RTN_STATE_END;
    byte xmlReport[] = PSMDMgrComposer.composeCmdExeMode(SERVER_END);
    PSMDMgrMessage msg = new PSMDMgrMessage(xmlReport, null);
    commandQueue.enqueue(msg, false);
    notify(); //Signal that something has been put in the queue
  }

  public void setDebugJVMWaitingThread(SessionThread serverThread)
  {
    jvmServerThread = serverThread;
  }

  public synchronized void interruptJVMServerThread(int jvmLinkedRc)
  {
    jvmLinkedToDebugRc = jvmLinkedRc;
    if ( jvmServerThread != null )
    {
      jvmServerThread.interrupt(); //Use interrupt to wake the waiting thread
      jvmServerThread = null; //Release the thread
    }
  }


  public int getLinkedToDebugJVMRc()
  {
    return jvmLinkedToDebugRc;
  }

//The thread waiting for the initial breakpoint
  public void setInitialBkptWaitingThread(SessionThread serverThread)
  {
    fInitBkptServerThread = serverThread;
  }

  public void interruptInitBkptServerThread()
  {
    if ( fInitBkptServerThread != null )
    {
    	//Use interrupt to wake the waiting thread
    	fInitBkptServerThread.interrupt();
    	//Release the thread
    	fInitBkptServerThread = null;
    }
  }

  public void processSendOptions(ByteArrayBuffer buf, int cliOptionsSQN, int sessionTimeout, int maxVarReportSize)
  {
    if ( optionsSQN != cliOptionsSQN )
    {
        buf.append(PSMDMgrComposer.composeOptions(sessionTimeout, maxVarReportSize));
        optionsSQN = cliOptionsSQN;
    }
  }

  @Override
  public String toString()
  {
    return "SessionRoutine " + cliRoutine.getRoutineId();
  }

  public String  getExeModeStr()
  {
	int mode = getSerExeMode();
	if ( mode == SERVER_INIT )        return "SERVER_INIT"      ;
    if ( mode == SERVER_MORE )        return "SERVER_MORE"      ;
    if ( mode == SERVER_REPORT )      return "SERVER_REPORT"    ;
    if ( mode == SERVER_READMORE )    return "SERVER_READMORE"  ;
    if ( mode == SERVER_PAUSE )       return "SERVER_PAUSE"     ;
    if ( mode == SERVER_MORE )        return "SERVER_MORE"      ;
    if ( mode == SERVER_RUN )         return "SERVER_RUN"       ;
    if ( mode == SERVER_RUN2LINE )    return "SERVER_RUN2LINE"  ;
    if ( mode == SERVER_END )         return "SERVER_END"       ;
    if ( mode == SERVER_TERMINATE )   return "SERVER_TERMINATE" ;
    return "";
  }
}
