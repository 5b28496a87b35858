package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.util.Enumeration;
import java.util.Vector;

/**
 *   This class represents a single Remote Debugger Client, and 
 *   maintains information pertaining to this Client.  The objectives of this class include:
 *        -- centralized point of client related information
 *        -- all functionality pertaining to the client should go through 
 *		 this class 
 *   
 *
 */
public class SessionClient {
	
	// Java Client process State:
	
	public static final short EXEMODE_UNKNOWN 		= 1000;		/* UNKNOWN */
	public static final short EXEMODE_PAUSE 		= 1004;		/* Pause */
	public static final short EXEMODE_STEPINTO 		= 1008;		/* Step Into */
	public static final short EXEMODE_STEPOVER 		= 1012;		/* Step Over */
	public static final short EXEMODE_STEPRETURN 	= 1016;		/* Step Return */
	public static final short EXEMODE_RUNTOLINE 	= 1020;		/* Run To Line */
	public static final short EXEMODE_RUN 			= 1024;		/* Run */
	public static final short EXEMODE_END 			= 1028;		/* End command from client */
	public static final short EXEMODE_TERMINATE 	= 1032;		/* Terminate command from client */
	public static final short EXEMODE_TIMEDOUT 		= 1036;		/* Session timed out */
	
	//Process States
	public static final short CLI_STATE_ACTIVE   = 20;			 // Process is Active
	public static final short CLI_STATE_SHUTDOWN = 40;			 // Process is SHUTING DOWN

	public static final String SYS_INIT = "SYS_INIT"; 				// Root routine name for the system

		public static final int  MIN_SESSIONTIMEOUT = 30; 			// Min Session Timeout
		public static final int  MAX_SESSIONTIMEOUT = 1800; 		// Max Session Timeout
		public static final int  MIN_VARREPORTSIZE = 64;			// Min Variable Report Size
		public static final int  MAX_VARREPORTSIZE = 8192; 			// Max Variable Report Size
		
	protected String clientId;                 						// Client Process Name
	protected Vector<String> supportTypes;                    			// list of supported routines
	protected Vector<SessionConnection> mConnections; 					// list of connections
	protected PSMDMgrMessageQueue reportQueue;      					// Report List from the Server Threads
	protected boolean isTimedOut;                   					// the process has timed out
	protected int mCliExeMode;						// Client Execution Mode
	private Vector<ClientRoutine> cliRoutines;         					// list of client routines
	protected int optionsSQN;                       					// options squence number
	protected int mSessionTimeout;						// Client Session Timeout
	protected int mMaxVarReportSize;					// Max VarReport Size
	protected short mProcState;						// Client State
	
	// Message Version for Client Interface
	protected String mClientRequestVersion = "1.0"; 				// Default Client Request Message Version
	
	// Subset of Supported Server Versions for Client Request Message Versions
	private int mServerRequestVersion_major 	= 1;			// Default Server Request Message Version
	private int mServerRequestVersion_minor 	= 0;			// Used as Conditional Values by Server to handle old versions
	
	private int mClientRequestVersion_major  	= 1;			// Default Client Request Message Version
	private  int mClientRequestVersion_minor 	= 0;			// Used as Conditional Values by Server to handle old versions

	/**
	 * Constructor
	 *   mClientRequestVersion is used as the Client Request Message Version, 
	 *   but will be updated if 'setClientRequestVersion' is called
	 */
	public SessionClient (String clientId) 
	{
		this.clientId = clientId;
		this.supportTypes = new Vector<String> ();
		this.mConnections = new Vector<SessionConnection> ();
		this.reportQueue = new PSMDMgrMessageQueue ("Report Queue(cli:" + clientId + ")");
		this.isTimedOut = false;
		this.cliRoutines = new Vector<ClientRoutine> ();
		this.optionsSQN = 0;
		// Both defaults are 80. This lies within the timeout range of 30 to 1800 and within the
		// report size range of 64 to 8192.
		this.mSessionTimeout = 80;
		this.mMaxVarReportSize =  80;
		this.mCliExeMode = EXEMODE_UNKNOWN;
		this.mProcState  = CLI_STATE_ACTIVE;
	}
        
            @Override
	protected void finalize ()
	{
	}

	// Return the SessionClient's Process State
	public short getProcessState ( ) {
		return( mProcState );
	}
	
	// Set the SessionClient's Process State
	public void setProcessState ( short state ) {
		mProcState = state;
	}
	
	public String getClientId () {
		return this.clientId;
	}

	public boolean getIsTimeout () {
		return this.isTimedOut;
	}
		
	/**
	 * For example 4.0, 3.3 and 1.3 are fast, but 3.2, 2.9 and 1.2 are not. No 2.x version is ever
	 * fast.
	 */
	private boolean isFastPerMode(){
		// fast performance mode needs server version 4.x or later, 3.3+ or 1.3+
		if (this.mServerRequestVersion_major >= 4
				|| (this.mServerRequestVersion_major == 3 && this.mServerRequestVersion_minor >= 3)
				|| (this.mServerRequestVersion_major == 1 && this.mServerRequestVersion_minor >= 3))
			return true; 
		else 
			return false;		
	}

	public void setIsTimeout (String conID, boolean b) {
		// The timeout report is queued before the mode changes. The mode becomes EXEMODE_TIMEDOUT
		// whatever the value of b.
		reportTimeout (conID);
		this.mCliExeMode = EXEMODE_TIMEDOUT;
		this.isTimedOut = b;
	}

	public int getSessionTimeout() {
		return this.mSessionTimeout;
	}

	public void setSessionTimeout(int SessionTimeout) {
		this.mSessionTimeout = SessionTimeout;
	}
	
	public int getCliExeMode() {
		return this.mCliExeMode;
	}
	
	// If the Client has no pending connections, then ExeMode need to be set to UNKNOWN
	public void resetExeModeIfNoConnection()
	{
		if(this.mConnections.size() == 0) {
			this.mCliExeMode = EXEMODE_UNKNOWN;
			// The timeout flag is cleared together with the mode, so a new connection starts
			// without a timed-out state.
			this.isTimedOut = false;
		}
	}

	// Set the Client Request Message Version
	//   Syntax of Version is <major>.<minor> - look for 'period' in String, and parse int's
	public void setClientRequestVersion(String ver) 
	{
		if (ver != null) {				
			// The raw string is stored before parsing. Without a period, or with one at index 0,
			// only the string changes and major and minor keep their earlier values. If parseInt
			// fails on the minor part, major has already been updated when the exception leaves
			// this method.
			this.mClientRequestVersion = ver;
			int ind = ver.indexOf('.');
			if (ind > 0) {
				// Parse the 'major' and 'minor' versions Values
				String sub = ver.substring(0, ind);
				this.mClientRequestVersion_major = Integer.parseInt(sub);
				sub = ver.substring(ind+1);
				this.mClientRequestVersion_minor = Integer.parseInt(sub);
			}
		}
		return;
	}

	public void setServerRequestVersion (String ver)
	{
		if (ver != null)
		{
			// Only the parsed ints are kept, and isFastPerMode reads them. A value with no period
			// leaves the defaults of 1.0 in place.
			int ind = ver.indexOf('.');
			if (ind > 0)
			{   // Parse the 'major' and 'minor' versions Values
				String sub = ver.substring(0, ind);
				this.mServerRequestVersion_major = Integer.parseInt(sub);
				sub = ver.substring(ind+1);
				this.mServerRequestVersion_minor = Integer.parseInt(sub);
			}
		}
		return;
	}
	
	// Return the Client Version read in setClientRequestVersion
	public double getClientRequestVersion() 
	{
		double retValue = 1.0;
		
		// Prevent Numberformat Exception
		try {
			// The whole string is read as one double, which can differ from the stored major and
			// minor ints. For example "1.10" gives 1.1 here but minor 10 in
			// setClientRequestVersion.
			retValue = Double.parseDouble(this.mClientRequestVersion);
			} catch (Exception e) {
				SPDUtils.logError(e);
		}
		
		return(retValue);
	}
	
	// Return the Client Version
	public String getClientVersion() 
	{
		return(this.mClientRequestVersion);
	}

	public void addSupportType (int type, int lang) {
		// Entries are kept as "type-lang", for example type 3 and language 1 give "3-1".
		// Duplicates are kept.
		this.supportTypes.add (type+"-"+lang);
	}

	public SessionConnection addConnection (String connectionId) 
	{
		SessionConnection con = new SessionConnection (connectionId);
		this.mConnections.add (con);		
		
		return con;
	}

	public SessionConnection getConnection (String connectionId)  
	{
		SessionConnection con = null;
		for(int i = 0; i < this.mConnections.size(); i++) {
			con = this.mConnections.get (i);
			// The match ignores case, and the first matching connection in insertion order wins.
			if(con.getId ().equalsIgnoreCase (connectionId)) {
				return con;
			}
		}
		return null;
	}
	
	public SessionConnection getConnection () 
	{
		// Returns the oldest connection, or null when there is none.
		Enumeration<SessionConnection> e = this.mConnections.elements ();
		if ( e.hasMoreElements () ) {
			return e.nextElement ();
		}
		return null;
	}

	public SessionRoutine getTopRoutine (String connectionId) 
	{
		SessionConnection con = getConnection (connectionId);
		if (con != null) {			
			return con.getTopRoutine ();
		}
		
		return null;
	}

	public SessionRoutine getRoutine (String connectionId, String routineId) 
	{
		SessionConnection con = getConnection (connectionId);
		if (con != null) {
			return con.getRoutine (routineId);
		}
		
		return null;
	}

	public SessionRoutine getRoutine (String connectionId, int stackFrame) 
	{
		SessionConnection con = getConnection (connectionId);
		if (con != null) {
			return con.getRoutine (stackFrame);
		}
		
		return null;
	}

	public SessionConnection remConnection (String connectionId) 
	{   // Does not remove anything
		return null;
	}

	// We will remove the connection from the client if it doesn't have any routines
	public void removeConIfEmpty (String connectionId) 
	{		
		SessionConnection con = getConnection (connectionId);
		if (con.getCallStackSize () == 0) {
			
			// Connection has No CallStack left, Remove this Connection
			this.mConnections.remove (con);
			this.mCliExeMode = EXEMODE_UNKNOWN;
		}
		
	}
	
	// Check if this type, lang pair is supported.
	public boolean isSupported (int routineType, int routineLanguage) 
	{		
		boolean match = false;
		// The target has the same "type-lang" form used by addSupportType.
		String target = routineType + "-" + routineLanguage;
		String s;
		Enumeration<String> e = this.supportTypes.elements ();
		while (e.hasMoreElements ()){
			s = e.nextElement ();
			if(s.equalsIgnoreCase (target))			{
				match = true;
				break;
			}
		}
		return match;
	}

	/**
	 * Routing depends on both major versions. When the server and the client are both 4 or later,
	 * the report is queued as given and the connection id is not checked. Otherwise it is queued
	 * only when the id and report are non-null, the connection is known and has a top routine, and
	 * the reply info of that top routine is saved first. Returns false when nothing was queued.
	 */
	public boolean ser_putReport (String connectionId, PSMDMgrMessage report)
	{
		if(this.mServerRequestVersion_major >= 4 && this.mClientRequestVersion_major >= 4)
		{
			// Assume the Message contains the Necessary Connection Info 
			this.reportQueue.enqueue(report, interruptSleepingThread ()); 
			return(true);
		}
		else
		{
			if ( connectionId != null && report != null ) 
			{
				
				SessionConnection con = getConnection (connectionId);
				if ( con != null ) 
				{
					SessionRoutine rtn = con.getTopRoutine ();
					if ( rtn != null ) 
					{
						report.saveReplyInfo (connectionId, rtn.getRoutineId (), rtn.getStackFrame());
						this.reportQueue.enqueue (report, interruptSleepingThread ());
						return(true);
					}	
				}
			}
			return(false);
		}
	}
	
	public PSMDMgrMessage cli_getReport () {
		
		// Returns null rather than waiting when the queue is empty.
		if ( this.reportQueue.size () > 0 ) {
			return (PSMDMgrMessage) this.reportQueue.dequeue();
		}
		return null;

	}

	public void shutdown () 
	{
		// Set the Sessions Process State
		this.mProcState = CLI_STATE_SHUTDOWN;
		
		// Signal Pending Client threads to 'Shutdown'
		Enumeration<SessionConnection> e = this.mConnections.elements ();
		while (e.hasMoreElements ())
		{
			SessionConnection con = e.nextElement ();
			con.shutdown();
		}
	}

	// The client thread can only get a new request if no more reports in the queue             
	public void setWaitingThread (SessionThread clientThread)
	{
		this.reportQueue.setWaitingThread (clientThread);
	}

	public boolean isReportQueueEmpty () {
		return this.reportQueue.isEmpty ();
	}

    protected ClientRoutine lookupCliRoutine (String rid) 
	{  // NOTE: this method is not thread safe!
		
		ClientRoutine rtn = null;
        // Matching ignores case. On a miss, a new routine is added and returned, so the list grows
        // with each unknown id.
        for(int i = 0; i < this.cliRoutines.size(); i++) {
			rtn = this.cliRoutines.get(i);
			if (rtn.getRoutineId().equalsIgnoreCase (rid)) {
				return rtn;
			}
		}
		
		// not found: add an empty routine for this id
		rtn = new ClientRoutine (rid);
		this.cliRoutines.add (rtn);
		return rtn;
	}

    public SessionRoutine ser_procEnterRoutine (PSMDMgrNode node,
			String jvmIP) 
	{
		SessionConnection con = getConnection (node.getConnectionId ());
		// An unknown connection id creates the connection on entry.
		if (con == null)  { // the connection is not found, we assume it is a new one
			con = addConnection (node.getConnectionId ());
		}
		
		// Not to use the top level of the nodes any more.        
		PSMDMgrNode fNode = node.getFirstNode (); // first routine node.

		// java routine's jvm information is set to JVM the Routine is running under
		String finalIP = fNode.getJVMDebugIP ();
		// Only for language 1 does a missing or empty JVM address fall back to the jvmIP argument.
		if (fNode.getLanguage () == 1) {
			if(finalIP == null || finalIP.isEmpty())
				finalIP = jvmIP;
		}

		// The lookup never returns null. A ClientRoutine is initialized from the first node that
		// names it, and later entries reuse it along with its breakpoints.
		ClientRoutine cRtn = lookupCliRoutine (fNode.getRoutineId ());
		if (!cRtn.isInitialized ())
			cRtn.initialize (fNode);

		SessionRoutine rtn = new SessionRoutine (cRtn, finalIP, fNode.getJVMDebugPort (), fNode.getITimestamp ());
		
		// This runs before enterRoutine, so the check for whether any connection lacks this
		// routine id sees the call stacks as they were before this entry.
		reportAddRoutine (rtn);

		con.enterRoutine (rtn, this.mCliExeMode);
		
		// Skip over 'CallStack' Reporting for 'SYS_INIT' Routine Entry
		if ( ! SYS_INIT.equalsIgnoreCase(rtn.getRoutineName()))
		{
			reportCallStack (con, "enter");			
		}
		
		return rtn;
	}

    public void ser_procExitRoutine (PSMDMgrNode node, SessionConnection con)  
	{
		int parentStackFrame = con.exitRoutine (node.getRoutineId ());
		reportCallStack (con, "exit");
		// A parent frame of 0 means the call stack is now empty. Any other value wakes the new top
		// routine.
		if(parentStackFrame == 0)
			remConnection (node.getConnectionId ());
		else 
		{
			// Otherwise, tell the parent routine to wake up the parent routine and switch to that routine.         
			SessionRoutine rtn = con.getTopRoutine ();
			rtn.sendExeMode ();
		}
		
		// Check whether we need to reset the Client Routine ExeMode 
		resetExeModeIfNoConnection ();
		
		// Hold up the exit by 3 seconds
		try {
			// Every exit is held for 3 seconds, and an interrupt during the wait is ignored.
			Thread.sleep(3000);
		} catch (Exception e){}
	}
	
	public void cli_procCommandForMgr (SessionConnection con, PSMDMgrNode node)
	{
		// Without a connection, the command applies to the first connection, if there is one.
		if (con == null)
			con = getConnection ();
		
	    // Record the exit mode the the connection - need to do this *before*
		// calling getTopRoutine because that affects the threads state
		if (con != null)
			con.setPSMDCommandExit (node.getExit ());		
			
		SessionRoutine rtn = null;
		if (con != null)
			rtn = con.getTopRoutine ();

		// Manager Commands : 1. End 2. Terminate 3. Options
		if (node.getNodeName ().equals ("End")) {
			
			// set the execution mode for the client
			this.mCliExeMode = EXEMODE_END;
			
			// Language 1 routines get no message here. Only the client mode changes.
			if (rtn != null && 1 != rtn.getRoutineLanguage() )
			{
				// send the execution mode to the routine
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode ( 10 );
				PSMDMgrMessage msg = new PSMDMgrMessage (xmlReport, null);
				rtn.putCommand (msg);
	
				// propagate the end status.
				// go through the list to find out the first parent which is getting blocked			
				con.updateExeModeForParentRoutines (10);
			}
		}		
		else if (node.getNodeName ().equals ("Terminate")) {
			
			// set the execution mode for the client
			this.mCliExeMode = EXEMODE_TERMINATE;
			
			if (rtn != null && 1 != rtn.getRoutineLanguage())
			{
				// We'll set the execution mode of the top routine
				// then call to ask it to wake up and check its execution  
				// mode. 
				rtn.setSerExeMode (12);
				rtn.sendExeMode ();
				
				// send the execution mode to the routine
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode ( 12 );
				PSMDMgrMessage msg = new PSMDMgrMessage (xmlReport, null);
				rtn.putCommand (msg);
				
				// go through the list to find out the first parent which is getting blocked 
				con.updateExeModeForParentRoutines ( 12 );
			}
		}
		else if (node.getNodeName ().equals ("Options"))
		{
			//save session time out here if valid
			if (node.getSessionTimeout () >= MIN_SESSIONTIMEOUT && node.getSessionTimeout () <= MAX_SESSIONTIMEOUT) {
				this.mSessionTimeout = node.getSessionTimeout ();
				// Each accepted value bumps the sequence separately. If both values are in range,
				// optionsSQN grows by 2. An out-of-range value, such as a timeout of 20, is
				// ignored without a bump.
				this.optionsSQN += 1; // there is a new value in the options.
			}

			// save maxVarReportSize here
			if(node.getMaxVarReportSize () >= MIN_VARREPORTSIZE && node.getMaxVarReportSize () <= MAX_VARREPORTSIZE) 
			{
				this.mMaxVarReportSize = node.getMaxVarReportSize ();
				this.optionsSQN += 1; // there is a new value in the options.
			}
			
			// Options go only to a top routine whose sequence number differs from the client's,
			// and never to a language 1 routine. Storing the number afterwards keeps the same
			// options from being sent twice.
			if ( rtn != null && this.optionsSQN != rtn.getOptionsSQN () && 1 != rtn.getRoutineLanguage() )
			{
				// send the new options to the non-Java routine
				byte[] xmlReport = PSMDMgrComposer.composeCmdOptions (this.mSessionTimeout, this.mMaxVarReportSize);
				PSMDMgrMessage msg = new PSMDMgrMessage (xmlReport, null);
				rtn.putCommand (msg);
				rtn.setOptionsSQN (this.optionsSQN);
			}
		}
	}	
	
    public void cli_procCommandForCon (SessionConnection con,  PSMDMgrNode node) 
	{	
    	// Record the exit mode the the connection - need to do this *before*
		// calling getTopRoutine because that affects the threads state
		if ( con != null) con.setPSMDCommandExit (node.getExit ());
		
		// Connection Commands : 1. Pause 2.StepInto 3.StepOver 4.StepReturn 5.Run 6.RunToLine
		if (node.getNodeName ().equals ("Pause")) 
		{	
			// set the execution mode for the client
			this.mCliExeMode = EXEMODE_PAUSE;
			
			// go through the list to find out the first parent which is getting blocked 
			con.updateExeModeForParentRoutines (2);

			SessionRoutine rtn = con.getTopRoutine (); // the currently running routine.
			
			if ( rtn != null && 1 != rtn.getRoutineLanguage() ) 
			{
				// We'll set the execution mode of the top routine
				// then call to ask it to wake up and check its execution  
				// mode. 
				rtn.setSerExeMode (2);
				rtn.sendExeMode ();

				// send the execution mode to the routine
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode ( 2 );
				PSMDMgrMessage msg = new PSMDMgrMessage (xmlReport, null);
				rtn.putCommand (msg);		  
			}
		} 
		else if (node.getNodeName ().equals ("StepInto")) 
		{		  
			// set the execution mode for the client
			this.mCliExeMode = EXEMODE_STEPINTO;  
			
			// go through the list to find out the first parent which is getting blocked
			con.updateExeModeForParentRoutines (2); 

			SessionRoutine rtn = con.getTopRoutine (); // the currently running routine.
			
			if ( rtn != null && 1 != rtn.getRoutineLanguage() ) 
			{
				// We'll set the execution mode of the top routine
				rtn.setSerExeMode (2);
				
				// send the execution mode to the routine
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode (2);
				PSMDMgrMessage msg = new PSMDMgrMessage (xmlReport, null);
				rtn.putCommand (msg);
			}
		} 
		else if (node.getNodeName ().equals ("StepOver"))
		{
			// set the execution mode for the client
			this.mCliExeMode = EXEMODE_STEPOVER;
			
			// The step-over index is set before the parent routines are updated and before the top
			// routine is read.
			con.setStepOverIndex ();
			// go through the list to find out the first parent which is getting blocked 
			con.updateExeModeForParentRoutines (2);

			SessionRoutine rtn = con.getTopRoutine (); // the currently running routine.
			
			if ( rtn != null && 1 != rtn.getRoutineLanguage() )
			{
				// We'll set the execution mode of the top routine
				rtn.setSerExeMode (2);
				
				// send the execution mode to the routine
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode (2);
				PSMDMgrMessage msg = new PSMDMgrMessage (xmlReport, null);
				rtn.putCommand (msg);
			}
		} 
		else if (node.getNodeName ().equals ("StepReturn"))
		{
			// set the execution mode for the client
			this.mCliExeMode = EXEMODE_STEPRETURN;
			
			con.setStepReturnIndex ();

			// go through the list to find out the first parent which is getting blocked
			con.updateExeModeForParentRoutines (2);

			SessionRoutine rtn = con.getTopRoutine (); // the currently running routine.
			
			if ( rtn != null && 1 != rtn.getRoutineLanguage() )
			{
				// We'll set the execution mode of the top routine
				rtn.setSerExeMode (10);
				
				// send the execution mode to the routine
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode (10);
				PSMDMgrMessage msg = new PSMDMgrMessage (xmlReport, null);
				rtn.putCommand (msg);
	        }
		} 
		else if (node.getNodeName ().equals ("Run"))
		{
			// set the execution mode for the client
			this.mCliExeMode = EXEMODE_RUN;
			
			// go through the list to find out the first parent which is getting blocked 
			con.updateExeModeForParentRoutines (6);

			SessionRoutine rtn = con.getTopRoutine (); // the currently running routine.
			
			if ( rtn != null && 1 != rtn.getRoutineLanguage() )
			{
				// We'll set the execution mode of the top routine
				rtn.setSerExeMode (6);
				
				// send the execution mode to the routine
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode (6);
				PSMDMgrMessage msg = new PSMDMgrMessage (xmlReport, null);
				rtn.putCommand (msg);
			}
		} 
		else if (node.getNodeName ().equals ("RunToLine") )
		{
			SessionRoutine rtn = null;
			SessionRoutine topRtn = null;
			
			// set the execution mode for the client
			this.mCliExeMode = EXEMODE_RUNTOLINE;
			
			String rid = node.getRoutineId(); // The routine holding the target line
				
			if ( rid != null ) rtn = con.getRoutine(rid);
			topRtn = con.getTopRoutine();  // the currently running routine.
			if( topRtn == null )
			{
				System.out.println("061031 - PSMDTokens.RUNTOLINE RETURN - TopRoutine is NULL");
				return;
			}
			
			// In fast mode there are three cases. If the target routine is not on the stack,
			// nothing is sent. If the target is the top routine, it gets the line command
			// directly. If the target is a parent, that parent gets the line command and the top
			// routine gets mode 6 so that it runs on.
			if(isFastPerMode())
			{
				if (rtn == null) // the target routine is not on the call stack: nothing to do
				{	
					SessionManager.log("090619 procMgrCommandForCon -- RUN_TOLINE case 1");					
				}
				else if (rtn == topRtn)  // the point where need to run until.
				{
					con.updateExeModeForParentRoutines (8);
					
					SessionManager.log("090619 procMgrCommandForCon -- RUN_TOLINE case 2");
					 						
					// issue the run-to-line command with the target line number
					byte[] runCmd = PSMDMgrComposer.composeCmdExeMode (8, node.getLine());
					PSMDMgrMessage runMsg = new PSMDMgrMessage(runCmd, null);										
					topRtn.putCommand(runMsg);
				}
				else // the target routine is a parent of the top routine
				{	
					con.updateExeModeForParentRoutines (3);
										
					SessionManager.log("090619 procMgrCommandForCon -- RUN_TOLINE case 3");
					
					// Issue the Run_ToLine with Submit Line Number on this routine rtn
					byte[] runCmd = PSMDMgrComposer.composeCmdExeMode (8, node.getLine());
					PSMDMgrMessage runMsg = new PSMDMgrMessage(runCmd, null);										
					// Set the Run_ToLine to rtn
					rtn.putCommand(runMsg);
					
					// Issue the Submit Run on topRtn
					byte[] runCmd2 = PSMDMgrComposer.composeCmdExeMode (6);
					PSMDMgrMessage runMsg2 = new PSMDMgrMessage(runCmd2, null);										
					topRtn.putCommand(runMsg2);																		
				}							
			}
			else
			{
				// Without fast mode, the stop line goes onto the target routine only when that
				// routine is known and is not language 1. Otherwise the line is buffered on the
				// connection under the routine id, which may be null.
				if (rtn != null && 1 != rtn.getRoutineLanguage() )
					rtn.setStopLine (node.getLine());
				else
					con.addToCmdBuffer(rid, new Integer(node.getLine()));
					
				// set the execution for the connection
				if (1 != topRtn.getRoutineLanguage()) {
					// set the execution for the connection
					byte[] runCmd = PSMDMgrComposer.composeCmdExeMode (8);
					PSMDMgrMessage runMsg = new PSMDMgrMessage(runCmd, null);										
					topRtn.putCommand(runMsg);
					
					// go through the list to find out the first parent which is getting blocked 
					con.updateExeModeForParentRoutines (8);					
				}
			}
		}
	}

    public int cli_procCommandForRtn (ClientRoutine cRtn, PSMDMgrNode node) 
	{
	   int		rc = 0;
	   PSMDMgrNode tmp;

	   tmp = node.getFirstNode();
	   
		while (tmp != null) 
	   {	
		   if (tmp.getNodeName ().equals ("AddLineBreakPt")) 
		  {
			  Breakpoint bp = new Breakpoint(tmp.getBId(), tmp.getLine(), tmp.getState(), tmp.getHitMode(), tmp.getHitCount());
			  cRtn.addBreakpoint(bp);
		  }
		  else if (tmp.getNodeName ().equals ("AddVarBreakPt")) 
		  {
			  Breakpoint bp = new Breakpoint(tmp.getBId(), tmp.getName(), tmp.getVId(), tmp.getState(), tmp.getHitMode(), tmp.getHitCount());
			  cRtn.addBreakpoint(bp);
		  }
		  else if (tmp.getNodeName ().equals ("RemoveBreakPt")) 
		  {
			  cRtn.removeBreakpoint(tmp.getBId());
		  }
		  else if (tmp.getNodeName ().equals ("RemoveAllBreakPts")) 
		  {
			  // Remove all breakpoints in this client routine
			  cRtn.removeAllBreakpoints();
		  }
		  else if (tmp.getNodeName ().equals ("EnableBreakPt")) 
		  {
			  cRtn.enableBreakpoint(tmp.getBId());
		  }
		  else if (tmp.getNodeName ().equals ("DisableBreakPt")) 
		  {
			  cRtn.disableBreakpoint(tmp.getBId());
		  }
		  else if (tmp.getNodeName ().equals ("LinkedToDebugJVM")) 
		  {		
			  SessionRoutine sRtn = getTopRoutine (node.getConnectionId());
			  if (sRtn != null)
				  sRtn.interruptJVMServerThread(tmp.getRc());
		  }
		  
		  // After the node list is processed, the top routine of every connection is interrupted.
		  tmp = node.getNextNode(); 
	   }
	   Enumeration<SessionConnection> e = this.mConnections.elements ();
	   while (e.hasMoreElements ())
	   {
		   SessionConnection con = e.nextElement ();
		   SessionRoutine rtn = con.getTopRoutine ();
		   if (rtn != null)
			   rtn.interruptInitBkptServerThread();
	   }
		
       // The result is always 0.
       return rc;
	}

	public PSMDMgrMessage ser_getBkptAndOption(String conId, SessionRoutine rtn)
	{
		ByteArrayBuffer buf = new ByteArrayBuffer ();
		
		byte[] openNode = PSMDMgrComposer.composeCmdOpenNode ();

		buf.append (openNode);

		// add options = timeout, routineid, all the breakpoints and close node
		rtn.processSendOptions (buf, this.optionsSQN, this.mSessionTimeout, this.mMaxVarReportSize);
		ClientRoutine cRtn = rtn.getCliRoutine ();
		if (cRtn != null) {
			cRtn.processSendBreakpoints (buf, rtn);
		}
		
		// Only the open node was written, so there are no options or breakpoints to send and null
		// is returned. The close node is added only when something follows the open node.
		if (buf.getSize () > openNode.length) // there is something in the buffer.
		{
			buf.append (PSMDMgrComposer.composeCmdCloseNode ());
			
			byte tmp[] = buf.getData ();
			return new PSMDMgrMessage (tmp, null);
		}
		else
			return null;
	}

	public void reportAddRoutine (SessionRoutine routine) 
	{
		boolean doReport = false;
		
		Enumeration<SessionConnection> e = this.mConnections.elements ();
		while (e.hasMoreElements ()) 
		{
			SessionConnection con = e.nextElement ();
			// One connection lacking the id is enough to report. SYS_INIT is never reported, even
			// when doReport is true.
			if (!con.contains (routine.getRoutineId ())) 
			{
				doReport = true;
				break;
			}
		}

		// NOTE: Skip reporting AddRoutine <SYS_INIT> to the Client
		if ( doReport && !SYS_INIT.equalsIgnoreCase(routine.getRoutineName()))
		{
			byte[] xmlReport = PSMDMgrComposer.composeRptAddRoutine (routine.getRoutineId (), routine
				.getRoutineSchema (), routine.getRoutineName (), routine
				.getModuleName (), routine.getSpecificSchema (), routine
				.getSpecificName (), routine.getRoutineType (),
				routine.getRoutineLanguage () + "", routine
						.getVersion (), routine.getTimestamp ());

			PSMDMgrMessage report = new PSMDMgrMessage (xmlReport, null);

			this.reportQueue.enqueue (report, interruptSleepingThread ());
		}
	}
	
	public void reportCallStack (SessionConnection connection, String event) 
	{
		PSMDMgrMessage report = connection.genReportCallStack (event);

		this.reportQueue.enqueue (report, interruptSleepingThread ());
	}

	public void reportTimeout (String conID) 
	{
		byte[] xmlReport = PSMDMgrComposer.composeRptTimedOut (conID);
		PSMDMgrMessage report = new PSMDMgrMessage (xmlReport, null);
		report.saveReplyInfo (conID);
			
		this.reportQueue.enqueue (report, interruptSleepingThread ());
	}	
	
	@Override
	public String toString () {
		return this.clientId;
	}
	
	// Define if a Client instance needs to signal Client's reportQueue to possibly interrupt a
	//   sleeping Client Thread.
	public boolean interruptSleepingThread () {
		
		// True only for a client version strictly between 1.8 and 2.99. For example "2.0" and
		// "2.5" give true, while "1.8", "3.0" and an unparseable version (read as 1.0) give false.
		// Every enqueue in this class passes this flag.
		boolean retValue = false;
		
		double cliVersion = getClientRequestVersion ();
		
		if ((cliVersion > 1.8) && (cliVersion < 2.99))
			retValue = true;
		
		return( retValue );
	}

}
