/*
 * Holds the exact strings that the manager's XML messages use as element and attribute names.
 * PSMDMgrParser stores each element's qName as its node name and every attribute under its qName,
 * and the PSMDMgrNode getters pass these constants to getStrProperty or getIntProperty as the
 * lookup key. A value here that differs from the message text, even by a namespace prefix, makes
 * the getter see the attribute as absent: null for a string and 0 for an int.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

/**
 * Element and attribute names used in manager XML messages. Attributes are looked up by exact,
 * case-sensitive qName.
 */
public class PSMDMgrTokens {
	// common XML elements
	static final public String PSMDREQUEST = "PSMDRequest";
	static final public String PSMDREPLY = "PSMDReply";
	static final public String PSMDREPORT = "PSMDReport";
	static final public String PSMDCOMMANDS = "PSMDCommands";
	// common keywords
	static final public String ENDMANAGER = "EndManager"; 
	static final public String INITIALIZECLIENT = "InitializeClient"; 
	static final public String TERMINATECLIENT = "TerminateClient"; 
	static final public String RECVCLIENTREPORTS = "RecvClientReports"; 
	static final public String SENDCLIENTCOMMANDS = "SendClientCommands"; 
	static final public String PREENTERROUTINE = "PreEnterRoutine"; 
	static final public String ENTERROUTINE = "EnterRoutine"; 
	static final public String EXITROUTINE = "ExitRoutine"; 
	static final public String INITIALIZEROUTINE = "InitializeRoutine"; 
	static final public String TERMINATEROUTINE = "TerminateRoutine"; 
	static final public String PUTDEBUGREPORTS = "PutDebugReports"; 
	static final public String GETDEBUGCOMMANDS = "GetDebugCommands"; 
	// PSMDRequest elements
	static final public String SUPPORTEDROUTINES = "SupportedRoutines";
	static final public String TRACEMODE = "TraceMode";
	static final public String SENDVARCOMMANDS = "SendVarCommands";
	static final public String SENDBKPTCOMMANDS = "SendBkPtCommands";
	/**
	 * putManagerCommand compares the first child's name with the literals "ClientRequest",
	 * "ConnectionRequest" and "RoutineRequests", not with these constants, so a change to any of
	 * the three values must be matched there.
	 */
	static final public String CLIENTREQUEST = "ClientRequest";
	static final public String CONNECTIONREQUEST = "ConnectionRequest";
	/**
	 * The constant is singular but the value is "RoutineRequests". Match messages against the
	 * value.
	 */
	static final public String ROUTINEREQUEST = "RoutineRequests";
	//PSMDRequest Attributes
	static final public String VERSION = "version";
	/**
	 * Read from the first child of the root. getClient looks the client up with it, and a request
	 * whose client is not found ends with -140 before anything else is checked.
	 */
	static final public String CLIENTID = "clientID";
	/**
	 * For a ClientRequest this attribute is optional, and a null connection is passed on. For a
	 * ConnectionRequest, a missing or unmatched id gives -120.
	 */
	static final public String CONNECTIONID = "connectionID";
	/**
	 * For RoutineRequests, lookupCliRoutine finds the routine by this id, and a miss gives -100.
	 */
	static final public String RID = "rid";
	static final public String BID = "bid";
	static final public String VID = "vid";
	/**
	 * Read both by PSMDMgrNode.getRoutineType() and by getType().
	 */
	static final public String TYPE = "type";
	static final public String LANGUAGE = "language";
	static final public String SCHEMA = "schema";
	static final public String MODULENAME = "moduleName";
	/**
	 * Read both by PSMDMgrNode.getRoutineName() and by getName().
	 */
	static final public String NAME = "name";
	static final public String SPECIFICSCHEMA = "specificSchema";
	static final public String SPECIFICNAME = "specificName";
	/**
	 * Read as an int, so an absent frame gives 0. putRoutineCommand passes it with the connection
	 * id to getRoutine.
	 */
	static final public String STACKFRAME = "stackFrame";
	/**
	 * Read as an int, so a missing return code looks the same as a code of 0.
	 */
	static final public String RC = "rc";
	static final public String MESSAGE = "message";
	static final public String XMLSIZE = "xmlSize";
	static final public String BINSIZE = "binSize";
	/**
	 * getReport copies this value from the request into outMsg unchanged, as 0 when absent.
	 */
	static final public String MORE = "more";
	/**
	 * Read as milliseconds by getReport. An absent attribute reads as 0, so it falls under the
	 * no-wait case, the same as any value of 5 or less.
	 */
	static final public String TIMEOUT = "timeout";
	static final public String LINE = "line";
	static final public String STATEMENT = "statement";
	static final public String STATE = "state";
	static final public String MODE = "mode";
	/**
	 * TIMESTAMP and ITIMESTAMP are separate attributes, and each is returned as its raw string
	 * with no parsing.
	 */
	static final public String TIMESTAMP = "timestamp";
	static final public String ITIMESTAMP = "itimestamp";
	static final public String EVENT = "event";
	/**
	 * SESSIONTIMEOUT and MAXVARREPORTSIZE are read as ints, so a missing or non-numeric value
	 * gives 0.
	 */
	static final public String SESSIONTIMEOUT = "sessionTimeout";
	static final public String MAXVARREPORTSIZE = "maxVarReportSize";
	static final public String NULL = "null";
	/**
	 * These two start with capitals, unlike the other attributes. Because lookups are
	 * case-sensitive, they must match the message exactly.
	 */
	static final public String JVMDEBUGIP = "JVMDebugIP";
	/**
	 * The IP is kept as a string, while the port is parsed to an int that falls back to 0.
	 */
	static final public String JVMDEBUGPORT = "JVMDebugPort";
	
	// PSMDReply elements
	static final public String LINKEDTODEBUGJVM = "LinkedToDebugJVM";
	/**
	 * from, to and port are read as ints. A missing or non-numeric value gives 0.
	 */
	static final public String FROM = "from";
	static final public String TO = "to";
	static final public String PORT = "port";
	
	// PSMDReport elements
	static final public String REPLY = "Reply";
	static final public String ROUTINE = "Routine";
	static final public String BREAK = "Break";
	static final public String SHUTDOWN = "Shutdown";
	static final public String ADDROUTINE = "AddRoutine";
	static final public String CALLSTACK = "CallStack";
	static final public String TIMEDOUT = "TimedOut";
	static final public String EXEMODE = "ExeMode";
	// command elements
	static final public String	PAUSE	= "Pause";
	/**
	 * Command and breakpoint elements become nodes only if PSMDMgrParser reaches them within four
	 * levels of nesting. A deeper element is dropped, along with its attributes.
	 */
	static final public String	STEPINTO = "StepInto";
	static final public String	STEPOVER = "StepOver";
	static final public String	STEPRETURN = "StepReturn";
	static final public String	RUN = "Run";
	static final public String	RUNTOLINE = "RunToLine";
	static final public String	END = "End";
	static final public String	TERMINATE = "Terminate";
	static final public String	OPTIONS = "Options";
	static final public String	SETVAR = "SetVar";
	static final public String	GETVAR = "GetVar";
	
	// Breakpoint elements and attributes
	static final public String ADDLINEBREAKPT = "AddLineBreakPt";
	static final public String ADDVARBREAKPT = "AddVarBreakPt";							
	static final public String REMOVEBREAKPT = "RemoveBreakPt";
	static final public String REMOVEALLBREAKPTS = "RemoveAllBreakPts";
	static final public String ENABLEBREAKPT = "EnableBreakPt";
	static final public String DISABLEBREAKPT = "DisableBreakPt";
	static final public String ATLINE = "AtLine";
	static final public String VARDEFINE = "VarDefine";
	static final public String VARVALUE = "VarValue";
	static final public String HITMODE = "hitMode";
	/**
	 * HITCOUNT is read as an int that defaults to 0, while HITMODE is returned as a string or
	 * null.
	 */
	static final public String HITCOUNT = "hitCount";
	static final public String ENTER = "enter";
	/**
	 * Also read as an int attribute by PSMDMgrNode.getExit().
	 */
	static final public String EXIT = "exit";
	static final public String NONE = "none";
	
	//Generic
	// Generic attributes
	static final public String VALUE = "value";
	static final public String EXEAT = "exeat";
	static final public String OFROUTINE = "ofroutine";
	static final public String OFFSET = "offset";
	static final public String SIZE = "size";
	/**
	 * Read as ints by PSMDMgrNode.getBOffset() and getBSize().
	 */
	static final public String BOFFSET = "boffset";
	static final public String BSIZE = "bsize";
	static final public String LENGTH = "length";
	
	static final public String FIELD = "field";
	static final public String ROW = "row";
	static final public String ROUTINES = "Routines";
	static final public String PARAMETERS = "Parameters";
	static final public String BREAKPOINTS = "Breakpoints";
	static final public String COMMANDS = "Commands";
	
	static final public String KEY = "key";
	static final public String SOURCE = "source";
	
	static final public String LUW = "LUW";
	static final public String ZOS = "zOS";
	static final public String IOS = "iOS";
	
}
