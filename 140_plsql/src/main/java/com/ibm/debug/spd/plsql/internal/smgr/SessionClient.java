/*
 * Tracks the state of one debug client: its connections, each holding a call stack of routines,
 * plus its execution modes, session options, per-routine breakpoint holders and a queue of
 * outgoing reports. The server side calls ser_procEnterRoutine and ser_procExitRoutine as routines
 * are entered and left; these push add-routine and call-stack reports onto reportQueue, which the
 * client side drains through cli_getReport. Client commands set mCliExeMode and, when the top
 * routine's language is not 1, put a matching exe-mode command on that routine. ser_getExeMode
 * later turns mCliExeMode into the server mode for each stop. Accepted option changes bump
 * optionsSQN so that routines holding an older sequence number are sent the new options.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

import java.util.Enumeration;
import java.util.Vector;

public class SessionClient {
	public static final String SYS_INIT = "SYS_INIT";
	/**
	 * Client-side execution modes kept in mCliExeMode; ser_getExeMode maps each of them to one of
	 * the SERVER_* modes below.
	 */
	public static final short EXEMODE_UNKNOWN	    = 1000;
	public static final short EXEMODE_PAUSE		    = 1004;
	public static final short EXEMODE_STEPINTO	    = 1008;
	public static final short EXEMODE_STEPOVER	    = 1012;
	public static final short EXEMODE_STEPRETURN    = 1016;
	public static final short EXEMODE_RUNTOLINE		= 1020;
	public static final short EXEMODE_RUN		    = 1024;
	public static final short EXEMODE_END		    = 1028;
	public static final short EXEMODE_TERMINATE	    = 1032;
	public static final short EXEMODE_TIMEDOUT	    = 1036;
	
	public static final short SERVER_MORE	        = 1;
	public static final short SERVER_REPORT	        = 2;
	public static final short SERVER_PAUSE	        = 4;
	public static final short SERVER_RUN	        = 6;
	public static final short SERVER_RUN2LINE	    = 8;
	public static final short SERVER_END	        = 10;
	public static final short SERVER_TERMINATE	    = 12;
	
	public static final short CLI_STATE_ACTIVE      = 20;
	public static final short CLI_STATE_SHUTDOWN    = 40;

 	/**
 	 * Range accepted by the Options command; a value outside it leaves mSessionTimeout unchanged,
 	 * starting from the constructor's 60.
 	 */
 	public static final int  MIN_SESSIONTIMEOUT     =  30;
 	public static final int  MAX_SESSIONTIMEOUT     = 1800;

 	/**
 	 * Range accepted by the Options command for mMaxVarReportSize, whose constructor default is
 	 * 80.
 	 */
 	public static final int  MIN_VARREPORTSIZE      =  64;
 	public static final int  MAX_VARREPORTSIZE      = 8192;
	
	protected String clientId;
	protected Vector<String> supportTypes;
	protected Vector<SessionConnection> 	mConnections; 		  	
	protected PSMDMgrMessageQueue 		    reportQueue;
	protected boolean isTimedOut;
	protected int mCliExeMode;
	protected int mSerExeMode;
	private Vector<ClientRoutine> cliRoutines;
	/**
	 * Incremented once for each option value the Options command accepts, and compared with a
	 * routine's own sequence number to decide whether options must be sent to it again.
	 */
	protected int optionsSQN;
	protected int mSessionTimeout;
 	protected int mMaxVarReportSize;
	/**
	 * Set to CLI_STATE_ACTIVE in the constructor and to CLI_STATE_SHUTDOWN by shutdown().
	 */
	protected short 						mProcState;
	/**
	 * Parsed by getClientRequestVersion and reset to "1.0" whenever a routine is entered.
	 */
	protected String mClientRequestVersion = "1.0";

	public SessionClient(String clientId) {
		this.clientId = clientId;
		this.supportTypes = new Vector<String>();
		this.mConnections = new Vector<SessionConnection>();
		this.reportQueue = new PSMDMgrMessageQueue();
		this.isTimedOut = false;
		this.cliRoutines = new Vector<ClientRoutine>();
		this.optionsSQN = 0;
		this.mSessionTimeout = 60;
		this.mMaxVarReportSize = 80;
		this.mCliExeMode = EXEMODE_UNKNOWN; 
		mProcState = CLI_STATE_ACTIVE;
	}
	
	@Override
	protected void finalize() { 
	}
	
	public short getProcessState() { return mProcState; }
 
	public String getClientId() {
		return clientId;
	}

	public boolean getIsTimeout() {
		return isTimedOut;
	}

	/**
	 * Only the change from not timed out to timed out queues a timeout report and switches the
	 * client mode; a repeated true does nothing more, and false just clears the flag.
	 */
	public void setIsTimeout(String conID, boolean b) {
		if (b == true) {
			if (isTimedOut == false){
//				put the timed out report into the report queue, 
//				so send the report to user report thread in next "cliCommReport" request;
				reportTimeout(conID);
//				reply the user's execution command;
				mCliExeMode = EXEMODE_TIMEDOUT;
			}
		}
		isTimedOut = b;
	}

	public int getSessionTimeout() {
		return this.mSessionTimeout;
	}
	
	public int getCliExeMode() {
		return this.mCliExeMode;
	}

	/**
	 * Zero or negative modes are ignored, so mSerExeMode keeps its previous value.
	 */
	public void setSerExeMode(int eMode) {
		if (eMode > 0)
			this.mSerExeMode = eMode;
	}
	
	public int getSerExeMode() {
		return this.mSerExeMode;
	}

	/**
	 * Once the last connection is gone, the client mode and timeout flag return to their initial
	 * values, so the next session does not inherit them.
	 */
	public void resetExeModeIfNoConnection() {
		if (this.mConnections.size() == 0){
			this.mCliExeMode = EXEMODE_UNKNOWN;
			this.isTimedOut = false;
		} 
	}

	public void setClientRequestVersion(String ver) {
		if (ver != null)
			mClientRequestVersion = ver;
	}
	
	/**
	 * A string that does not parse logs the error and yields 1.0; for example "2.1" gives 2.1.
	 */
	public double getClientRequestVersion() {
		double version = 1.0;
		try {
			version = Double.parseDouble(mClientRequestVersion);
		} catch (Exception e) {
			SPDUtils.logError(e);
		}
		return version;
	}

	/**
	 * Stored as "type-lang", so type 3 with language 1 becomes "3-1", the same key isSupported
	 * builds.
	 */
	public void addSupportType(int type, int lang) {
		supportTypes.add(type + "-" + lang);
	}
	
	/**
	 * Adds without checking for an existing id; ser_procEnterRoutine looks the id up first and
	 * only calls this on a miss.
	 */
	public SessionConnection addConnection(String connectionId) {
		SessionConnection con = new SessionConnection(connectionId);
		mConnections.add(con);
		return con;
	}
	
	/**
	 * Ids match case-insensitively and the first match wins; null when no connection has the id.
	 */
	public SessionConnection getConnection(String connectionId) {
		SessionConnection con = null;
		for (int i=0; i<mConnections.size(); i++){
			con = mConnections.get(i);
			if (con.getId().equalsIgnoreCase(connectionId)) {
				return con;
			}
		}
		return null;
	}
	
	/**
	 * Returns the connection added earliest, or null when there are none.
	 */
	public SessionConnection getConnection() {
		Enumeration<SessionConnection> e = mConnections.elements();
		if (e.hasMoreElements())
			return e.nextElement();
		return null;
	}
	
	public SessionRoutine getTopRoutine(String connectionId) {
		SessionConnection con = getConnection(connectionId);
		if (con != null)
			return con.getTopRoutine();
		return null;
	}
	
	public SessionRoutine getRoutine(String connectionId, String routineId) {
		SessionConnection con = getConnection(connectionId);
		if (con != null)
			return con.getRoutine(routineId);
		return null;
	}
	
	public SessionRoutine getRoutine(String connectionId, int stackFrame) {
		SessionConnection con = getConnection(connectionId);
		if (con != null)
			return con.getRoutine(stackFrame);
		return null;
	}
	
	public SessionConnection remConnection(String connectionId) {
		int i; 
		for (i=0; i<mConnections.size(); i++){
			SessionConnection con = mConnections.get(i);
			if (con.getId().equalsIgnoreCase(connectionId)){
				break;
			} 
		}
		// When nothing matched, the loop leaves i equal to the size, so this check separates found
		// from not found.
		if (i<mConnections.size())
			return mConnections.remove(i);
		return null;
	}

	/**
	 * Requires a connection with this id to exist. When its call stack is empty it is dropped and
	 * both modes are reset for the next command.
	 */
	public void removeConIfEmpty(String connectionId) {
		SessionConnection con = getConnection(connectionId);
		if (con.getCallStackSize() == 0){
			mConnections.remove(con);
			mCliExeMode = EXEMODE_UNKNOWN;
			mSerExeMode = SERVER_REPORT;
		}
	}
	
	public boolean isSupported(int routineType, int routineLanguage) {
		 // Builds the same "type-lang" key as addSupportType and compares case-insensitively.
		 String key = routineType + "-" + routineLanguage;
		 Enumeration<String> e = supportTypes.elements();
		 while (e.hasMoreElements()){
		 	 String s = e.nextElement();
			 if (s.equalsIgnoreCase(key))
			 	 return true;
		 }
		 return false;
	}

	/**
	 * Tags the report with the connection's top routine id and stack frame so the reply can be
	 * routed; returns false when either argument is null, the connection is unknown or its stack
	 * is empty.
	 */
	public boolean ser_putReport(String connectionId, PSMDMgrMessage report) {
		if (connectionId != null && report != null) {
			SessionConnection con = getConnection(connectionId);
			if (con != null) {
			 	 SessionRoutine rtn = con.getTopRoutine(); 
			 	 if (rtn != null) {
					 report.saveReplyInfo(connectionId, rtn.getRoutineId(), rtn.getStackFrame());
					 reportQueue.enqueue(report);
					 return true;
				 }
			}
		}
		return false;
	}

	public PSMDMgrMessage cli_getReport() {
		// Returns null instead of waiting when the queue is empty.
		if (reportQueue.size() > 0)
			return (PSMDMgrMessage) reportQueue.dequeue();
		else 
			return null;
	}
	
	public void shutdown() {
	    // The state is marked before the connections are shut down one by one.
	    mProcState = CLI_STATE_SHUTDOWN;
		Enumeration<SessionConnection> e = mConnections.elements();
		while (e.hasMoreElements()){
			SessionConnection con = e.nextElement();
			con.shutdown();
		}
	}
	
	public void setWaitingThread(SessionClientThread clientThread) {
		reportQueue.setWaitingThread(clientThread);			
	}
	
	public boolean isReportQueueEmpty() {
		return reportQueue.isEmpty();			
	}

	/**
	 * Case-insensitive search that creates and keeps a new ClientRoutine on a miss, so it never
	 * returns null and breakpoints stay with the routine id across entries.
	 */
	protected ClientRoutine lookupCliRoutine(String rid){
		ClientRoutine rtn = null; 
		 for (int i=0; i<cliRoutines.size(); i++){
		 	 rtn = cliRoutines.get(i);
			 if (rtn.getRoutineId().equalsIgnoreCase(rid)) {
			 	 return rtn;
			 }
		 }
		 rtn = new ClientRoutine(rid);
		 cliRoutines.add(rtn);
		 return rtn;
	}
	
	/**
	 * The connection is found or created first. The add-routine report is queued before the
	 * routine is pushed onto the connection, because reportAddRoutine only reports when some
	 * connection does not already contain the routine id. SYS_INIT entries get no call-stack
	 * report.
	 */
	public SessionRoutine ser_procEnterRoutine(PSMDMgrNode node, String jvmIP) {
		SessionConnection con = getConnection(node.getConnectionId());
		if (con == null)
			con = addConnection(node.getConnectionId());
		PSMDMgrNode fNode = node.getFirstNode();
		// a missing or empty JVMDebugIP is replaced by the given jvmIP
		String finalIP = fNode.getJVMDebugIP();
		// The fallback to jvmIP only applies to routines of language 1.
		if (fNode.getLanguage() == 1) {
			if (finalIP == null || finalIP.length() == 0) 
				finalIP = jvmIP;
		}
		// look up the client routine, creating and initializing it if needed
		ClientRoutine cRtn = lookupCliRoutine(fNode.getRoutineId());
		// Initialization from the node happens only the first time a routine id is seen.
		if (!cRtn.isInitialized()) 
			cRtn.initialize(fNode);
		SessionRoutine rtn = new SessionRoutine(cRtn,finalIP, fNode.getJVMDebugPort());
		
		// reset client request version to 1.0
		mClientRequestVersion = "1.0";

		this.reportAddRoutine(rtn);
		con.enterRoutine(rtn);
		if (!SYS_INIT.equalsIgnoreCase(rtn.getRoutineName()))
			this.reportCallStack(con, "enter");
		return rtn;
	}

	public void ser_procExitRoutine(PSMDMgrNode node, SessionConnection con){
		// The routine must be on this connection's stack. When the stack empties the connection is
		// removed, and with no connections left the modes are reset.
		SessionRoutine rtn = con.exitRoutine(node.getRoutineId());
		if (!SYS_INIT.equalsIgnoreCase(rtn.getRoutineName()))
			this.reportCallStack(con, "exit");
		int stackFrame = con.getCallStackSize();
		if (stackFrame == 0){
			remConnection(node.getConnectionId());
		}
		resetExeModeIfNoConnection();
	}

	/**
	 * With no connection given, the first connection is used. End and Terminate set the client
	 * mode and forward the matching server mode to the top routine when its language is not 1;
	 * Options updates the settings.
	 */
	public void cli_procMgrCommandForMyself(SessionConnection con, PSMDMgrNode node) {
		if (con == null)
			con = getConnection();
		if (con != null)
			con.setPSMDCommandExit(node.getExit());
		SessionRoutine rtn = null;
		if (con != null)
			rtn = con.getTopRoutine();
		if (node.getNodeName().equals("End")) {
//			client is done with the debug session;
			mCliExeMode = EXEMODE_END;
			if (rtn != null && 1 != rtn.getRoutineLanguage()) {
//				set the routine to server execution mode;
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode(SERVER_END);
				PSMDMgrMessage msg = new PSMDMgrMessage(xmlReport, null);
				rtn.putCommand(msg);		
			}
		} else if (node.getNodeName().equals("Terminate")) {
//			kills debug session;
			mCliExeMode = EXEMODE_TERMINATE;
			if (rtn != null && 1 != rtn.getRoutineLanguage()) {
//				set the routine to server execution mode;
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode(SERVER_TERMINATE);
				PSMDMgrMessage msg = new PSMDMgrMessage(xmlReport, null);
				rtn.putCommand(msg);
			}
		} else if (node.getNodeName().equals("Options")){
			// Each accepted value bumps optionsSQN; for example timeout 120 with size 32 applies
			// the timeout, ignores the size and adds one.
			if (node.getSessionTimeout() >= MIN_SESSIONTIMEOUT && node.getSessionTimeout() <= MAX_SESSIONTIMEOUT) {
				mSessionTimeout = node.getSessionTimeout();
				optionsSQN ++;
			} 
			if (node.getMaxVarReportSize() >= MIN_VARREPORTSIZE && node.getMaxVarReportSize() <= MAX_VARREPORTSIZE) {
				mMaxVarReportSize = node.getMaxVarReportSize();
				optionsSQN ++;
			} 
//			if the SessionM options Sequence Number is different to current client's sequence number, download options to the server;
			if (rtn != null && optionsSQN != rtn.getOptionsSQN() && 1 != rtn.getRoutineLanguage()) {	
				byte[] xmlReport = PSMDMgrComposer.composeCmdOptions(mSessionTimeout, mMaxVarReportSize);
				PSMDMgrMessage msg = new PSMDMgrMessage(xmlReport, null);
				rtn.putCommand(msg);		
				rtn.setOptionsSQN(optionsSQN);
			}
		} 
	}

	/**
	 * The branches below use con without a null check, so con must be non-null for these commands.
	 * Pause sends SERVER_PAUSE, StepInto and StepOver send SERVER_REPORT, and StepReturn and Run
	 * send SERVER_RUN.
	 */
	public void cli_procMgrCommandForCon(SessionConnection con, PSMDMgrNode node) {
		if (con != null)
			con.setPSMDCommandExit(node.getExit());
		if (node.getNodeName().equals("Pause")) {
			mCliExeMode = EXEMODE_PAUSE;
			SessionRoutine rtn = con.getTopRoutine();
			if (rtn != null && 1 != rtn.getRoutineLanguage()) {
//				set the routine to server execution mode;
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode(SERVER_PAUSE);
				PSMDMgrMessage msg = new PSMDMgrMessage(xmlReport, null);
				rtn.putCommand(msg);		
			}
		} else if (node.getNodeName().equals("StepInto")) {
//			set to server execution mode: server_report;
			mCliExeMode = EXEMODE_STEPINTO;
			SessionRoutine rtn = con.getTopRoutine();
			if (rtn != null && 1 != rtn.getRoutineLanguage()) {
//				set the routine to server execution mode;
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode(SERVER_REPORT);
				PSMDMgrMessage msg = new PSMDMgrMessage(xmlReport, null);
				rtn.putCommand(msg);		
			}
		} else if (node.getNodeName().equals("StepOver")) {
//			update the connection step_over index;
			mCliExeMode = EXEMODE_STEPOVER;
			// Records the index that ser_getExeMode compares stack frames against while stepping
			// over.
			con.setStepOverIndex();
			SessionRoutine rtn = con.getTopRoutine();
			if (rtn != null && 1 != rtn.getRoutineLanguage()) {
//				set the routine to server execution mode;
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode(SERVER_REPORT);
				PSMDMgrMessage msg = new PSMDMgrMessage(xmlReport, null);
				rtn.putCommand(msg);		
			}
		} else if (node.getNodeName().equals("StepReturn")) {
//			set to server execution mode: Server_Run;
			mCliExeMode = EXEMODE_STEPRETURN;
			// Records the index that ser_getExeMode compares stack frames against while stepping
			// return.
			con.setStepReturnIndex();
			SessionRoutine rtn = con.getTopRoutine();
			if (rtn != null && 1 != rtn.getRoutineLanguage()) {
				// set the routine to server execution mode;
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode(SERVER_RUN);
				PSMDMgrMessage msg = new PSMDMgrMessage(xmlReport, null);
				rtn.putCommand(msg);		
			}
		} else if (node.getNodeName().equals("Run")) {
//			set to server execution mode: Server_Run;
			mCliExeMode = EXEMODE_RUN;
			SessionRoutine rtn = con.getTopRoutine();
			if (rtn != null && 1 != rtn.getRoutineLanguage()) {
//				set the routine to server execution mode;
				byte[] xmlReport = PSMDMgrComposer.composeCmdExeMode(SERVER_RUN);
				PSMDMgrMessage msg = new PSMDMgrMessage(xmlReport, null);
				rtn.putCommand(msg);		
			}
		} else if (node.getNodeName().equals("RunToLine")) {
			mCliExeMode = EXEMODE_RUNTOLINE;
			String rid = node.getRoutineId();
			SessionRoutine rtn = null;
			SessionRoutine topRtn = null;
			if (rid != null)
				rtn = con.getRoutine(rid);
			topRtn = con.getTopRoutine();
			// The client mode is already EXEMODE_RUNTOLINE when this early return happens.
			if (topRtn == null) {
				System.out.println("061031 - PSMDTokens.RUNTOLINE RETURN - TopRoutine is NULL" );
				return;
			} 
			// The stop line goes straight to the target routine when it is on the stack and not
			// language 1; otherwise it is buffered on the connection under the routine id.
			if (rtn != null && 1 != rtn.getRoutineLanguage())
				rtn.setStopLine(node.getLine());
			else
				con.addToCmdBuffer(rid, new Integer(node.getLine()));
			// then run to the breakpoint;
			if (1 != topRtn.getRoutineLanguage()){
				byte[] runCmd = PSMDMgrComposer.composeCmdExeMode(SERVER_RUN2LINE);
				PSMDMgrMessage runMsg = new PSMDMgrMessage(runCmd, null);
				topRtn.putCommand(runMsg);		
			}
		}
	}
	
	/**
	 * Walks the child nodes, moving on through node.getNextNode() after getFirstNode(), and
	 * applies each breakpoint or JVM-link instruction to cRtn or the connection's top routine; rc
	 * stays 0.
	 */
	public int cli_procMgrCommandForRtn(ClientRoutine cRtn, PSMDMgrNode node) {
		int rc = 0;
		PSMDMgrNode tmp = node.getFirstNode();
		while (tmp != null) {
			if (tmp.getNodeName().equals("AddLineBreakPt")) {
				// Line breakpoints carry a line number, while the variable form below carries a
				// name and variable id instead.
				Breakpoint bp = new Breakpoint(tmp.getBId(), tmp.getLine(), tmp.getState(), tmp.getHitMode(), tmp.getHitCount());
				cRtn.addBreakpoint(bp);
			} else if (tmp.getNodeName().equals("AddVarBreakPt")) {
				Breakpoint bp = new Breakpoint(tmp.getBId(), tmp.getName(), tmp.getVId(), tmp.getState(), tmp.getHitMode(), tmp.getHitCount());
				cRtn.addBreakpoint(bp);
			} else if (tmp.getNodeName().equals("RemoveBreakPt")) {
				cRtn.removeBreakpoint(tmp.getBId());
			} else if (tmp.getNodeName().equals("RemoveAllBreakPts")) {
				cRtn.removeAllBreakpoints();
			} else if (tmp.getNodeName().equals("LinkedToDebugJVM")){
				// The result code is handed to the top routine of the connection named on the
				// parent node, if there is one.
				SessionRoutine sRtn = getTopRoutine(node.getConnectionId());
				if (sRtn != null)
					sRtn.interruptJVMServerThread(tmp.getRc());							
			}
			tmp = node.getNextNode();
		} 
		return rc;
	}

	/**
	 * Builds one message of open node, options, breakpoints and close node, passing optionsSQN and
	 * the current settings so the routine can decide whether to append options.
	 */
	public PSMDMgrMessage ser_getBkptAndOption(String conId, SessionRoutine rtn) {
		ByteArrayBuffer buf = new ByteArrayBuffer();
		byte[] openNode = PSMDMgrComposer.composeCmdOpenNode();
		buf.append(openNode);
		rtn.processSendOptions(buf, optionsSQN, mSessionTimeout, mMaxVarReportSize);
		ClientRoutine cRtn = rtn.getCliRoutine();
		if (cRtn != null)
			cRtn.processSendBreakpoints(buf, rtn);
		// When nothing was appended after the open node the result is null, so no empty command is
		// sent.
		if (buf.getSize() > openNode.length){
			buf.append(PSMDMgrComposer.composeCmdCloseNode());
			byte[] tmp = buf.getData();
			return new PSMDMgrMessage(tmp, null);
		} else
			return null;
	}
	
	/**
	 * Example for StepOver with stepOverIndex 2: a routine at frame 3 gets SERVER_END and runs on,
	 * while frame 2 or lower gets SERVER_REPORT. StepReturn with index 3 at frame 2 switches to
	 * StepInto and reports. RunToLine reports once the current line equals the stop line and then
	 * behaves like StepOver. Pause and unknown modes fall to the default SERVER_REPORT.
	 */
	public int ser_getExeMode(String conId, SessionRoutine rtn) {
		if (mCliExeMode == EXEMODE_STEPOVER) {
//			if the current routine's stack frame is above the connection's stepOverIndex, 
//			continue running else set the exeMode to SERVER_REPORT;
 			SessionConnection con = getConnection(conId);
 			// If the connection is unknown, mSerExeMode keeps its previous value.
 			if (con != null) {
				if (rtn.getStackFrame() > con.getStepOverIndex())
					mSerExeMode = SERVER_END;
				else
					mSerExeMode = SERVER_REPORT;
			}
		} else if (mCliExeMode == EXEMODE_STEPRETURN) {
//			if the current routine's stack frame is below the connection's stepReturnIndex, 
//			switch to step into and set the exeMode to SERVER_REPORT, else continue running;
 			SessionConnection con = getConnection(conId);
 			if (con != null) {
				if (rtn.getStackFrame() < con.getStepReturnIndex()) {
					mCliExeMode = EXEMODE_STEPINTO;
					mSerExeMode = SERVER_REPORT;
				} else
					mSerExeMode = SERVER_END;
			}
		} else if (mCliExeMode == EXEMODE_RUN) {
			mSerExeMode = SERVER_RUN;
		} else if (mCliExeMode== EXEMODE_RUNTOLINE) {
//			change the server execution mode to SERVER_REPORT when the stop line is reached;
			if (rtn.getStopLine() == rtn.getCurLine()) {
				mSerExeMode = SERVER_REPORT;
				mCliExeMode = EXEMODE_STEPOVER;
			} else
				mSerExeMode = SERVER_RUN2LINE;
		} else if (mCliExeMode == EXEMODE_END)
			mSerExeMode = SERVER_END;
		else if (mCliExeMode == EXEMODE_TERMINATE)
			mSerExeMode = SERVER_TERMINATE;
		else if (mCliExeMode == EXEMODE_TIMEDOUT)
			mSerExeMode = SERVER_END;
		else  // default is stop it right there;
			mSerExeMode = SERVER_REPORT;
		return mSerExeMode;
	}
	
	/**
	 * Reports only when at least one connection does not yet contain the routine id, so with no
	 * connections nothing is queued; SYS_INIT is never reported.
	 */
	public void reportAddRoutine(SessionRoutine routine) {
		boolean doReport = false; // whether the client calling program need this routine info
		Enumeration<SessionConnection> fConnections = mConnections.elements();
		while (fConnections.hasMoreElements()){
			SessionConnection con = fConnections.nextElement();
			if (con.contains(routine.getRoutineId()) == false){
				doReport = true;
				break;
			}
		}
		if (doReport){
			if (!SYS_INIT.equalsIgnoreCase(routine.getRoutineName())) {
				byte[] xmlReport = PSMDMgrComposer.composeRptAddRoutine(routine.getRoutineId(), routine.getRoutineSchema(),
						routine.getRoutineName(), routine.getModuleName(), routine.getSpecificSchema(),
						routine.getSpecificName(), routine.getRoutineType(), routine.getRoutineLanguage()+"",
						routine.getVersion(), routine.getTimestamp());
				PSMDMgrMessage report = new PSMDMgrMessage(xmlReport, null);
				reportQueue.enqueue(report);
			}
		}
	}
	
	public void reportCallStack(SessionConnection connection, String event) {
		// The connection builds the call-stack report, tagged with the event, "enter" or "exit".
		PSMDMgrMessage report = connection.genReportCallStack(event);
		reportQueue.enqueue(report);
	}
	
	public void reportTimeout(String conID) {
		byte[] xmlReport = PSMDMgrComposer.composeRptTimedOut(conID);
		PSMDMgrMessage report = new PSMDMgrMessage(xmlReport, null);
		// Reply info is keyed by the connection id alone, since a timeout has no routine.
		report.saveReplyInfo(conID);
		reportQueue.enqueue(report);
	}

	@Override
	public String toString() {
		return clientId;
	}

}
