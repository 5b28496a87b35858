package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * @ingroup SPD3suitesmgr
 * @ingroup SPD3classsmgrSessionConnection
 * @ingroup SPD3suiteserver
 * @ingroup SPD3classserverSessionConnection
 * 
 * Class which supports a specific connection for a client.
 */
public class SessionConnection
{
	// connection states
	public static final short CON_STATE_INIT = 10;
	public static final short CON_STATE_ACTIVE = 20;
	public static final short CON_STATE_END = 30;
	
	protected String        		        	mConnectionId;				// connection ID
	protected Stack<SessionRoutine> 			mCallStack;					// routine call stack
	protected Hashtable<String, Integer>		mCmdBuffer;					// buffer for storing client commands
	protected int							    mStepOverIndex;			    // routine call stack index for step over
	protected int							    mStepReturnIndex;			// routine call stack index for step return
	protected short 							mProcState;
	protected int								mPSMDCommand_exit = 0;		// exit flag, reset when a routine is entered
	
	// Queue which records the control messages except for STATUS_REPORT from client to servers
	protected PSMDMgrMessageQueue   mCommandQueue; 

	protected boolean connectionActive = true;
	
	// second queue buffering execution mode commands (as hex strings)
	// until they are actually needed later on
	protected Vector command2Queue;
    protected PSMDMgrMessage initWatchList = null;
  
	/**
	 * Constructor
	 *
	 * @param connectionId connection ID.
	 */
	public SessionConnection(String connectionId)
	{
		mConnectionId = connectionId;
		mCallStack = new Stack<SessionRoutine>();
		mCmdBuffer = new Hashtable<String, Integer>();

		command2Queue = new Vector<String>();
		mStepOverIndex = 0;
		mStepReturnIndex = 0;
		mProcState = CON_STATE_ACTIVE;
		mCommandQueue = new PSMDMgrMessageQueue("Command Queue(cid:"+ connectionId + ")");

  	}

	/**
	 * Retrieve the connection id.
	 *
	 * @return Connection id..
	 */
	public String getId()
	{
		return mConnectionId;
	}
 
	public void setStepOverIndex()
	{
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
	
	/**
	 * Retrieve the number of routines on the call stack.
	 *
	 * @return The size of the call stack.
	 */
	public int getCallStackSize()
	{
		return mCallStack.size();
	}

	public void setPSMDCommandExit(int ex)
	{
		mPSMDCommand_exit = ex;
	}
	
	/**
	 * Push a routine onto the call stack, inheriting the execution mode of its parent.
	 *
	 * @param routine The routine entered.
	 * @param cliExeMode The client execution mode.
	 */
	public void enterRoutine(SessionRoutine routine, int cliExeMode)
	{
		int stackIndex = mCallStack.size();
		
		if(stackIndex >= 1){
			SessionRoutine parent = mCallStack.get(stackIndex - 1);
			int exeMode = parent.getSerExeMode();
			if((exeMode == 2) && (cliExeMode == 1012)){
				exeMode = 6;
			}
			routine.setSerExeMode(exeMode);
		}
		
		routine.setStackFrame(stackIndex);
		mCallStack.push(routine);
		
		mPSMDCommand_exit = 0;
		
		Integer iLine = getFromCmdBuffer(routine.getRoutineId());
		
		if (iLine != null)
		{
			routine.setStopLine(iLine);
		}		
	}
	
	public int getExeExitRoutine(double version){
		SessionRoutine rtn = mCallStack.peek();
	
		if( (rtn != null) && (1 == rtn.getRoutineLanguage()) && (version > 1.01) && (mPSMDCommand_exit == 0)){
			return 0;
		} else{
			return 1;
		}
	}
	
	/**
	 * Remove the given routine from the stack.
	 *
	 * @param routineId Routine id.
	 * @return The size of the call stack.
	 */
	public int exitRoutine(String routineId)
	{
		mCallStack.pop();
		
		if(mCallStack.size() == 0){
			mCmdBuffer.clear();
		}
		return mCallStack.size();
	}

	/**
	 * Pop the call stack until the routine is reached.
	 *
	 * @param routineId Routine id.
	 */
	public void popUntilHit(String routineId){
		if (!mCallStack.empty())
		{
			SessionRoutine rtn = mCallStack.pop();
			rtn.shutdown();
			
			while (rtn!=null && !rtn.getRoutineId().equals(routineId))
			{
				rtn = mCallStack.pop();
	        	rtn.shutdown();
			}
		}
	}

	/**
	 * Retrieve the topmost routine from the call stack.
	 *
	 * @return Topmost routine.
	 */
	public SessionRoutine getTopRoutine()
	{
		if (mCallStack.size() > 0){
			return  mCallStack.peek();
		} else{
			return null;
		}
	}

	/**
	 * Retrive the routine with the given id from the call stack.
	 *
	 * @param routineId Routine id.
	 * @return The session routine.
	 */
	public SessionRoutine getRoutine(String routineId)
	{
		for (int i=mCallStack.size()-1; i >= 0; i--)
		{
			SessionRoutine rtn = mCallStack.get(i);

			if (rtn.getRoutineId().equals(routineId))
			{
				return rtn;
			}
		}
		
		return null;
	}

	public void updateExeModeForParentRoutines(int exeMode){

		for (int i=mCallStack.size()-1; i >= 0; i--)
		{
			SessionRoutine rtn = mCallStack.get(i);
			rtn.setSerExeMode(exeMode);
		}
	}

	
	public SessionRoutine getRoutine(int stackFrame)
	{	
		SessionRoutine rtn = null;
		
		// the stack frame is the index into the call stack
		if(mCallStack.size()>=stackFrame+1){
			rtn = mCallStack.get(stackFrame);
		}
		
		return rtn;
	}

	/**
	 * Shuts down the routines in this connection.
	 */
	public void shutdown()
	{
        mProcState = CON_STATE_END;

		for (Enumeration<SessionRoutine> e=mCallStack.elements(); e.hasMoreElements(); )
		{
			SessionRoutine rtn = e.nextElement();
			rtn.shutdown();
		}
	}

	/**
	 * Check if this routine exists in the call stack.
	 *
	 * @param routineId Routine id.
	 * @return True if the stack contains this routine id, otherwise false.
	 */
	public boolean contains(String routineId)
	{
		for (Enumeration<SessionRoutine> e=mCallStack.elements(); e.hasMoreElements(); )
		{
			if (e.nextElement().getRoutineId().equals(routineId))
			{
				return true;
			}
		}
			
		return false;
	}
	
	/**
	 * Build a call stack report for the given event.
	 */
	public PSMDMgrMessage genReportCallStack(String event)
	{
		ArrayList<String> list = new ArrayList<String>();
		String ip="";
		
		for (Enumeration<SessionRoutine> e=mCallStack.elements(); e.hasMoreElements(); )
		{
			SessionRoutine rtn = e.nextElement();
			ip = rtn.getJvmDebugIP();
			
			if(ip == null || (ip != null && ip.length() == 0))
				ip = "-";
			
			list.add(rtn.getRoutineId() + "*" + rtn.getStackFrame() + "*" + rtn.getITimestamp() + "*" + rtn.getCurLine()
					  + "*" + ip + "*" + rtn.getJvmDebugPort());
		}
		
        byte[] xmlReport = PSMDMgrComposer.composeRptCallStack(mConnectionId, event, list);
        PSMDMgrMessage report = new PSMDMgrMessage(xmlReport, null);
        report.saveReplyInfo(mConnectionId);
        
        return report;
	}
	
	/**
	 * Store the stop line for the given routine.
	 *
	 * @param rid The routine id.
	 * @param line The stop line
	 */
	public void addToCmdBuffer(String rid, Integer line)
	{
		mCmdBuffer.put(rid,line);
	}

	/**
	 * Remove and return the stop line stored for this routine.
	 * 
	 * @param rid The routine id.
	 * @return The stop line for this routine, otherwise null.
	 */
	public Integer getFromCmdBuffer(String rid)
	{
		if (mCmdBuffer.containsKey(rid))
		{
			return mCmdBuffer.remove(rid);
		}	
		
		return null;
	}

	/**
	 * Get the connection id.
	 *
	 * @return Connection id.
	 */
	@Override
	public String toString()
	{
		return mConnectionId;
	}
	
	void printCallStack()
	{
		SessionRoutine rtn=null;
		
		System.out.println("\n\n printCallStack");
		
		for (int i=mCallStack.size()-1; i >= 0; i--)
		{
			rtn = mCallStack.get(i);
			System.out.println(rtn.getRoutineName() + " serExeMode: " + rtn.getExeModeStr());
		}
	}	
	
	/**
	 * Receives a control command from the client and inserts it into the FIFO control command queue.
	 * 
	 * @param command Client message
	 */
	 public synchronized void putCommand(PSMDMgrMessage command){
	 	if (mCommandQueue.size() > 0) {
			try {
				wait(50);
			} catch (InterruptedException e) {
				SPDUtils.logError(e);
			}
		}
 
	 	SPDUtils.logText("putCommand - command: " + command);
	 	
        mCommandQueue.enqueue(command, false);
        notify();
	 }
	 
	/**
	 * Retrieve the earliest control command from the command queue, waiting up to the given timeout
	 * if the queue is empty.
	 * 
	 * @return The command received from the client, or null if none arrived.
	 */
	public synchronized PSMDMgrMessage getCommand(long timeout)
	{
		if (mCommandQueue.size() == 0 && timeout > 1) {
			try {
				wait(timeout);
			} catch (InterruptedException e) {
				SPDUtils.logError(e);
			}
		}
		
		PSMDMgrMessage msg = (PSMDMgrMessage) mCommandQueue.dequeue();
		notify();
		
		return msg;
	}
	
	public boolean isConnectionActive(){
		return connectionActive;
	}
	
	public void setConnectionActive(boolean conActive){
		connectionActive = conActive;
	}
	
	public void addToCommand2Queue(int serExeMode){

		String exeMode = Integer.toHexString(serExeMode);

		command2Queue.add(exeMode);
	}
	
	
	public String getFromCommand2Queue(){

		String msg = null;
		
		if (command2Queue.size() > 0) {
			msg = (String)command2Queue.remove(0);
		}

		return msg;
	}
	
	public void saveInitWatchList(PSMDMgrMessage msg){
		initWatchList =msg;
	}
	
	public PSMDMgrMessage getInitWatchList(){
		return initWatchList;
	}

}
