package com.ibm.debug.spd.internal.core;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.datatools.routines.dbservices.util.APIUtil;
import com.ibm.datatools.sqlxeditor.util.SQLXDBUtils;
import com.ibm.debug.spd.common.SPDBreakpoint;
import com.ibm.debug.spd.common.SPDLineBreakPointAdapter;
import com.ibm.debug.spd.common.SPDLineBreakpoint;
import com.ibm.debug.spd.common.SPDVariableBreakpoint;
import com.ibm.debug.spd.common.SPDVariableBreakpointAdapter;
import com.ibm.debug.spd.common.syn.RoutineKeyUtility;
import com.ibm.debug.spd.common.syn.SPDSynBreakpoint;
import com.ibm.debug.spd.common.syn.SPDSynBreakpointsManager;
import com.ibm.debug.spd.common.syn.SPDSynLineBreakpoint;
import com.ibm.debug.spd.internal.psmd.ClientComposer;
import com.ibm.debug.spd.internal.psmd.ManagerCmd;
import com.ibm.debug.spd.internal.psmd.Message;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IBreakpointManagerListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Responsible for maintaining connection information regarding a given client
 * session.  For each client connection, a session Manager will be
 * instantiated to maintain a hashtable object containing each routine
 * associated with a client connection.
 */

public class ClientSessionManager implements IBreakpointListener,
		IBreakpointManagerListener {

	static public int STATE_DISCONNECTED = 1;

	static public int STATE_CONNECTING = 2;

	static public int STATE_CONNECTED = 3;

	static public int STATE_DISCONNECTING = 4;

	// Session Manager types
	static public int SMTYPE_DEFAULT = 0;

	static public int SMTYPE_USER_SPECIFIED = 1;

	//Session Manager Status
	static public int SM_STARTED_SUCCESSFULLY = 1;

	static public int SM_ALREADY_RUNNING = 2;

	static public int SM_FAILED_TO_START = 3;

	static public int SM_NOT_FOUND = 4;

	static public int SM_NOT_RUNNING = 5;

	static public int SM_LOOKUP_FAILED = 6;
	
	static public String CONNECTION_ID_UNKNOWN = "unknown";

	// reference to session manager connection
	private SessionManagerWrapper fSessionManagerWrapper;
	
	// separator used when building routine identity keys
	private static final String ROUTINE_SIGNATURE_SEPARATOR = "|";
	private static final String RID_SEPARATOR = ".";

	private Hashtable<String, SPDThread> fSPDThreads;

	/**
	 * Threads whose connection id is still unknown, in arrival order.
	 */
	private Vector<SPDThread> fWaitingThreads;

	private String fClientId;

	private String fClientIP;

	private String fClientPID;

	private String fConnectionId;

	private ConnectionInfo fSessionManagerConnectionInfo;

	// routines of this session, keyed by rid
	 private Hashtable<String, PSMDRoutine> fRoutines;

	// messages to send to the session managers will be stored/queued here
	private OutboundMsgQueue fOutboundMessages;

	// messages to send to the session managers will be stored/queued here
	private OutboundMsgQueueV4 fOutboundMessagesV4;

	// used to signal when the client session is still active
	private boolean fStillActive = true;

	// maximum variable size of debug window
	private String fMaxVarSize = "80";

	// inactivity timeout for debug window
	private String fInactivityTimeout = "5000";

	// hashtable of connection-specific model information - key is conectionID
	private Hashtable<String, ConnectionModelInfo> fConnectionModelInfos;
	
	// The PSMD Version 
	private boolean fSMpsmdVersionSet = false;

	private String fSMpsmdVersion = null;

	private int fSMpsmdMajorLevel = 1; // default values

	private int fSMpsmdMinorLevel = 0;

	// max display length (bytes) for large value objects
	private int fMaxLargeValueDisplayLength = 128;

	protected boolean fBreakpointChangeRegistered = false;

	protected SPDBreakpointChangeListener fBreakpointChangeListener;
	
	/**
	 * Breakpoints seen by this session, mapped to "t" if last known enabled and "f" if disabled.
	 */
	protected Hashtable<IBreakpoint, String> fAllBreakpoints;

	protected Vector<SourceRoutine> fSourceRoutines;

	/**
	 * Creates a client session manager for the given session manager wrapper.
	 */
	public ClientSessionManager(SessionManagerWrapper smgrWrapper){
		fAllBreakpoints = new Hashtable<IBreakpoint, String>();
		fSessionManagerWrapper = smgrWrapper;
		fOutboundMessages = new OutboundMsgQueue();
		fOutboundMessagesV4 = new OutboundMsgQueueV4();
		fSPDThreads = new Hashtable<String, SPDThread>();
		fWaitingThreads = new Vector<SPDThread>();
		fConnectionModelInfos = new Hashtable<String, ConnectionModelInfo>();
		fRoutines = new Hashtable<String, PSMDRoutine>();
		fSourceRoutines = new Vector<SourceRoutine>(10);
		SPDUtils.logText("ClientSessionManager in constructor - hashcode: "
				+ this.hashCode());
	}

	/**
	 * The finalize method.
	 */
	public void finalize() {

		// Stops receiving workspace change events once this manager is finalized.
		deregisterBreakpointChangeListener();

		SPDUtils.logText("ClientSessionManager in finalize - hashcode: "
				+ this.hashCode());
	}

	/**
	 * Find-or-create: returns the entry whose rid matches case-insensitively, skipping entries
	 * with a null rid. Otherwise it appends a new SourceRoutine, so each rid appears once in the
	 * list.
	 */
	private SourceRoutine getSourceRoutine(ArrayList<SourceRoutine> list, String rid) {

		for (int i = 0; i < list.size(); i++) {
			SourceRoutine rtn = list.get(i);
			if (rtn.getRid() != null && rtn.getRid().equalsIgnoreCase(rid))
				return rtn;
		}

		SourceRoutine rtn = new SourceRoutine(rid);
		list.add(rtn);
		return rtn;
	}

	/**
	 * initialize: does necessary things for setting up a debugger connection
	 * @param connectionId
	 */
	public void initialize(String connectionId, Routine rtn) {
		fConnectionId = connectionId;

		try {
			if (!isPSMDVersion40orHigher()) {
				fSessionManagerWrapper.reqInitializeClient(getClientId());
			} else {
				readSessionPreferences();

				StringBuffer xmlCommandSb = new StringBuffer();
				xmlCommandSb.append(ClientComposer.composeRequestHeader());

				ArrayList<SourceRoutine> list = new ArrayList<SourceRoutine>();
				getRoutinesOfBreakpoints(list);

				// With no enabled breakpoints, a placeholder rid "0.<schema>.dummy." with an empty
				// breakpoint list is sent in place of routine requests. If rtn is null as well,
				// the request holds only the header and footer.
				if (list.size() == 0) {
					if (rtn != null) {
						String rid = "0." + rtn.getSchema().getName()
								+ ".dummy.";
						xmlCommandSb
								.append(ClientComposer.composeRoutineRequests_i(
										rid, new ArrayList<IBreakpoint>()));
					}
				} else
					xmlCommandSb
							.append(ClientComposer.composeRoutineRequests(list));

				xmlCommandSb.append(ClientComposer.composeRequestFooter());
				byte[] xmlCommand = ClientComposer.getByteInUTF8(xmlCommandSb
						.toString());
				Message msg = new Message(xmlCommand, null);

			    fSessionManagerWrapper.reqInitializeClientV4(getClientId(), connectionId, fInactivityTimeout, msg);
			}
		} catch (IOException e) {
			SPDUtils.logError(e);
			SPDUtils
					.logText("ClientSessionManager.initialize() got IOException calling InitializeClient_TCP "
							+ e);
		}

		// register as breakpoint listener
		IBreakpointManager manager = getDebugPlugin().getBreakpointManager();
		manager.addBreakpointListener(this);
		manager.addBreakpointManagerListener(this);

		registerBreakpointChangeListener();
	}

	public void initializeApplicationDebug(String connectionId, Routine rtn) {
		fConnectionId = connectionId;

		try {
			if (!isPSMDVersion40orHigher()) {
				fSessionManagerWrapper.reqInitializeClient(getClientId());
			} else {
				readSessionPreferences();

				StringBuffer xmlCommandSb = new StringBuffer();
				xmlCommandSb.append(ClientComposer.composeRequestHeader());

				// This is the only difference from initialize: a stop mode request is placed right
				// after the header.
				xmlCommandSb.append(ClientComposer.composeStopMode("6"));

				ArrayList<SourceRoutine> list = new ArrayList<SourceRoutine>();
				getRoutinesOfBreakpoints(list);

				if (list.size() == 0) {
					if (rtn != null) {
						String rid = "0." + rtn.getSchema().getName()
								+ ".dummy.";
						xmlCommandSb
								.append(ClientComposer.composeRoutineRequests_i(
										rid, new ArrayList<IBreakpoint>()));
					}
				} else
					xmlCommandSb
							.append(ClientComposer.composeRoutineRequests(list));

				xmlCommandSb.append(ClientComposer.composeRequestFooter());
				byte[] xmlCommand = ClientComposer.getByteInUTF8(xmlCommandSb
						.toString());
				Message msg = new Message(xmlCommand, null);

				fSessionManagerWrapper.reqInitializeClientV4(getClientId(),
						connectionId, fInactivityTimeout, msg);
			}
		} catch (IOException e) {
			SPDUtils.logError(e);
			SPDUtils
					.logText("ClientSessionManager.initialize() got IOException calling InitializeClient_TCP "
							+ e);
		}

		// register as breakpoint listener
		IBreakpointManager manager = getDebugPlugin().getBreakpointManager();
		manager.addBreakpointListener(this);
		manager.addBreakpointManagerListener(this);

		registerBreakpointChangeListener();
	}

	/**
	 * Groups the enabled breakpoints stored for this database by rid into the list. Null
	 * connection info or profile passes null host, port and database to the lookup. Type 0 becomes
	 * a line adapter and type 1 a variable adapter; any other type is also treated as a line
	 * breakpoint.
	 */
	private void getRoutinesOfBreakpoints(ArrayList<SourceRoutine> list) {
		String dbName = null;
		String dbPort = null;
		String dbHost = null;
		if (this.getConnectionInfo() != null) {
			IConnectionProfile profile = this.getConnectionInfo().getConnectionProfile();
			if(profile != null){
				dbName = SPDUtils.getDBNameFromProfile(profile);
				dbPort = SPDUtils.getDBPortFromProfile(profile);
				dbHost = SPDUtils.getDBHostFromProfile(profile);
			} 
		}
		List<SPDSynBreakpoint> basicBreakpoints = SPDSynBreakpointsManager
				.getInstance().getAllBreakpoints(dbHost, dbPort, dbName);

		// Create a new breakpoint or variable breakpoint from the basic breakpoint. 
		ArrayList<IBreakpoint> breakpoints = new ArrayList<IBreakpoint>();
		for (SPDSynBreakpoint tempBP : basicBreakpoints) {
			IBreakpoint bpAdapter = null;
			if (tempBP.getBreakpointType() == 0) {
				bpAdapter = new SPDLineBreakPointAdapter(
						(SPDSynLineBreakpoint) tempBP);
			} else if (tempBP.getBreakpointType() == 1) {
				bpAdapter = new SPDVariableBreakpointAdapter(tempBP);
			} else{
				bpAdapter = new SPDLineBreakPointAdapter(
						(SPDSynLineBreakpoint) tempBP);
			}
			breakpoints.add(bpAdapter);
		}

		for (int i = 0; i < breakpoints.size(); i++) {
			boolean en = false;
			try {
				// A breakpoint whose enablement cannot be read is logged and treated as disabled.
				if (breakpoints.get(i).isEnabled()) en = true;
			} catch (Exception e) {
				SPDUtils.logError(e);
			}

			if (en) {
				String rid = ((SPDBreakpoint) breakpoints.get(i)).getRid();

				SourceRoutine srcRtn = getSourceRoutine(list, rid);
				srcRtn.addBreakpt(breakpoints.get(i));
			}
		}
	}
	
	public void registerDebugOptions() {
		
		readSessionPreferences();

		String requestString = ClientComposer.composeClientRequest(this
				.getClientId(), "Options", fInactivityTimeout);
		SPDUtils.sendClientRequest(requestString, this);
	}

	/**
	 * cleanup: does necessary things for cleanup of a debugger connection
	 */
	public void cleanup() {
		// deregister as breakpoint listener

		SPDUtils.logText("Shutting down ClientSessionManager class");
		
		// Anonymous-block breakpoints are deleted while this object is still a breakpoint
		// listener, so their removals are still reported through breakpointRemoved.
		removeBreakpointForAnonyBlk();
		
		// Cleared before the terminate request, so stillActive() reports the session as ended from
		// here on.
		fStillActive = false;

		IBreakpointManager manager = getDebugPlugin().getBreakpointManager();
		manager.removeBreakpointListener(this);
		manager.removeBreakpointManagerListener(this);
		deregisterBreakpointChangeListener();

		try {
			fSessionManagerWrapper.reqTerminateClient(getClientId());
		} catch (IOException e) {
			SPDUtils.logError(e);
			SPDUtils
					.logText("ClientSessionManager.cleanup() got IOException calling InitializeClient_TCP "
							+ e);
		}

		fSessionManagerWrapper.setActiveDebugging(false);

		// Clean up each of the threads associated with this client session

		if (fSPDThreads != null && fSPDThreads.size() > 0) {
			Enumeration<SPDThread> en = fSPDThreads.elements();
			while (en.hasMoreElements()) {
				SPDThread t = en.nextElement();
				t.doCleanup();
			}
		}

		cleanupSourceFiles();
	}

	/**
	 * Gets the debugPlugin attribute of the ClientSessionManager object
	 * @return	Returns the Debug Plugin instance for the DebugPlugin class.
	 */
	public DebugPlugin getDebugPlugin() {
		return DebugPlugin.getDefault();
	}

	/**
	 * generateClientId: generates a unique client id for a particular DB2Server
	 * connection
	 * @return	the client id in the form ip:pid
	 */
	protected String generateClientId() {
		return getClientIP() + ":" + getClientPID();
	}

	/**
	 * getClientIP: return the client IP address
	 * @return	the client IP address
	 */
	public String getClientIP() {
		// A null result is not cached, so every call retries the lookup until the address
		// resolves.
		if (fClientIP == null)
			fClientIP = generateClientIP();

		return fClientIP;
	}

	/**
	 * generateClientIP: generates the client IP address of this machine based on
	 * the system - uses java.net.InetAddress
	 * @return	the IP address of this machine, or null if it cannot be resolved
	 */
	protected String generateClientIP() {

		// use Java networking class java.net.InetAddress to get IP of this
		// machine
		String s = null;
		try {
			InetAddress localhost = InetAddress.getLocalHost();
			s = localhost.getHostAddress();
		} catch (UnknownHostException e) {
			// the IP stays null
		}

		return s;
	}

	/**
	 * Returns client PID
	 * @return	the client PID
	 */
	public String getClientPID() {
		// First time only, it creates a PID and sets to fClientPID
		if (fClientPID == null)
			fClientPID = generateClientPID();
		return fClientPID;
	}

	public String getConnectionId() {
		return fConnectionId;
	}

	protected String generateClientPID() {
		// Uses the current time in milliseconds as the process ID
		Date date = new Date();
		String temp = Long.toString(date.getTime());

		// For z/OS V8 servers only the low-order six digits are kept
		if (Utility.isDBZOSV8AndAbove(fSessionManagerConnectionInfo)
				&& Utility
						.isDBZOSV8AndBelow(fSessionManagerConnectionInfo)
				&& temp.length() > 6) {
			temp = temp.substring(temp.length() - 6);
		}

		return temp;
	}

	/**
	 * addRoutine: add routine to hashtable of routines
	 * @param routine
	 */
	public void addRoutine(PSMDRoutine routine) {

		// Registers the routine under its rid, replacing any routine already stored with the same
		// rid. The shared breakpoint manager is set up before breakpoints are sent, so the
		// routine's breakpoint list is synchronized first. Subroutines skip the valid-line lookup,
		// and language 1 skips both steps.
		if (routine != null) {
			fRoutines.put(routine.getRid(), routine);
			
			int language = routine.getLanguage();
			if ( language != 1) {
				// for non-java program, we build valid breakpoints information
				if(!routine.isSubRoutine()){
					initSynBreakpointValidLines(routine);
				}
				initSynBreakpointManager(routine);
			}
			if (!isPSMDVersion40orHigher()) {
				addInitialBreakpoints(routine);
			} else { // >= 4.0.0
				routine.initilizeBreakpointList(this);
			}
		}
	}

	/**
	 * getRoutineByRid: gets the Routine that corresponds to the given rid.
	 * The Routine objects are stored in a Hashtable keyed by rid.
	 * @param rid
	 * @return	Returns the Routine object or null.
	 */
	public PSMDRoutine getRoutineByRid(String rid) {
		if (fRoutines != null) {
			return fRoutines.get(rid);
		} else {
			SPDUtils.logText("getRoutineByRid(" + rid
					+ ") failed. no routines available");
			return null;
		}
	}

	/**
	 * getRoutineBySpecificName: gets the PSMDRoutine that corresponds to the
	 * given specific name.
	 * @param specificName
	 * @return	Returns the Routine object or null.
	 */
	public PSMDRoutine getRoutineBySpecificName(String specificName) {
		PSMDRoutine routine = null;

		if (fRoutines != null) {
			Collection<PSMDRoutine> collection = fRoutines.values();

			for (Iterator<PSMDRoutine> iterator = collection.iterator(); iterator
					.hasNext();) {
				routine = iterator.next();

				// A null specificName matches a routine whose specific name is also null.
				if (specificName == null ? routine.getSpecificName() == null
						: specificName.equals(routine.getSpecificName())) {
					return routine;
				}
			}
		}

		return null;
	}

	public PSMDRoutine getRoutineByDB2Routine(Routine db2Routine) {

		if (fRoutines != null) {
			Collection<PSMDRoutine> collection = fRoutines.values();

			for (Iterator<PSMDRoutine> iterator = collection.iterator(); iterator
					.hasNext();) {
				PSMDRoutine routine = iterator.next();

				// Matches by object identity, not by equals().
				if (db2Routine == routine.getRoutine()) {
					return routine;
				}
			}
		}

		return null;
	}

	/**
	 * getOutboundMsgQueue: return handle to list of outbound messages generated
	 * by the thread.
	 * @return   OutboundMsgQueue
	 */
	public OutboundMsgQueue getOutboundMessageQueue() {

		return fOutboundMessages;
	}

	/**
	 * addOutboundMessage: add a new RequestToSessionManager object to the linked
	 * list of outbound messages for this thread
	 * @param request
	 */
	public void addOutboundMessage(RequestToSessionManager request) {

		fOutboundMessages.addMessage(request);
	}

	/**
	 * getOutboundMsgQueueV4: return handle to list of outbound messages
	 * generated by the thread.
	 * 
	 * @return OutboundMsgQueueV4
	 */
	public OutboundMsgQueueV4 getOutboundMessageQueueV4() {

		return fOutboundMessagesV4;
	}

	/**
	 * addOutboundMessageV4: add a new Message object to the
	 * list of outbound messages for this thread
	 * 
	 * @param msg
	 */
	public void addOutboundMessageV4(Message msg) {

		fOutboundMessagesV4.addMessage(msg);
	}

	/**
	 * getClientId: return the client ID
	 * @return	the client ID
	 */
	public String getClientId() {
		// Computed once as "ip:pid" and cached, so the id stays the same for the whole session
		// even if the connection info changes later.
		if (fClientId == null)
			fClientId = generateClientId();
		return fClientId;
	}

	/**
	 * stillActive: returns boolean true if debugging session is still active.
	 * this will be used to determine when a session ends.
	 * @return   fStillActive
	 */
	public boolean stillActive() {

		return fStillActive;
	}

	private void initSynBreakpointValidLines(PSMDRoutine psmdRoutine) {

		IConnectionProfile profile = getConnectionInfo().getConnectionProfile();
		DB2Version ver = DB2Version.getSharedInstance(profile);
		try {
			SPDSynBreakpointsManager fManager = SPDSynBreakpointsManager
					.getInstance();
			String routineKey = generateRoutineIdentity(psmdRoutine, profile);
			SPDUtils
					.logText("Debugger Editor open, routineKey:" + routineKey);

			String newKey = fManager.replaceRoutineKey(routineKey);
			
			int rawType = psmdRoutine.getType();

			List<String> lines = fManager.getValidLines(newKey);
			if (lines == null) {
				lines = fManager.getValidLines(routineKey);
			}
			
			// Only a list with more than one entry counts as already known. An empty or
			// single-entry list is fetched again, except for anonymous blocks, which keep whatever
			// was found, possibly null.
			if ( lines != null && lines.size() > 1) {
				// already have valid breakpoint line
			} else {
				if(rawType != 4) {
					// cannot call API for anonymous block
	
					ConnectionInfo connInfo = ConnectionProfileUtility.getConnectionInfo(profile, true);
					int type = psmdRoutine.getType();
					String typeStr = SPDUtils.routineType2PFT(String.valueOf(type));

					String resultStr = APIUtil.getValidBreakpointLinesForRoutine(typeStr,
							psmdRoutine.getSchema(), psmdRoutine.getSpecificName(),
							psmdRoutine.getName(), psmdRoutine.getModuleName(), 
							psmdRoutine.getParentRid(), connInfo, null);
					// Splits the comma list and drops empty entries; for example, "3,5,,9" gives
					// [3, 5, 9]. The result is stored under the replaced key, which is the key
					// looked up first.
					String[] lineNums = resultStr.split(",", 0);
					List<String> newList = new ArrayList<String>();
					for(int i = 0; i < lineNums.length; i++) {
						if(lineNums[i] != null && !lineNums[i].equals("")) {
							newList.add(lineNums[i]);
						}
					}
					fManager.setValidLines(newKey, newList);
					lines = newList;
				}
			}
			IProject project = SPDUtils.getProject();
			IFile srcFile = psmdRoutine.getSourceFile(project, false);
			if (srcFile == null)
				throw (new Exception("The debug routine resource is null!"));

			// store the lines information for the debug editor
			SPDUtils.addValidLines4DebugEditor(srcFile, lines);
			SPDUtils.addTypeInfo4DebugEditor(srcFile, rawType);
			SPDUtils.addVersionInfo4DebugEditor(srcFile, ver);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initSynBreakpointManager(PSMDRoutine psmdRoutine) {

		IBreakpointManager manager = DebugPlugin.getDefault()
				.getBreakpointManager();
		// stop listening while the breakpoint list is being synchronized
		manager.removeBreakpointListener(this);
		
		IConnectionProfile profile = getConnectionInfo().getConnectionProfile();
		try {
			SPDSynBreakpointsManager fManager = SPDSynBreakpointsManager
					.getInstance();
			String routineKey = generateRoutineIdentity(psmdRoutine, profile);
			// The original key is used if the manager already knows it; otherwise the replacement
			// form is used.
			if (!fManager.containsRoutinekey(routineKey)) {
				routineKey = fManager.replaceRoutineKey(routineKey);
			}

			IProject project = SPDUtils.getProject();
			IFile srcFile = psmdRoutine.getSourceFile(project, false);
			if (srcFile == null)
				throw (new Exception("The debug routine resource is null!"));

			fManager.putResourceRoutinekeyMapping(srcFile, routineKey);
			DB2Version ver = DB2Version.getSharedInstance(profile);
			fManager.putRoutineKeyDB2VersionMapping(routineKey, ver);

			SPDUtils
					.logText("Debugger Editor open, routineKey:" + routineKey);

			// For first time, initialize the breakpoint list
			fManager.synchronizeBreakpointList(routineKey, srcFile, 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		manager.addBreakpointListener(this);
	}

	/**
	 * addInitialBreakpoints: records the enablement state of all SPD
	 * breakpoints and sends the initial breakpoints of the routine.
	 * Used for PSMD versions below 4.0.0.
	 * 
	 * @param psmdRoutine
	 */
	public void addInitialBreakpoints(PSMDRoutine psmdRoutine) {

		IBreakpoint[] breakpoints = getDebugPlugin().getBreakpointManager()
				.getBreakpoints(
						"com.ibm.debug.spd.common.SPDCommonModelPresentation");

		initAllBreakpoints(breakpoints);

		psmdRoutine.sendInitBreakpoints(this);
	}

	/**
	 * breakpointAdded: notification from breakpoint manager that a breakpoint
	 * has been added.
	 *
	 * @param breakpoint
	 */
	public void breakpointAdded(IBreakpoint breakpoint) {

		if (breakpoint instanceof SPDBreakpoint) {
			PSMDRoutine psmdRtn = getRoutineByBreakpoint((SPDBreakpoint) breakpoint);

			if (psmdRtn != null) {
				psmdRtn.sendAddBreakpoint(this, (SPDBreakpoint) breakpoint);
			} else {

				if (((SPDBreakpoint) breakpoint) instanceof SPDLineBreakpoint) {
					SPDLineBreakpoint bp = (SPDLineBreakpoint) breakpoint;

					// Before a line breakpoint is added for a routine that is not loaded yet, a
					// "Pause" manager request is issued if the current connection's SQL routine
					// calls a Java procedure. A built-in manager processes the request at once;
					// otherwise it is queued ahead of the add message.
					SPDThread t = getSPDThread(fConnectionId);
					if (t != null) {
						if (t.doesThisSQLRoutineCallJavaProc(bp.getRid())) {
							try {
								byte[] mgrRequest = ClientComposer.composeMgrRequest("Pause", getClientId(), getConnectionId());
								if(getSessionManagerWrapper() instanceof SessionManagerWrapperForBuiltinMgr ) {									
									((SessionManagerWrapperForBuiltinMgr) getSessionManagerWrapper()).getSessionManager().getProcessorForReqV4().process((short) 25, mgrRequest, null);
								} else {
									ManagerCmd msg = new ManagerCmd(mgrRequest, null);			
									addOutboundMessageV4(msg);
								}
								
							} catch (Exception e) {
								SPDUtils.logError(e);
							}
						}
					}

					byte[] xmlmessage = ClientComposer.composeAddLineBreakpt(
							bp.getRid(), bp);
					Message msg = new Message(xmlmessage, null);
					addOutboundMessageV4(msg);
				} else if (((SPDBreakpoint) breakpoint) instanceof SPDVariableBreakpoint) {
					SPDVariableBreakpoint bp = (SPDVariableBreakpoint) breakpoint;					

					byte[] xmlmessage = ClientComposer.composeAddVarBreakpt(
							bp.getRid(), bp);
					Message msg = new Message(xmlmessage, null);
					addOutboundMessageV4(msg);
				}
			}
			// Recorded as "t" whatever the breakpoint's own enablement is.
			fAllBreakpoints.put(breakpoint, "t");
		}
	}

	/**
	 * breakpointRemoved: notification from breakpoint manager that a breakpoint
	 * has been removed.
	 * @param breakpoint
	 * @param delta
	 */
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
		if (breakpoint instanceof SPDBreakpoint) {
			SPDBreakpoint bp = (SPDBreakpoint) breakpoint;
			
			PSMDRoutine psmdRtn = getRoutineByBreakpoint(bp);
			if (psmdRtn != null) {
				psmdRtn.sendRemBreakpoint(this, (SPDBreakpoint) breakpoint);
			} else {
				// No loaded routine owns this breakpoint, so its rid is derived from the marker's
				// file name instead. The name loses its last four characters (a dot plus a
				// three-letter extension) and is then cut after its last remaining dot. For
				// example, "A.B.sql" gives "A.". A rid stored on the breakpoint overrides the
				// derived one.
				IResource res = bp.getMarker().getResource();
				if (res instanceof IFile) {
					String name = res.getName();
					String name2 = name.substring(0, name.length() - 4);
					int index = name2.lastIndexOf('.');
					
					
					String rid = name2.substring(0, index + 1);

					if (bp.getRid() != null) {
						rid = bp.getRid();
					}

					// The text before the first dot is the type. A type ending in "-1" means the
					// routine key covers several specific names. A removal is then sent for both
					// the "0." and "1." forms of each name, but only for rids loaded in this
					// session.
					String currentType = rid.substring(0, rid.indexOf("."));
					if(currentType.endsWith("-1")){
						SPDSynBreakpointsManager fManager = SPDSynBreakpointsManager.getInstance();
						String routineKey = fManager.getResourceRoutinekeyMapping().get(bp.getMarker().getResource());
						String[] specificNames = RoutineKeyUtility.getSpecificNames(routineKey);
						for(int i = 0; i < specificNames.length; i++){
							String tempRid = "0." + RoutineKeyUtility.getSchemaName(routineKey) + "." + RoutineKeyUtility.getPackageOrModuleName(routineKey) + "." + specificNames[i] + ".";
							
							if (getRoutineByRid(tempRid) != null) {
								byte[] xmlmessage = ClientComposer.composeRemoveBreakpt(
										tempRid, bp.getBid());
								Message msg = new Message(xmlmessage, null);
								addOutboundMessageV4(msg);
							}						
							
							tempRid = "1." + RoutineKeyUtility.getSchemaName(routineKey) + "." + RoutineKeyUtility.getPackageOrModuleName(routineKey) + "." + specificNames[i] + ".";							
							if (getRoutineByRid(tempRid) != null) {							
								byte[] xmlmessage = ClientComposer.composeRemoveBreakpt(
										tempRid, bp.getBid());
								Message msg = new Message(xmlmessage, null);
								addOutboundMessageV4(msg);
							}						
						} 
					} else {
						byte[] xmlmessage = ClientComposer.composeRemoveBreakpt(
								rid, bp.getBid());
						Message msg = new Message(xmlmessage, null);
						addOutboundMessageV4(msg);
					}
					
				}
			}
			fAllBreakpoints.remove(breakpoint);
		}
	}

	/**
	 * breakpointChanged: notification from breakpoint manager that a breakpoint
	 * has been changed.  changing a line number is treated as delete/add.
	 *
	 * @param breakpoint
	 * @param delta
	 */
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {

		// This delegation runs before the enablement check, so it happens even while breakpoints
		// are globally disabled.
		BreakpointService.getInstance().breakpointChanged(breakpoint, delta);

		if (!breakpointsEnabled()) {
			return; // don't maintain presence table if breakpoints are disabled.
		}
		
		if (breakpoint instanceof SPDBreakpoint) {
			SPDBreakpoint bp = (SPDBreakpoint) breakpoint;

			// Removing before adding makes the server drop the old breakpoint id before the
			// changed breakpoint is sent as a new one. After both steps, the presence table
			// records the breakpoint as "t".
			breakpointRemoved(bp, delta);
			breakpointAdded(bp);
		}
	}

	public void breakpointChanged() {

		// Compares each breakpoint's current enablement with the "t"/"f" recorded for it. Only the
		// first breakpoint found to differ is sent and updated, and then the method returns.
		// Breakpoints with no recorded state are skipped.
		IBreakpoint[] breakpoints = getDebugPlugin().getBreakpointManager()
				.getBreakpoints(
						"com.ibm.debug.spd.common.SPDCommonModelPresentation");
		try {
			for (int i = 0; i < breakpoints.length; i++) {
				String bpEn = fAllBreakpoints.get(breakpoints[i]);
				if (bpEn != null) {
					if (bpEn.equalsIgnoreCase("t") && !breakpoints[i].isEnabled()) {
						PSMDRoutine psmdRtn = getRoutineByBreakpoint((SPDBreakpoint) breakpoints[i]);
						if (psmdRtn != null) {
							psmdRtn.sendRemBreakpoint(this, (SPDBreakpoint) breakpoints[i]);
						}

						fAllBreakpoints.put(breakpoints[i], "f");
						return;
					} else if (bpEn.equalsIgnoreCase("f")
							&& breakpoints[i].isEnabled()) {
						PSMDRoutine psmdRtn = getRoutineByBreakpoint((SPDBreakpoint) breakpoints[i]);
						if (psmdRtn != null) {
							psmdRtn.sendAddBreakpoint(this, (SPDBreakpoint) breakpoints[i]);
						}

						fAllBreakpoints.put(breakpoints[i], "t");
						return;
					}
				}
			}
		} catch (Exception e) {
			SPDUtils.logError(e);
		}
	}

	protected void initAllBreakpoints(IBreakpoint[] breakpoints) {

		try {
			for (int i = 0; i < breakpoints.length; i++) {
				String en = "t";
				if (!breakpoints[i].isEnabled())
					en = "f";

				fAllBreakpoints.put(breakpoints[i], en);
			}
		} catch (Exception e) {
			SPDUtils.logError(e);
		}
	}

	/**
	 * breakpointManagerEnablementChanged: notification from breakpoint manager
	 * that enablment has changed.
	 *
	 * @param enabled
	 */
	public void breakpointManagerEnablementChanged(boolean enabled) {

		String request;
		try {
			IBreakpoint[] breakpoints = getDebugPlugin().getBreakpointManager()
					.getBreakpoints(
							"com.ibm.debug.spd.common.SPDCommonModelPresentation");

			if (enabled) {

				for (int i = 0; i < breakpoints.length; i++) {
					if (breakpoints[i] instanceof SPDLineBreakpoint) {
						// Only pre-4.0 sessions send anything here, one request per breakpoint.
						// Enabling sends add requests and disabling sends RemoveBreakPt.
						if (!isPSMDVersion40orHigher()) {
							SPDLineBreakpoint lbp = (SPDLineBreakpoint) breakpoints[i];
							String routineID = BreakpointUtils
									.getRidByBreakpoint(lbp, this);
							ArrayList<IBreakpoint> list = new ArrayList<IBreakpoint>();
							list.add(lbp);
							request = ClientComposer
									.composeRtnRequest_AddLineBkpts(this
											.getClientId(), routineID, list);
							SPDUtils.sendClientRequest(request, this);
						}
					} else if (breakpoints[i] instanceof SPDVariableBreakpoint) {
						
						if (!isPSMDVersion40orHigher()) {
							SPDVariableBreakpoint vbp = (SPDVariableBreakpoint) breakpoints[i];
							String routineID = BreakpointUtils
									.getRidByBreakpoint(vbp, this);
							ArrayList<IBreakpoint> list = new ArrayList<IBreakpoint>();
							list.add(vbp);
							request = ClientComposer
									.composeRtnRequest_AddVarBkpts(this
											.getClientId(), routineID, list);
							SPDUtils.sendClientRequest(request, this);
						}
					}
				}
			} else {
				if (!isPSMDVersion40orHigher()) {
					for (int i = 0; i < breakpoints.length; i++) {
						if (breakpoints[i] instanceof SPDBreakpoint) {
							SPDBreakpoint bp = (SPDBreakpoint) breakpoints[i];
							PSMDRoutine rtn = getRoutineByBreakpoint(bp);
							if (rtn == null)
								continue;
							String rid = rtn.getRid();
							request = ClientComposer
									.composeRtnRequest_General(this
											.getClientId(), rid, "RemoveBreakPt", bp
											.getBid());
							SPDUtils.sendClientRequest(request, this);
						}
					}
				}
			}
		} catch (Exception e) {
			SPDUtils.logError(e);
		}
	}

	/**
	 * breakpointsEnabled: are breakpoints globally enabled?
	 * @return
	 */
	protected boolean breakpointsEnabled() {

		return (getDebugPlugin().getBreakpointManager().isEnabled());
	}

	private void readSessionPreferences() {

		IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault()
				.getPreferenceStore();
		Integer timeout = new Integer(preferenceStore
				.getInt("SPDPreferences.inactivityTimeout"));
		Integer maxVar = new Integer(preferenceStore
				.getInt("SPDPreferences.maximumVarSize"));
		// The maximum variable size preference sets both the large-value display length and the
		// max var size string.
		fMaxLargeValueDisplayLength = maxVar.intValue();

		setInactivityTimeout(timeout.toString());
		setMaxVarSize(maxVar.toString());
	}

	/**
	 * getInactivityTimeout: Return the Inactivity timeout specified by the user
	 * for the current client session
	 * @return	the inactivity timeout
	 */
	public String getInactivityTimeout() {
		return fInactivityTimeout;
	}

	/**
	 * setInactivityTimeout: Sets the inactivity timeout value for the current
	 * session.
	 * @param inactivityTimeout	the inactivity timeout
	 */
	public void setInactivityTimeout(String inactivityTimeout) {
		fInactivityTimeout = inactivityTimeout;
	}

	/**
	 * getMaxVarSize: Return the Maximum variable size specified by the user for
	 * the current client sesion
	 * @return	the maximum variable size
	 */
	public String getMaxVarSize() {

		return fMaxVarSize;
	}

	/**
	 * setMaxVarSize: Sets max var size value for the current session.
	 * @param maxVarSize	the maximum variable size
	 */
	public void setMaxVarSize(String maxVarSize) {

		fMaxVarSize = maxVarSize;
	}

	/**
	 * getConnectionModelInfo: returns the model information of the connection,
	 * creating it if it does not exist yet
	 * 
	 * @return ConnectionModelInfo
	 * @param connectionId
	 */
	public ConnectionModelInfo getConnectionModelInfo(String connectionId) {

		// Creates and stores the model info on the first request for a connection, so the method
		// never returns null.
		ConnectionModelInfo info = fConnectionModelInfos.get(connectionId);

		if (info == null) {
			SPDUtils
					.logText("getConnectionModelInfo() " + "creating new info for connection " + connectionId);
			info = new ConnectionModelInfo(connectionId);
			fConnectionModelInfos.put(connectionId,
					info);
		}
		SPDUtils
				.logText("getConnectionModelInfo() " + "returning info for connection " + info.getConnectionId());
		return info;
	}

	/**
	 * getFirstConnectionModelInfo: returns the first stored connection model info
	 * 
	 * @return ConnectionModelInfo
	 */
	public ConnectionModelInfo getFirstConnectionModelInfo() {
		Enumeration<ConnectionModelInfo> enumeration = fConnectionModelInfos.elements();
		// Throws NoSuchElementException when no model info is stored, so callers need at least one
		// entry.
		return enumeration.nextElement();
	}
	

	/**
	 * removeConnectionModelInfo: removes the model information of the connection
	 * 
	 * @param connectionId
	 */
	public void removeConnectionModelInfo(String connectionId) {

		fConnectionModelInfos.remove(connectionId);
	}

	/**
	 * addConnectionModelInfo: updates the SPDThread of the info's connection
	 * with the given info
	 * 
	 * @param info
	 */
	public void addConnectionModelInfo(final ConnectionModelInfo info) {

		if (info == null) {
			return;
		}

		if (!info.isUpdateReady()) {

			return;
		}

		String conId = info.getConnectionId();
		SPDThread thread = getSPDThread(conId);
		
		// A thread still waiting for its connection id is bound here to the first connection that
		// delivers ready model info. Waiting threads are taken oldest first.
		if (thread == null && !fWaitingThreads.isEmpty()) {
			thread = fWaitingThreads.remove(0);
			fSPDThreads.put(conId, thread);
		}
		
		if (thread != null) {
			final SPDThread theThread = thread;
			Runnable threadUpdater = new Runnable() {
			    public void run() {
			        theThread.update(info);
			    }
			};
			// The update runs later on the UI thread, not in the caller's thread.
			StoredProcedureDebugger.getDefault().getWorkbench().getDisplay().asyncExec(threadUpdater);		
		}

	}

	/**
	 * addSPDThread: adds the thread; threads with an unknown connection id
	 * wait until their connection becomes known
	 * 
	 * @param thread
	 */

	public void addSPDThread(SPDThread thread) {

		String conId = thread.getConnectionId();


		// Threads whose connection id is still unknown are parked in arrival order. The connection
		// id must not be null.
		if (conId.equals(CONNECTION_ID_UNKNOWN)) {
			fWaitingThreads.add(thread);
		} else {
			fSPDThreads.put(conId, thread);
		}

	}

	/**
	 * getSPDThread: returns the thread of the given connection
	 * @param connectionId
	 */

	public SPDThread getSPDThread(String connectionId) {

		return fSPDThreads.get(connectionId);
	}

	/**
	 * removeSPDThread: removes the thread and the model information of its connection
	 * @param thread
	 */

	public void removeSPDThread(SPDThread thread) {

		String conId = thread.getConnectionId();
		if (conId.equals(CONNECTION_ID_UNKNOWN)) {
			fWaitingThreads.remove(thread);
		} else {
			// Dropping a known thread also drops the model info of its connection.
			fSPDThreads.remove(conId);
			removeConnectionModelInfo(conId);
		}

	}

	
	/**
	 * getDebugInfoString returns a String containing key/value pairs needed by the Routine Debugger.
	 * Format is M1.2.3.4:2345, where M=madhost, followed by Session Manager host:port,
	 *   I1.2.3.4 where I=Client host IP, P99999 where P=client PID, C1 where C=Connection ID,
	 *   and optionally, J1.2.3.4:1552 where J=port manager host IP and port
	 * @param connectionId
	 * @param usePortMgr
	 * @return
	 */
	public String getDebugInfoString(String connectionId, boolean usePortMgr) {
		
		StringBuffer buf = new StringBuffer(50);
		
		//madhost -- will get value from connection
		//Note: if connecting with custom connection info, the session manager wrapper
		//used will be WrapperForNoSessMgr, and ip and port won't be set.  Need to get
		//the host from the custom connection.  That's what the next 4 lines will do
		buf.append("M");		
		// The session manager's own IP is used when set. Otherwise the host comes from the
		// connection info.
		String host = fSessionManagerWrapper.getIP();
		if (host == null || host.length() == 0) {
			host = DB2ToolingUtils.getHostIPfromConnectionInfo(fSessionManagerConnectionInfo);
		}
		buf.append(host);
		buf.append(":");
		buf.append(fSessionManagerWrapper.getPort());
		
		//clienthost
		buf.append(",I");
		buf.append(getClientIP());
		
		//clientpid
		buf.append(",P");
		buf.append(getClientPID());
		
		// table information head tag
		buf.append(",T789");
			
				
		// connection number
		buf.append(",C");
		buf.append(connectionId);
		
		//server trace level
		buf.append(",L");
		Integer traceLevel = new Integer(StoredProcedureDebugger.
				getDefault().getPreferenceStore().
				getInt("SPDPreferences.serverTraceLevel"));		
		buf.append(traceLevel.toString());
		
		//madhost and port -- if using port manager
		if(usePortMgr) {
			buf.append(",J");
			buf.append(fSessionManagerWrapper.getPortMgrIP());
			buf.append(":");
			buf.append(fSessionManagerWrapper.getPortMgrPort());
		}
		
		String debugInfo = buf.toString();
		SPDUtils.logText("Created debugInfo string of " + debugInfo);
		return debugInfo;
	}
	
	/**
	 * getDebugInfoForzOSV8 returns a String[3] containing the various key/value information 
	 * strings needed by the debugger for zOS V8.  The first represents the madhost.  
	 * Format is "DB2DEBUGM-1.2.3.4:2345" where M=madhost, followed by Session
	 *  Manager host:port.  The second represents the clientHost IP (pcIP). The third
	 *  contains the connectionID (C),  the clientpid and database trace 
	 *  level (optional but not available from dialog)
	 * 
	 * Example: "P321317,C5,L1"
	 * 
	 * @param connectionId
	 * @return
	 */
	public String[] getDebugInfoForzOSV8(String connectionId) {
		// Element 0 is the "DB2DEBUGM-" host:port string and element 1 is "I" plus the client IP.
		// Element 2 is "P<pid>,C<connection>,L<trace level>".
		String[] parts = new String[3];
		//first string
		StringBuffer buf = new StringBuffer(50);
		
		//madhost -- will get value from connection
		//Note: if connecting with custom connection info, the session manager wrapper
		//used will be WrapperForNoSessMgr, and ip and port won't be set.  Need to get
		//the host from the custom connection.  That's what the next 4 lines will do
		buf.append("DB2DEBUGM-");		
		String host = fSessionManagerWrapper.getIP();
		if (host == null || host.length() == 0) {
			host = DB2ToolingUtils.getHostIPfromConnectionInfo(fSessionManagerConnectionInfo);
		}
		buf.append(host);
		buf.append(":");
		buf.append(fSessionManagerWrapper.getPort());
		parts[0] = buf.toString();
		
		//clienthost
		parts[1] = "I"+getClientIP();
		
		//second string
		buf = new StringBuffer(20);

		//clientpid
		buf.append("P");
		buf.append(getClientPID());				
		
		// connection number
		buf.append(",C");
		buf.append(connectionId);
		
		//server trace level
		buf.append(",L");
		Integer traceLevel = new Integer(StoredProcedureDebugger.
				getDefault().getPreferenceStore().
				getInt("SPDPreferences.serverTraceLevel"));		
		buf.append(traceLevel.toString());
		parts[2] = buf.toString();
		SPDUtils.logText("Created zOS V8 debugInfo strings of " + parts[0] + ", " + parts[1] + ", " + parts[2]);
		return parts;
	}	
	
	public int getServerPlatform(){
		return DB2ToolingUtils.getServerPlatform(fSessionManagerConnectionInfo);
	}

	/**
	 * getPSMDVersion returns the version string of the corresponding PSMD 
	 * this Session Manager is connected to.
	 */
	public String getPSMDVersion(){
		return fSMpsmdVersion;
	}
    /**
	 * setPSMDVersion sets the PSMD version and its major and minor level.
	 * Only the first non-empty version is taken.
	 * 
	 * The PSMD version implies the following
	 * >= 1.1.0 max var display length field .  
	 * >= 2.0.0 LOB breakpoint
	 * >= 3.0.0 Advanced register set 
	 */
	public void setPSMDVersion(String version){

		// Only the first non-null, non-empty version is taken, and later calls are ignored. Until
		// a version is set, every isPSMDVersion check returns false, so initialize and addRoutine
		// use the pre-4.0 path.
		if (!fSMpsmdVersionSet && (version != null)){			
			if (version.length() > 0 ){
				fSMpsmdVersion = version;
				fSMpsmdVersionSet = true;
				// Set the major and minor level
				int levelSep = fSMpsmdVersion.indexOf('.');
				String levelMajor = "";
				String levelMinor = ""; 
				// "4.2" gives major 4 and minor 2. A version with no dot sets only the major
				// level, and the minor level keeps its current value, which starts at 0.
				if (levelSep > 0){
					levelMajor = fSMpsmdVersion.substring(0, levelSep);
					fSMpsmdMajorLevel = Integer.parseInt(levelMajor);
					levelMinor = fSMpsmdVersion.substring(levelSep+1);
					fSMpsmdMinorLevel = Integer.parseInt(levelMinor);
				}else{
					levelMajor = fSMpsmdVersion;
					fSMpsmdMajorLevel = Integer.parseInt(levelMajor);
				}
			}
		}
	}

	/**
	 * isPSMDVersion11orHigher()
	 * @return true if the PSMD version >= 1.1.0
	 */
	public boolean isPSMDVersion11orHigher(){
		boolean result = false;
		if (fSMpsmdVersionSet && (fSMpsmdVersion != null)){
				if ((fSMpsmdMajorLevel == 1 && fSMpsmdMinorLevel >= 1) ||
					(fSMpsmdMajorLevel > 1))
				result = true;
		}
		
		return result;
	}

	/**
	 * isPSMDVersion20orHigher()
	 * @return true if the PSMD version >= 2.0.0
	 */
	public boolean isPSMDVersion20orHigher(){
		boolean result = false;
		if (fSMpsmdVersionSet && (fSMpsmdVersion != null)){
			if (fSMpsmdMajorLevel >= 2)
				result = true;
		}
		
		return result;
	}

	/**
	 * isPSMDVersion40orHigher()
	 * @return true if the PSMD version >= 4.0.0
	 */
	public boolean isPSMDVersion40orHigher(){
		boolean result = false;
		if (fSMpsmdVersionSet && (fSMpsmdVersion != null)){
			if (fSMpsmdMajorLevel >= 4)
				result = true;
		}
		
		return result;
	}	
	
	/**
	 * isPSMDVersion31orHigher()
	 * @return true if the PSMD version >= 3.1.0
	 */
	public boolean isPSMDVersion31orHigher(){
		boolean result = false;
		if (fSMpsmdVersionSet && (fSMpsmdVersion != null)){
			// A major level of 3 needs minor 1 or higher, while any major level of 4 or above
			// qualifies whatever its minor level.
			if ((fSMpsmdMajorLevel == 3 && fSMpsmdMinorLevel >= 1) ||
					(fSMpsmdMajorLevel >= 4) )
				result = true;
		}
		
		return result;
	}
	
	public int getMaxLargeValueDisplayLength(){
		return fMaxLargeValueDisplayLength;
	}
	
	
	/**
	 * @param conInfo the session manager connection information
	 */
	public void setConnectionInfo(ConnectionInfo conInfo) {
		fSessionManagerConnectionInfo = conInfo;
	}

	/**
	 * @return the session manager connection information
	 */
	public ConnectionInfo getConnectionInfo() {
		return fSessionManagerConnectionInfo;
	}

	
	public SessionManagerWrapper getSessionManagerWrapper() {
		return fSessionManagerWrapper;
	}

	/**
	 * Files are matched by full path, ignoring case. Variable breakpoints match only subroutines
	 * and line breakpoints only non-subroutines. The first match in hashtable iteration order
	 * wins, and null is returned if none match.
	 */
	public PSMDRoutine getRoutineByBreakpoint(SPDBreakpoint bp) {
		IResource res = bp.getMarker().getResource();
		IPath path = res.getFullPath();
		String fName = path.toString();

		if (fRoutines != null) {
			Collection<PSMDRoutine> collection = fRoutines.values();

			for (Iterator<PSMDRoutine> iterator = collection.iterator(); iterator
					.hasNext();) {
				PSMDRoutine routine = iterator.next();

				IFile file = routine.getSourceFile(null, false);
				if (file != null) {
					IPath path2 = file.getFullPath();
					String fName2 = path2.toString();

					if (bp instanceof SPDVariableBreakpoint
							&& fName != null && fName.equalsIgnoreCase(fName2)
							&& routine.isSubRoutine()) {
						return routine;
					} else if (bp instanceof SPDLineBreakpoint
							&& fName != null && fName.equalsIgnoreCase(fName2)
							&& !routine.isSubRoutine()) {
						return routine;
					}
				}
			}
		}

		return null;
	}

	protected void registerBreakpointChangeListener() {
		// The flag makes repeated calls do nothing, and the listener instance is created once and
		// then reused. It receives only POST_CHANGE events.
		if (!fBreakpointChangeRegistered) {
			fBreakpointChangeRegistered = true;

			if (fBreakpointChangeListener == null)
				fBreakpointChangeListener = new SPDBreakpointChangeListener(
						this);
			ResourcesPlugin.getWorkspace().addResourceChangeListener(
					fBreakpointChangeListener, IResourceChangeEvent.POST_CHANGE);
		}
	}

	protected void deregisterBreakpointChangeListener() {

		if (fBreakpointChangeRegistered) {
			fBreakpointChangeRegistered = false;
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(
					fBreakpointChangeListener);
		}

	}

	public void addSourceRoutine(SourceRoutine rtn) {
		// Routines whose sid is already present, ignoring case, are not added again.
		SourceRoutine tmp = getSourceRoutine(rtn.getSid());
		if (tmp == null) {
			fSourceRoutines.add(rtn);
		}
	}

	public SourceRoutine getSourceRoutine(String sId) {

		SourceRoutine tmp = null;

		for (Iterator<SourceRoutine> it = fSourceRoutines.iterator(); it.hasNext();) {
			tmp = it.next();
			// sId must not be null, because it is the receiver of the comparison.
			if (sId.equalsIgnoreCase(tmp.getSid())) {
				return tmp;
			}
		}

		return null;
	}

	public SourceRoutine getSourceRoutineByRID(String rId) {

		SourceRoutine tmp = null;

		for (Iterator<SourceRoutine> it = fSourceRoutines.iterator(); it.hasNext();) {
			tmp = it.next();
			if (rId.equalsIgnoreCase(tmp.getRid())) {
				return tmp;
			}
		}

		return null;
	}

	protected void cleanupSourceFiles() {
		while (fSourceRoutines.size() > 0) {
			// Each routine is removed from the list before its editor is closed.
			SourceRoutine srcRtn = fSourceRoutines.remove(0);
			srcRtn.closeEditor();
		}
	}
	
	private static String generateRoutineIdentity(PSMDRoutine routine, IConnectionProfile profile) throws Exception {
		String host;
		String port;
		String dbName;

		StringBuffer rSigBuffer = new StringBuffer();
		String url = SQLXDBUtils.getURL(profile);
		String[] subStrs = url.split(":");
		if(subStrs.length < 4) {
			throw new Exception("Connection information is not correct, please check you connection information.");
		}

		// Drops the leading "//" of the authority part, so "//dbhost" becomes "dbhost".
		host = subStrs[2].substring(2);
		String[] attrs = subStrs[3].split("/");
		port = attrs[0];
		dbName = attrs[1];
		String type = String.valueOf(routine.getType());
		String schemaName = routine.getSchema();
		String specificName = "";
		// For type "2" the routine name stands in for the specific name in the key.
		if (type.equals("2")) {
			specificName = routine.getName();
		} else {
			specificName = routine.getSpecificName();
		}
		String moduleName = routine.getModuleName();
		if(moduleName != null && moduleName.length() != 0) {			
			// module procedures and functions have their own types
			if(type.equals("0")) {
				// Module members get their own type codes ("0" becomes "-2", "1" becomes "-3"), so
				// a module procedure never shares a key with a plain procedure of the same names.
				type = "-2";
			} else if (type.equals("1")){
				type = "-3";
			}
		}
		
		rSigBuffer.append(host).append(ROUTINE_SIGNATURE_SEPARATOR).append(port).
			append(ROUTINE_SIGNATURE_SEPARATOR).append(dbName).append(ROUTINE_SIGNATURE_SEPARATOR).
			append(type).append(ROUTINE_SIGNATURE_SEPARATOR).append(schemaName).
			append(ROUTINE_SIGNATURE_SEPARATOR);
		if(moduleName != null && moduleName.length() != 0) {
			rSigBuffer.append(moduleName).append(ROUTINE_SIGNATURE_SEPARATOR);
		}
		rSigBuffer.append(specificName).append(ROUTINE_SIGNATURE_SEPARATOR);
		
		String lastTime = routine.getLastCreatedTS();		
		String transferTimeFormat = getTimeStr(lastTime);
		// A timestamp that could not be converted comes back empty, and the key then ends with the
		// separator after the specific name.
		if(transferTimeFormat!= null && !transferTimeFormat.equals("")) {
			rSigBuffer.append(transferTimeFormat);
		}	
		return rSigBuffer.toString();
	}
	
	/**
	 * Turns a creation timestamp into epoch milliseconds for the routine key. It needs at least 23
	 * characters. Characters 0-9 are the date; the character at 10 is the date/time separator and
	 * is replaced by a space; characters 11-22 are the time down to milliseconds. Anything past 23
	 * characters is ignored. Shorter input is appended unchanged. A parse failure is logged and
	 * yields an empty string.
	 */
	private static String getTimeStr(String lastTime) {
		StringBuffer result = new StringBuffer();		
		try {
			if (lastTime != null && lastTime.length()>=23) {				
				String timeStr = (lastTime.substring(0, 10) + " " + lastTime.substring(11,23));
				// Colons become dots so that both HH:mm:ss.SSS and HH.mm.ss.SSS match the single
				// pattern below.
				String newStr = timeStr.replaceAll(":", "\\.");

				DateFormat myForm = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
				// strict parsing
				myForm.setLenient(false);

				// Use the format to parse the original string
				Date timeDate = myForm.parse(newStr);				
				Long lastAlertedTSLong = timeDate.getTime();
				result.append(lastAlertedTSLong);				
			} else {
				result.append(lastTime);
			}
		} catch (Exception e) {
			SPDUtils.logError(e);
		}
		return result.toString();
	}
	
	public static String getPackageModuleName(Routine routine){
		String name = "";
		
		return name;
	}
	
	/**
	 * Deletes every breakpoint, of any model, whose resource path matches an anonymous block's
	 * source file, ignoring case. The second argument also deletes the underlying marker.
	 */
	public void removeBreakpointForAnonyBlk(){		
		if (fRoutines != null) {
			Collection<PSMDRoutine> collection = fRoutines.values();

			for (Iterator<PSMDRoutine> iterator = collection.iterator(); iterator
					.hasNext();) {
				PSMDRoutine routine = iterator.next();
				// anonymous block
				if(routine.getType() == 4) {
					IFile file = routine.getSourceFile(null, false);
					if (file != null) {
						IPath path2 = file.getFullPath();
						String fName2 = path2.toString();
						IBreakpointManager bpkManager = DebugPlugin.getDefault().getBreakpointManager();
						for(IBreakpoint bp: bpkManager.getBreakpoints()) {
							IResource res = bp.getMarker().getResource();
							IPath path = res.getFullPath();
							String fName = path.toString();
							if(fName != null && fName.equalsIgnoreCase(fName2)) {
								try {
									bpkManager.removeBreakpoint(bp, true);
								} catch (CoreException e) {
									e.printStackTrace();
								}
							}
						}						
					}					
				}
			}
		}				
	}
}
