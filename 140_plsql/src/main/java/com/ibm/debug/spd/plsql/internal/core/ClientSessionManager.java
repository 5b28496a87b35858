package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.oracle.internal.core.HostData;

import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.debug.spd.common.SPDBreakpoint;
import com.ibm.debug.spd.common.SPDLineBreakpoint;
import com.ibm.debug.spd.common.SPDVariableBreakpoint;
import com.ibm.debug.spd.plsql.internal.psmd.ClientComposer;
import com.ibm.debug.spd.plsql.internal.psmd.ClientUtility;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDRoutine;
import com.ibm.debug.spd.oracle.internal.psmd.V82Support;
import com.ibm.debug.spd.plsql.internal.smgr.SessionManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IBreakpointManagerListener;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Handles communication with the session manager that runs in this process (SessionManager):
 * the client registers with it, sends its requests and receives its reports through the manager's
 * processors. Keeps track of threads, breakpoints, etc.
 */
public class ClientSessionManager implements IBreakpointListener, IBreakpointManagerListener
{
	public static int STATE_DISCONNECTED = 1;  ///< Not connected to Session Manager
	public static int STATE_CONNECTING = 2;    ///< Attempting to connect to Session Manager
	public static int STATE_CONNECTED = 3;     ///< Connected to Session Manager
	public static int STATE_DISCONNECTING = 4; ///< Attempting to disconnect from Session Manager
	
	public static int SMTYPE_DEFAULT = 0;        // user wants default behavior
	public static int SMTYPE_USER_SPECIFIED = 1; // user wants to specify Session Manager
	
	public static int SM_STARTED_SUCCESSFULLY = 1;  // status: Session Manger started successfully
	public static int SM_ALREADY_RUNNING = 2;       // status: Session Manager already running
	public static int SM_FAILED_TO_START = 3;       // status: Failed to start session manager
	public static int SM_NOT_FOUND = 4;             // status: Session Manager not found
	public static int SM_NOT_RUNNING = 5;           // status: Session Manager found but not running
	public static int SM_LOOKUP_FAILED = 6;         // status: Failed looking up Session Manager
	
	// The following is used as the connectionId when a new connection is created.
	// When a report comes back it contains a valid connection being used in the
	// current run.
	public static String CONNECTION_ID_UNKNOWN = "unknown";
	
	private HostData fSessionManagerSPHostData;
	private boolean fClientSetupDone;
	
	/**
	 * Keyed by the connection id reported by the Session Manager. It never holds
	 * CONNECTION_ID_UNKNOWN.
	 */
	private Hashtable<String,SPDThread> fSPDThreads; // of SPDThread
	/**
	 * Threads are added in order and taken from the front, so the oldest waiting thread is bound
	 * first.
	 */
	private Vector<SPDThread> fWaitingThreads; // of SPDThread, for threads waiting for first update after startup
	
	private String fClientId;
	private String fClientIP;
	private String fClientPID;
	
	private Connection fSessionManagerConnection;
	private ConnectionInfo fSessionManagerConnectionInfo;
	
	private Hashtable<String,PSMDRoutine>fRoutines; // of PSMDRoutine
	
	private PSMDReceiver2 fReportReceiver; // class to receive replies from Session Manager
	private Thread fReportReceiverThread;
	
	private PSMDSender2 fRequestSender;   // class to send requests to Session Manager

	// the session manager that runs in this process
	private SessionManager fSessionManager;
	private String fConnectionId;
	private Thread fRequestSenderThread;  
	
	// inter-thread communication
	private OutboundMsgQueue fOutboundMessages;
	private boolean fStillActive = true;

	// parameters set by user in launch config.
	private String fInactivityTimeout = "5000";     // inactivity timeout of the session manager sp
	
	/**
	 * Keyed by connection id. Entries are created on demand by getConnectionModelInfo.
	 */
	private Hashtable<String,ConnectionModelInfo> fConnectionModelInfos; // of ConnectionModelInfo
	
	private int fSessionManagerSPType = SMTYPE_DEFAULT;

	private Boolean fisV8ServerWithUnifiedDebuggerSupport = null;
	
	private boolean fAutoStartSP = true;
	
	private boolean fSMpsmdVersionSet = false;
	private String fSMpsmdVersion = null;
	
	
	
	// metadata about the launch
	private LaunchMetadata fLaunchMetadata = null;
	
	public ClientSessionManager()
	{
		fClientSetupDone = false;
		fOutboundMessages = new OutboundMsgQueue();
		fSPDThreads = new Hashtable<String,SPDThread>();
		fWaitingThreads = new Vector<SPDThread>();
		
		fConnectionModelInfos = new Hashtable<String,ConnectionModelInfo>();
		fRoutines = new Hashtable<String,PSMDRoutine>();
	}
	
	/**
	 * Save the metadata about the launch
	 * 
	 * @param launchMetadata the metadata about the launch
	 */
	public void setLaunchMetadata(LaunchMetadata launchMetadata)
	{
		fLaunchMetadata = launchMetadata;
	}
	
	/**
	 * Connect to the Session Manager SP and initialize the client session,
	 * start the send and receive threads and register for breakpoint changes.
	 */
	public void initialize()
	{
		// Order matters: connection, InitializeClient, receiver thread, sender thread, then setup
		// done, and listener registration last. Failures of the InitializeClient call are only
		// logged, and setup continues.
		// The session manager runs in this process, so registering needs no database connection;
		// the connection is kept for the server checks.
		if (fSessionManagerConnectionInfo != null)
			fSessionManagerConnection = DB2ToolingUtils.createConnection(fSessionManagerConnectionInfo);
		
		byte[] request = ClientComposer.composeReqInitializeClient(getClientId());
		if (fSessionManager != null) {
			int rc = fSessionManager.getClientProcessor1().process((short) 10, request);
			if (rc != 0)
				SPDUtils.logText("ClientSessionManager.initialize() InitializeClient rc = " + rc);
		}
		
		// Both threads go through the session manager of this process.
		fReportReceiver = new PSMDReceiver2(this);
		fReportReceiverThread = new Thread(fReportReceiver, "Debugger-ReceiveMsg");
		fReportReceiverThread.start();
		
		fRequestSender = new PSMDSender2(this);
		fRequestSenderThread = new Thread(fRequestSender, "Debugger-SendMsg");
		fRequestSenderThread.start();
		
		fClientSetupDone = true;
		
		// register for changes to breakpoints
		IBreakpointManager manager = getDebugPlugin().getBreakpointManager();
		manager.addBreakpointListener(this);
		manager.addBreakpointManagerListener(this);
	}

	/**
	 * Register preferences like timeout value, maxvarsize, etc. with the Session Manager app
	 */
	public void registerDebugOptions()
	{
		String requestString = ClientComposer.composeClientRequest(getClientId(), "Options",
								fInactivityTimeout);
		
		SPDUtils.sendClientRequest(requestString, this);
	}
	
	/**
	 * Deallocate data structures and stop the send and receive threads
	 */
	public void cleanup()
	{
		SPDUtils.logText("Shutting down ClientSessionManager class");
		
		// Cleared first, so stillActive() already reports false during the rest of shutdown.
		fStillActive = false;
		
		// Listeners are removed before the terminate request, so breakpoint events during teardown
		// no longer produce requests.
		IBreakpointManager manager = getDebugPlugin().getBreakpointManager();
		manager.removeBreakpointListener(this);
		manager.removeBreakpointManagerListener(this);
		
		// The terminate request goes to the session manager before the threads are stopped. A
		// failure is logged, and shutdown continues.
		if (fSessionManager != null)
		{
			byte[] request = ClientComposer.composeReqTerminateClient(getClientId());
			int rc = fSessionManager.getClientProcessor1().process((short) 40, request);
			if (rc != 0)
				SPDUtils.logText("ClientSessionManager.cleanup() TerminateClient rc = " + rc);
		}
		
		// termination finished, so stop the send and receive threads
		if (fRequestSender != null)
			fRequestSender.stop();
		if (fReportReceiver != null)
			fReportReceiver.stop();
		
		ClientSessionManagerController.getInstance().removeClientSessionManager(fConnectionId);

		if (fSessionManagerConnection != null)
		{
			try
			{
				fSessionManagerConnection.close();
			} catch (SQLException e)
			{
			}
		}
		
		/*
		 * If the program is terminated by the user, there could still be debug sessions
		 * underway in which case we need to do some clean up.
		 */
		//check if the debug session is still there
        if (fSPDThreads != null && fSPDThreads.size() > 0) {
        	// Threads still debugging when the client shuts down are cleaned up here. Waiting
        	// threads without a connection id are not included.
        	Enumeration<SPDThread> en = fSPDThreads.elements();
        	while (en.hasMoreElements()) {
        		SPDThread t = en.nextElement();
        		t.doCleanup();
        	}
        }
	}
	
	/**
	 * Already exists breakpoints are sent to the Session Manager app
	 */
	public void addInitialBreakpoints()
	{
		// send the existing breakpoints to the server
		IBreakpoint[] breakpoints = getDebugPlugin().getBreakpointManager().getBreakpoints("com.ibm.debug.spd.common.SPDCommonModelPresentation");
		
		Vector<IBreakpoint> list = new Vector<IBreakpoint>();
		
		for (int i = 0; i < breakpoints.length; i++)
		{
			list.add(breakpoints[i]);
		}

		for (int i = 0; i < list.size(); i++)
		{
			
			String request;

			// Anything that is not a line breakpoint is cast to a variable breakpoint. All
			// breakpoints under this model id must be one of these two types, or this throws
			// ClassCastException.
			if (list.elementAt(i) instanceof SPDLineBreakpoint)
			{
				SPDLineBreakpoint lbp = (SPDLineBreakpoint) list.elementAt(i);
				request = BreakpointUtils.generateLineBreakpointRequest(lbp, this, null); 
			}
			else
			{
				SPDVariableBreakpoint vbp = (SPDVariableBreakpoint) list.elementAt(i);
				request = BreakpointUtils.generateVariableBreakpointRequest(vbp, this, null);
			}
			
			ClientRequest cr = new ClientRequest(request);
			addOutboundMessage(cr);
		}		
	}
	
	public DebugPlugin getDebugPlugin()
	{
		return DebugPlugin.getDefault();
	}
	
	/**
	 * Returns a unique id, used in dtd: ClientRequestData.dtd
	 * @return unique id - the client IP and PID separated by a colon
	 */
	protected String generateClientId()
	{
		// Example: "<client ip>:123456". The PID part is a time-based value, not a process id.
		return getClientIP() + ":" + getClientPID();
	}
	
	/**
	 * @return - the IP address of this machine
	 */
	public String getClientIP()
	{
		if (fClientIP == null)
		{
			fClientIP = generateClientIP();
		}
		
		return fClientIP;
	}
	
	protected String generateClientIP()
	{
		// Returns null if the local host cannot be resolved. String concatenation then puts the
		// text "null" into the client id.
		String s = null;
		try
		{
			InetAddress localhost = InetAddress.getLocalHost();
			s = localhost.getHostAddress();
		} catch (UnknownHostException e)
		{
		}
		
		return s;
	}

	/**
	 * 
	 * @return - the PID on this machine (or an approximation)
	 */
	public String getClientPID()
	{
		// Cached after the first call, so every request from this client uses the same PID value.
		if (fClientPID == null)
		{
			fClientPID = generateClientPID();
		}
		
		return fClientPID;
	}
	
	protected String generateClientPID()
	{
		// there is no way for java apps to get their pid, so use the
		// current time in milliseconds instead
		Date date = new Date();
		String temp = Long.toString(date.getTime());
		
		// Only z/OS servers that pass both the V8-and-above and V8-and-below checks get the
		// shortened id: a 13-digit millisecond value ending in 654321 becomes "654321". Every
		// other server gets the full millisecond string.
		if(Utility.isDBZOSV8AndAbove(fSessionManagerConnectionInfo)) {
			if(Utility.isDBZOSV8AndBelow(fSessionManagerConnectionInfo)) {
				// only keep the last 6 digits
				if (temp.length() > 6)
					temp = temp.substring(temp.length() - 6);
			}
		}
		
		return temp;
	}
	
	/**
	 * Routines that are the target of the debug configuration
	 * are saved in the fRoutines hashtable hashed on the implementation rid.
	 * 
	 * @param routine to add to routine collection
	 */
	public void addRoutine(PSMDRoutine routine)
	{
		// Routines are keyed by rid, so a second routine with the same rid replaces the first.
		if (routine != null)
		{
			fRoutines.put(routine.getRid(), routine);
			// This runs on every routine that is added, so the existing breakpoints are queued
			// again for each routine.
			addInitialBreakpoints();
		}
	}
	
	/**
	 * @param rid - the implementation routine id
	 * 
	 * @return - the routine with the corresponding rid or if not found, null
	 */
	public PSMDRoutine getRoutineByRid(String rid)
	{
		
		if (fRoutines != null)
		{
			return fRoutines.get(rid);
		}
		SPDUtils.logText("getRoutineByRid(" + rid + ") failed. no routines available");
		return null;
	}
	
	
	/**
	 * @param specificName - the specific name of the routine
	 * 
	 * @return - the routine with the corresponding name or if not found, null
	 */
	public PSMDRoutine findRoutineByName(String specificName)
	{
		if (fRoutines != null)
		{
			Collection<PSMDRoutine> collection = fRoutines.values();
			Iterator<PSMDRoutine> itr = collection.iterator();
			
			while (itr.hasNext())
			{
				PSMDRoutine r = itr.next();
				if (Objects.equals(specificName, r.getSpecificName()))
					return r;
			}
		}
		
		return null;
	}
	

	/**
	 * The routine of the almanac that a line breakpoint is set in, found by the breakpoint's
	 * specific name; null if none.
	 */
	public PSMDRoutine findPSMDRoutine(SPDLineBreakpoint lbp)
	{
		try {
			return findRoutineByName(lbp.getSpecificName());
		} catch (CoreException e) {
			return null;
		}
	}

	/**
	 * @param db2Routine
	 * 
	 * @return - the routine with the corresponding routine object or if not found, null
	 */
	public PSMDRoutine findRoutineByDB2Routine(Routine db2Routine)
	{
		if (fRoutines != null)
		{
			Collection<PSMDRoutine> collection = fRoutines.values();
			Iterator<PSMDRoutine> itr = collection.iterator();
			
			while (itr.hasNext())
			{
				PSMDRoutine r = itr.next();
				// This is an identity comparison: only the same Routine object matches, not an
				// equal one.
				if (db2Routine == r.getRoutine())
					return r;
			}
		}
		
		return null;
	}
	
	/**
	 * @return - the outbound message queue
	 */
	public OutboundMsgQueue getOutboundMessageQueue()
	{
		return fOutboundMessages;
	}
	
	/**
	 * Add a message (breakpoint, etc.) to the PSMDSender outbound queue
	 * 
	 * @param request - the breakpoint or control request to send to the Session Manager
	 */
	public void addOutboundMessage(ClientRequest request)
	{
		fOutboundMessages.addMessage(request);
	}
	
	/**
	 * @return - the unique id (client IP:PID)
	 */
	public String getClientId()
	{
		// Generated lazily on first use. It is fixed after that unless setSessionManagerSPInfo
		// with connection info regenerates it.
		if (fClientId == null)
		{
			fClientId = generateClientId();
		}

		return fClientId;
	}
	
	/**
	 * @return - true, if still running
	 */
	public boolean stillActive()
	{
		return fStillActive;
	}
	
	/**
	 * Implementation of IBreakpointListener interface.
	 * Add breakpoint(s) to Session Manager.
	 */
	public void breakpointAdded(IBreakpoint breakpoint)
	{
		
		String request=null;

		if (breakpoint instanceof SPDLineBreakpoint) {
			SPDLineBreakpoint lbp = (SPDLineBreakpoint)breakpoint;
			request = BreakpointUtils.generateLineBreakpointRequest(lbp, this, null);
		}
		else {
			if (breakpoint instanceof SPDVariableBreakpoint) {
				SPDVariableBreakpoint vbp = (SPDVariableBreakpoint)breakpoint;
				request = BreakpointUtils.generateVariableBreakpointRequest(vbp, this, null);
			}
		}

		SPDUtils.sendClientRequest(request, this);
	}

	/**
	 * Implementation of IBreakpointListener interface.
	 * Update breakpoint(s) in Session Manager by removing and re-adding them.
	 */
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta)
	{
		BreakpointService.getInstance().breakpointChanged(breakpoint, delta);
		// The breakpoint service is always told about the change. The Session Manager is only
		// updated while the breakpoint manager is enabled, by removing and then re-adding the
		// breakpoint.
		if (breakpointsEnabled()) { // ok if changed when disabled
			if (breakpoint instanceof SPDBreakpoint) { // just confirm its what we expect
				SPDBreakpoint bp = (SPDBreakpoint)breakpoint;
				// For now, just remove/add brkpt.
				breakpointRemoved(bp, delta);
				breakpointAdded(bp);
			}
		}
	}

	/**
	 * Implementation of IBreakpointListener interface.
	 * Remove breakpoint(s) from Session Manager.
	 */
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta)
	{
		
		String request=null;

		if (breakpoint instanceof SPDBreakpoint) { // just confirm its what we expect
			SPDBreakpoint bp = (SPDBreakpoint)breakpoint;
			String rid = BreakpointUtils.getRoutineIdForBreakpoint(bp, this);
			request = ClientComposer.composeRtnRequest_General(getClientId(), rid, "RemoveBreakPt", bp.getBid());
			SPDUtils.sendClientRequest(request, this);
		}

	}

	/**
	 * Implementation of IBreakpointManagerListener interface.
	 * Sends enable or disable requests to the Session Manager for the
	 * enabled breakpoints when the breakpoint manager enablement changes.
	 */
	public void breakpointManagerEnablementChanged(boolean enabled)
	{
		IBreakpoint[] breakpoints = getDebugPlugin().getBreakpointManager().getBreakpoints("com.ibm.debug.spd.common.SPDCommonModelPresentation");
		Vector<String> rids = new Vector<String>();
		Vector<String> tokens = new Vector<String>();
		Vector<String> bids = new Vector<String>();
		// Both branches only collect breakpoints that are individually enabled, so individually
		// disabled ones are never touched. Every breakpoint under this model id must be an
		// SPDBreakpoint, or the cast throws.
		if (enabled) {
			for (int i = 0; i < breakpoints.length; i++)
			{
				try {
					if (breakpoints[i].isEnabled()) { // ignore if already disabled
						SPDBreakpoint bp = (SPDBreakpoint)breakpoints[i];
						rids.add(BreakpointUtils.getRoutineIdForBreakpoint(bp, this));
						tokens.add("EnableBreakPt");
						bids.add(bp.getBid());
					}
				} catch (CoreException e) {
				}
			}
		}
		else {
			for (int i = 0; i < breakpoints.length; i++)
			{
				try {
					if (breakpoints[i].isEnabled()) { // ignore if already disabled
						SPDBreakpoint bp = (SPDBreakpoint)breakpoints[i];
						rids.add(BreakpointUtils.getRoutineIdForBreakpoint(bp, this));
						tokens.add("DisableBreakPt");
						bids.add(bp.getBid());
					}
				} catch (CoreException e) {
				}
			}
		}
		// All enable or disable requests go out in one combined message. Nothing is sent when no
		// breakpoint qualifies.
		if (rids.size() > 0) {
			// We have at least one BP to enable/disable.
			String[] r = rids.toArray(new String[rids.size()]);
			String[] t = tokens.toArray(new String[tokens.size()]);
			String[] b = bids.toArray(new String[bids.size()]);
			String request = ClientComposer.composeRtnRequest_GeneralMultiple(getClientId(), r, t, b);
			SPDUtils.sendClientRequest(request, this);
		}
	}
	
	/**
	 * @return - true, if breakpoints enabled
	 */
	protected boolean breakpointsEnabled()
	{
		return getDebugPlugin().getBreakpointManager().isEnabled();
	}
	




	public ConnectionModelInfo getConnectionModelInfo(String connectionId)
	{
		// A missing id creates and stores a new entry, so this never returns null.
		ConnectionModelInfo info = fConnectionModelInfos.get(connectionId);
		
		if (info == null)
		{
			SPDUtils.logText("getConnectionModelInfo() creating new info for connection " + connectionId);
			
			info = new ConnectionModelInfo(connectionId);
			fConnectionModelInfos.put(connectionId, info);
		}
		SPDUtils.logText("getConnectionModelInfo() returning info for connection " + info.getConnectionId());
		return info;
	}
	
	public ConnectionModelInfo getFirstConnectionModelInfo()
	{
		// Hashtable enumeration order is not insertion order, so "first" is any stored entry. With
		// no entries, nextElement throws NoSuchElementException.
		Enumeration<ConnectionModelInfo> enumeration = fConnectionModelInfos.elements();
		return enumeration.nextElement();	
	}
	
	public void removeConnectionModelInfo(String connectionId)
	{
		fConnectionModelInfos.remove(connectionId);
	}
	
	public void addConnectionModelInfo(ConnectionModelInfo info)
	{
		if (info == null) return;
		
		// Null infos and infos that are not yet update-ready are ignored.
		if (info.isUpdateReady())
		{
			String conId = info.getConnectionId();
			SPDThread thread = getSPDThread(conId);
			
			/*
			 * If thread is null, might be a thread that was waiting for first thread update. So look
			 * in waiting list and use it.
			 */
			if ((thread == null) && !fWaitingThreads.isEmpty())
			{
				thread = fWaitingThreads.remove(0); // get first one
				fSPDThreads.put(conId, thread);
			}
			
			if (thread != null) {
				// update the thread on the UI thread
				final SPDThread theThread = thread;
				
				Runnable threadUpdater = new Runnable()
				{
					public void run()
					{
						theThread.update(info);
					}
				};
				
				// The update runs later on the UI thread, not on the caller's thread.
				StoredProcedureDebugger.getDefault().getWorkbench().getDisplay().asyncExec(threadUpdater);
				
			}
		}
	}
	
	public void addSPDThread(SPDThread thread)
	{
		String conId = thread.getConnectionId();

		// Threads started before their connection id is known wait in fWaitingThreads until
		// addConnectionModelInfo binds them to the first report.
		if (conId.equals(CONNECTION_ID_UNKNOWN)) {
			fWaitingThreads.add(thread);
		}
		else {
			fSPDThreads.put(conId, thread);
		}
		// Active debugging is switched on for every added thread. removeSPDThread switches it off
		// only once both the mapped and the waiting threads are gone.
		if (fReportReceiver != null) {
			fReportReceiver.setActivelyDebugging(true);
		}		
	}
	
	public SPDThread getSPDThread(String connectionId)
	{
		return fSPDThreads.get(connectionId);
	}
	
	public void removeSPDThread(SPDThread thread)
	{
		String conId = thread.getConnectionId();
		if (conId.equals(CONNECTION_ID_UNKNOWN)) {
			fWaitingThreads.remove(thread);			
		}
		else {
		    // Known connections also drop their ConnectionModelInfo, so a later report for the
		    // same id creates a fresh one.
		    fSPDThreads.remove(conId);
		    removeConnectionModelInfo(conId);
		}
		if ((fSPDThreads.size() == 0) && (fWaitingThreads.size() == 0) && (fReportReceiver != null)) {
			fReportReceiver.setActivelyDebugging(false);
		}
	}


	public boolean isClientSetupDone()
	{
		return fClientSetupDone;
	}

	public void setSessionManagerSPInfo(String server, String port)
	{
		fSessionManagerSPHostData = new HostData(server, port, null);
	}
	
	public void setSessionManagerSPInfo(ConnectionInfo conInfo, String server, long port)
	{
		setSessionManagerSPInfo(conInfo, server, String.valueOf(port));
	}

	public void setConnectionId(String connectionId)
	{
		fConnectionId = connectionId;
	}

	public String getConnectionId()
	{
		return fConnectionId;
	}

	/**
	 * The connection info of the data source debugged; the session manager's requests go over it.
	 */
	public void setConnectionInfo(ConnectionInfo conInfo)
	{
		fSessionManagerConnectionInfo = conInfo;
	}

	public void setSessionManager(SessionManager sessionManager)
	{
		fSessionManager = sessionManager;
	}

	public ConnectionInfo getConnectionInfo()
	{
		return fSessionManagerConnectionInfo;
	}

	public SessionManager getSessionManager()
	{
		return fSessionManager;
	}

	public void setSessionManagerSPInfo(ConnectionInfo conInfo, String server, String port)
	{
		fSessionManagerSPHostData = new HostData(server, port, conInfo);
		fSessionManagerConnectionInfo = conInfo;
		// The client id is rebuilt here because the PID part depends on this connection info and
		// may be cut to 6 digits. The overload without connection info keeps any id already
		// generated.
		fClientId = generateClientId();
	}

	/*
	 * The debug info consists of these comma delimited strings and is sent
	 * as a parameter on the procedure invocation:
	 *   "M"+smHost:smServerPort		//sm = sessionManager
	 *   "I"+clientIpAddress
	 *   "P"+clientPid
	 *   "T789"
	 *   "C"+connectionId
	 *   "L"+serverTraceLevel
	 */
	public String getDebugInfoString() {
		return getDebugInfoString(fConnectionId);
	}

	public String getDebugInfoString(String connectionId) {

		// Returns null until the Session Manager host data is set, so callers must handle null.
		if (fSessionManagerSPHostData == null) return null;
		
		// Example for port 4553, pid 123456, connection "unknown" and trace level 2:
		// "M<host>:4553,I<ip>,P123456,T789,Cunknown,L2". An empty host falls back to the host IP
		// of the connection info.
		StringBuffer buf = new StringBuffer(50);
		buf.append("M"); 
		String host = fSessionManagerSPHostData.getHost();
		if ((host == null) || (host.length() == 0)) // if not set by user, use default
		{
			host = DB2ToolingUtils.getHostIPfromConnectionInfo(fSessionManagerConnectionInfo);
		}
		buf.append(host);
		buf.append(":");
		buf.append(fSessionManagerSPHostData.getPortAsString());
		buf.append(",");
		buf.append("I");
		buf.append(getClientIP());
		buf.append(",");
		buf.append("P");
		buf.append(getClientPID());
		buf.append(",");
		buf.append("T789");
		buf.append(",");
		buf.append("C");
		buf.append(connectionId);
		
		// Pass the server trace level to the server. This is used to determine what types of messages will
		// go to the server trace (i.e. DSNTRACE) and the client trace.
		buf.append(",");
		buf.append("L");
		Integer traceLevel = new Integer(StoredProcedureDebugger.getDefault().getPreferenceStore().getInt("SPDPreferences.serverTraceLevel"));
		buf.append(traceLevel.toString());

		String debugInfo = buf.toString();
		SPDUtils.logText("Created debugInfo string of " + debugInfo);
		return debugInfo;
	}
	
	/*
	 * The debug info consists of three strings:
	 *   "DB2DEBUGM-"+smHost:smServerPort		//sm = sessionManager
	 *   "I"+clientIpAddress
	 *   "P"+clientPid,"C"+connectionId,"L"+serverTraceLevel
	 */
	public String[] getDebugInfoForzOSV8(String connectionId) {
		
		if (fSessionManagerSPHostData == null) return null;
		
		// Example with the same values: {"DB2DEBUGM-<host>:4553", "I<ip>", "P123456,Cunknown,L2"}.
		String[] parts = new String[3];
		
		StringBuffer buf = new StringBuffer(50);
		
        // prefix feedback variable debug info with "DB2DEBUGM-"
		//  a. Session manager host and port
		buf.append("DB2DEBUGM-");
		String host = fSessionManagerSPHostData.getHost();
		if ((host == null) || (host.length() == 0)) // if not set by user, use default
		{
			host = DB2ToolingUtils.getHostIPfromConnectionInfo(fSessionManagerConnectionInfo);
		}
		buf.append(host);
		buf.append(":");
		buf.append(fSessionManagerSPHostData.getPortAsString());		
		parts[0] = buf.toString();

		// b. Client IP
		parts[1] = "I" + getClientIP();

		// c. misc variables including client pid, connection AKEY (or unknown), and traceLevel
		buf = new StringBuffer(20);		
		buf.append("P" + getClientPID());
		buf.append(",");
		buf.append("C" + connectionId);
		// Pass the server trace level to the server. This is used to determine what types of messages will
		// go to the server trace (i.e. DSNTRACE) and the client trace.
		buf.append(",");
		buf.append("L");
		Integer traceLevel = new Integer(StoredProcedureDebugger.getDefault().getPreferenceStore().getInt("SPDPreferences.serverTraceLevel"));
		buf.append(traceLevel.toString());		
		parts[2] = buf.toString();		
		
		SPDUtils.logText("Created zOS V8 debugInfo strings of "+parts[0]+", "+parts[1]+", "+parts[2]);
		return parts;
	}



	public void setSessionManagerSPType(int sessionManagerSPType)
	{
		this.fSessionManagerSPType = sessionManagerSPType;
		// Any type other than SMTYPE_DEFAULT turns auto-start off. setAutoStartSP can still
		// override this afterwards.
		if (sessionManagerSPType == SMTYPE_DEFAULT)
		{
			fAutoStartSP = true; // only the default type is auto-started
		}
		else
		{
			fAutoStartSP = false;
		}
	}

	


	
	/**
	 * Return whether the server is a V8 server with unified debugger support.
	 * For LUW servers the debug routines are cataloged if they are missing.
	 * @return true if unified debugger support exists on this server
	 */
	public boolean isV8ServerWithUnifiedDebuggerSupport()
	{
		// The answer is computed once and cached, including a false result. For LUW servers it is
		// then checked again with a probe on a separate temporary connection.
		if (fisV8ServerWithUnifiedDebuggerSupport == null) {
			boolean check = DB2ToolingUtils.isV8ServerWithUnifiedDebuggerSupport(fSessionManagerConnectionInfo, fSessionManagerConnection);
		    fisV8ServerWithUnifiedDebuggerSupport = new Boolean(check);

		    if ((check == true) && (com.ibm.datatools.routines.core.util.Utility.isUNO(fSessionManagerConnectionInfo)))
		    { // check for need for creating debug routines on the server.
		    	
		    	Connection tempCon = DB2ToolingUtils.createConnection(fSessionManagerConnectionInfo);
		    	// If no temporary connection can be made, false is cached, so later calls will not
		    	// probe again.
		    	if (tempCon == null) {
		    		fisV8ServerWithUnifiedDebuggerSupport = new Boolean(false);
		    		return false;
		    	}
		    	
				try {
					ClientUtility.dbg_SetDebugInfo(tempCon, "", true);
				} catch (SQLException e) {
					// -440 if routines not cataloged
					if (e.getErrorCode() == -440) {
						V82Support.catalogDebugRoutines(tempCon);
						try {
							ClientUtility.dbg_SetDebugInfo(tempCon, "", true);
						} catch (SQLException e1) {
							fisV8ServerWithUnifiedDebuggerSupport = new Boolean(false);
						} catch (Exception e1) {
							fisV8ServerWithUnifiedDebuggerSupport = new Boolean(false);
						}
					} else {
						fisV8ServerWithUnifiedDebuggerSupport = new Boolean(false);
					}
				} catch (Exception e) {
					fisV8ServerWithUnifiedDebuggerSupport = new Boolean(false);
				}
				try {
					tempCon.close();
				} catch (SQLException e) {
				}

		    }		    
		}
		return fisV8ServerWithUnifiedDebuggerSupport.booleanValue();
	}
	public int getServerPlatform()
	{
		return DB2ToolingUtils.getServerPlatform(fSessionManagerConnectionInfo);
	}

	/**
	 * @param version - PSMD version of the Session Manager
	 */
	public void setPSMDVersion(String version)
	{
		// The first non-null, non-empty version wins. Later calls are ignored, even with a
		// different version.
		if ((fSMpsmdVersionSet == false) && (version != null)) {
		  if (version.length() > 0) {
			fSMpsmdVersion = version;
			fSMpsmdVersionSet = true;
		  }
		}
	}

	/*
	 * Returns true if the Session Manager PSMD version is 1.1 or higher.
	 */
	public boolean isPSMDVersion11orHigher()
	{
		if ((fSMpsmdVersionSet == true) && (fSMpsmdVersion != null)) {
			int levelSep = fSMpsmdVersion.indexOf('.');
			String levelMajor = "";
			String levelMinor = "";
			int levelMaj = 0;
			int levelMin = 0;
			
			// Both parts must be plain integers, or parseInt throws NumberFormatException to the
			// caller. Examples: "1.1" gives 1 and 1, which is true; "1.0" is false; "2" has no
			// dot, so its minor is 0 and it is true.
			if (levelSep > 0) { // dots found
				levelMajor = fSMpsmdVersion.substring(0, levelSep);
				levelMaj = Integer.parseInt(levelMajor);
				levelMinor = fSMpsmdVersion.substring(levelSep + 1);
				levelMin = Integer.parseInt(levelMinor);
			}
			else {
				levelMajor = fSMpsmdVersion;
				levelMaj = Integer.parseInt(levelMajor);
			}
			
			//check for supported PSMD level
			if ((levelMaj == 1 && levelMin >= 1) || (levelMaj > 1)) {
				return true;
			}
			return false;
			
		}
		return false;
	}
	
	/*
	 * Returns true if the Session Manager PSMD major version is 2 or higher.
	 */


	
	


	/**
	 * Get the script name from the launch metadata
	 * 
	 * @param rid the rid of the routine
	 * @return the script name or null
	 */
	public String getScriptNameFromLaunchMetadata(String rid)
	{
		// the script name does not depend on the specified rid.
		if (fLaunchMetadata != null)
		{
			return fLaunchMetadata.fFileName;
		}
		return null;
	}
	
	/**
	 *  Get the full routine name from the launch metadata
	 * 
	 * @param scriptName the script name
	 * @return the full routine name or null
	 */
	public String getRtnFullNameFromLaunchMetadata(String scriptName)
	{
		if (fLaunchMetadata != null)
		{
			// The result has the form "schema.name". The scriptName argument is not used.
			return fLaunchMetadata.fSchema + "." + fLaunchMetadata.fName;
		}
		return null;
	}
}
