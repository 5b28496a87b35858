/*
 * Holds the string constants used for PSMD message names and attribute keys, plus four routine
 * type numbers. PSMDNode passes the attribute-key constants to its Hashtable lookups, and those
 * lookups are case-sensitive. Changing any value therefore changes which attribute the matching
 * getter finds.
 */
package com.ibm.debug.spd.internal.psmd;

public class PSMDTokens {
	/**
	 * PSMDNode does not read any of these four strings or the request names below them.
	 */
	public static final String PSMDREQUEST = "PSMDRequest"; //$NON-NLS-1$
	public static final String PSMDREPLY = "PSMDReply"; //$NON-NLS-1$
	public static final String PSMDREPORT = "PSMDReport"; //$NON-NLS-1$
	public static final String PSMDCOMMANDS = "PSMDCommands"; //$NON-NLS-1$

	public static final String ENDMANAGER = "EndManager"; //$NON-NLS-1$
	public static final String INITIALIZECLIENT = "InitializeClient"; //$NON-NLS-1$
	public static final String TERMINATECLIENT = "TerminateClient"; //$NON-NLS-1$
	public static final String SENDCLIENTREQUEST = "SendClientRequest"; //$NON-NLS-1$
	public static final String RECVCLIENTREPORTS = "RecvClientReports"; //$NON-NLS-1$
	public static final String SENDCLIENTCOMMANDS = "SendClientCommands"; //$NON-NLS-1$
	public static final String SUPPORTEDROUTINES = "SupportedRoutines"; //$NON-NLS-1$
	public static final String TRACEMODE = "TraceMode"; //$NON-NLS-1$

	public static final String INITIALIZECONNECTION = "InitializeConnection"; //$NON-NLS-1$
	public static final String TERMINATECONNECTION = "TerminateConnection"; //$NON-NLS-1$

	public static final String REPLY = "Reply"; //$NON-NLS-1$
	public static final String ROUTINE = "Routine"; //$NON-NLS-1$
	public static final String BREAK = "Break"; //$NON-NLS-1$
	public static final String CALLSTACK = "CallStack"; //$NON-NLS-1$
	public static final String TIMEDOUT = "TimedOut"; //$NON-NLS-1$
	public static final String ROUTINETEXT = "RoutineText"; //$NON-NLS-1$
	public static final String LINEMAP = "LineMap"; //$NON-NLS-1$
	public static final String PAUSE = "Pause"; //$NON-NLS-1$
	public static final String STEPINTO = "StepInto"; //$NON-NLS-1$
	public static final String STEPOVER = "StepOver"; //$NON-NLS-1$
	public static final String RUN = "Run"; //$NON-NLS-1$
	public static final String RUNTOLINE = "RunToLine"; //$NON-NLS-1$
	public static final String END = "End"; //$NON-NLS-1$
	public static final String TERMINATE = "Terminate"; //$NON-NLS-1$

	/**
	 * Read as a string by getVersion. The key constants from here to LANGUAGE are each read by one
	 * PSMDNode getter.
	 */
	public static final String VERSION = "version"; //$NON-NLS-1$
	public static final String CLIENTID = "clientID"; //$NON-NLS-1$
	/**
	 * These three identifiers are read as strings by getClientId, getConnectionId and
	 * getRoutineId.
	 */
	public static final String CONNECTIONID = "connectionID"; //$NON-NLS-1$
	public static final String RID = "rid"; //$NON-NLS-1$
	public static final String BID = "bid"; //$NON-NLS-1$
	/**
	 * VID is read directly by getVId and is also split on dots by getModuleName and getScope.
	 */
	public static final String VID = "vid"; //$NON-NLS-1$
	/**
	 * TYPE and LANGUAGE are read as ints (getType, getRoutineLanguage), so an absent value reads
	 * as 0.
	 */
	public static final String TYPE = "type"; //$NON-NLS-1$
	public static final String LANGUAGE = "language"; //$NON-NLS-1$
	public static final String SCHEMA = "schema"; //$NON-NLS-1$
	/**
	 * getModuleName tries this key first, before falling back to VID.
	 */
	public static final String MODULENAME = "moduleName"; //$NON-NLS-1$
	/**
	 * getName collapses ".." to "." in the value stored under this key.
	 */
	public static final String NAME = "name"; //$NON-NLS-1$
	public static final String SPECIFICSCHEMA = "specificSchema"; //$NON-NLS-1$
	public static final String SPECIFICNAME = "specificName"; //$NON-NLS-1$
	/**
	 * RC, MORE, TIMEOUT and LINE are parsed as ints. STATEMENT and STATE are returned as raw
	 * strings.
	 */
	public static final String RC = "rc"; //$NON-NLS-1$
	public static final String MORE = "more"; //$NON-NLS-1$
	public static final String TIMEOUT = "timeout"; //$NON-NLS-1$
	public static final String LINE = "line"; //$NON-NLS-1$
	public static final String STATEMENT = "statement"; //$NON-NLS-1$
	public static final String STATE = "state"; //$NON-NLS-1$
	/**
	 * MODE is read as an int by getMode.
	 */
	public static final String MODE = "mode"; //$NON-NLS-1$
	/**
	 * Has the same value as the literal key in getSubRoutine.
	 */
	public static final String SUBROUTINE = "subroutine"; //$NON-NLS-1$
	/**
	 * Despite the capital letters, these two are attribute keys, read as strings by getJVMDebugIP
	 * and getJVMDebugPort.
	 */
	public static final String JVMDEBUGIP = "JVMDebugIP"; //$NON-NLS-1$
	public static final String JVMDEBUGPORT = "JVMDebugPort"; //$NON-NLS-1$
	public static final String LINKEDTODEBUGJVM = "LinkedToDebugJVM"; //$NON-NLS-1$
	public static final String ADDLINEBREAKPT = "AddLineBreakPt"; //$NON-NLS-1$
	public static final String ADDVARBREAKPT = "AddVarBreakPt"; //$NON-NLS-1$
	public static final String REMOVEALLBREAKPTS = "RemoveAllBreakPts"; //$NON-NLS-1$
	/**
	 * HITMODE is read as a string and HITCOUNT as an int.
	 */
	public static final String HITMODE = "hitMode"; //$NON-NLS-1$
	public static final String HITCOUNT = "hitCount"; //$NON-NLS-1$
	public static final String LINEBYLINE = "LineByLine"; //$NON-NLS-1$
	public static final String VARIABLES = "Variables"; //$NON-NLS-1$
	public static final String STATEMENTS = "Statements"; //$NON-NLS-1$
	public static final String TIMINGS = "Timings"; //$NON-NLS-1$

	/**
	 * No PSMDNode getter reads MESSAGECODE or MESSAGETOKEN.
	 */
	public static final String MESSAGECODE = "messageCode"; //$NON-NLS-1$
	public static final String MESSAGETOKEN = "MessageToken"; //$NON-NLS-1$

	public static final String CLIENTREQUEST = "ClientRequest"; //$NON-NLS-1$
	public static final String TRACE = "Trace"; //$NON-NLS-1$
	public static final String KEY = "key"; //$NON-NLS-1$
	
	public static final String OPTIONS = "Options"; //$NON-NLS-1$
	/**
	 * Read as ints by PSMDNode.getSessionTimeout and getMaxVarReportSize. A missing value gives 0.
	 */
	public static final String SESSIONTIMEOUT = "sessionTimeout"; //$NON-NLS-1$
	public static final String MAXVARREPORTSIZE = "maxVarReportSize"; //$NON-NLS-1$

	public static final String CONNECTIONREQUEST = "ConnectionRequest"; //$NON-NLS-1$
	public static final String STEPOUT = "StepOut"; //$NON-NLS-1$
	public static final String STEPRETURN = "StepReturn"; //$NON-NLS-1$
	public static final String ROUTINEREQUESTS = "RoutineRequests"; //$NON-NLS-1$
	/**
	 * getScope tries this key first, before taking the prefix of VID.
	 */
	public static final String SCOPE = "scope"; //$NON-NLS-1$
	public static final String REMOVEBREAKPT = "RemoveBreakPt"; //$NON-NLS-1$
	public static final String ENABLEBREAKPT = "EnableBreakPt"; //$NON-NLS-1$
	public static final String DISABLEBREAKPT = "DisableBreakPt"; //$NON-NLS-1$
	/**
	 * Both getStackFrame (as a string) and getStackFrameInt (as an int, through a literal) read
	 * this key.
	 */
	public static final String STACKFRAME = "stackFrame"; //$NON-NLS-1$
	public static final String FAILURE = "Failure"; //$NON-NLS-1$
	/**
	 * Read as a string by getReasonCode, so the value is returned unparsed.
	 */
	public static final String REASONCODE = "reasonCode"; //$NON-NLS-1$
	public static final String ADDROUTINE = "AddRoutine"; //$NON-NLS-1$

	public static final String TIMESTAMP = "timestamp"; //$NON-NLS-1$
	/**
	 * THREADID and EVENT are read as strings by getThreadId and getEvent.
	 */
	public static final String THREADID = "threadID"; //$NON-NLS-1$
	public static final String EVENT = "event"; //$NON-NLS-1$
	public static final String ATLINE = "AtLine"; //$NON-NLS-1$
	public static final String DIAGNOSTICS = "Diagnostics"; //$NON-NLS-1$
	public static final String DIAGVAR = "DiagVar"; //$NON-NLS-1$
	/**
	 * VALUE and EXCEPTION are read as strings by getValue and getException.
	 */
	public static final String VALUE = "value"; //$NON-NLS-1$
	public static final String ATBREAK = "AtBreak"; //$NON-NLS-1$
	public static final String ATBREAKPT = "AtBreakPt"; //$NON-NLS-1$
	public static final String ATEXCEPTION = "AtException"; //$NON-NLS-1$
	public static final String EXCEPTION = "exception"; //$NON-NLS-1$

	public static final String VARDEFINE = "VarDefine"; //$NON-NLS-1$
	/**
	 * Read as an int by getUpdatable, so only a numeric attribute yields a non-zero result.
	 */
	public static final String UPDATEABLE = "updatable"; //$NON-NLS-1$
	/**
	 * SIZE and DSIZE are parsed as ints, while SCALE is returned as a string, unlike ESCALE below,
	 * which is parsed as an int.
	 */
	public static final String SIZE = "size"; //$NON-NLS-1$
	public static final String DSIZE = "dsize"; //$NON-NLS-1$
	public static final String SCALE = "scale"; //$NON-NLS-1$
	public static final String VARVALUE = "VarValue"; //$NON-NLS-1$
	public static final String VARCARDINALITY = "VarCardinality"; //$NON-NLS-1$
	/**
	 * Read as an int by getIsNull. A missing attribute reads as 0.
	 */
	public static final String NULL = "null"; //$NON-NLS-1$
	public static final String OFFSET = "offset"; //$NON-NLS-1$
	/**
	 * BOFFSET and BSIZE are read as ints by getBoffset and getBsize. OFFSET is read the same way
	 * by getOffset.
	 */
	public static final String BOFFSET = "boffset";	 //$NON-NLS-1$
	public static final String BSIZE = "bsize"; //$NON-NLS-1$
	public static final String VARVISIBILITY = "VarVisibility"; //$NON-NLS-1$
	/**
	 * Read as an int by getVisible.
	 */
	public static final String VISIBLE = "visible"; //$NON-NLS-1$
	public static final String LEN = "len"; //$NON-NLS-1$	
	public static final String FROM = "from";	 //$NON-NLS-1$
	public static final String TO = "to"; //$NON-NLS-1$
	/**
	 * ROW and FIELD are read as ints by getRow and getField.
	 */
	public static final String ROW = "row"; //$NON-NLS-1$
	public static final String FIELD = "field"; //$NON-NLS-1$
	/**
	 * ENAME is read as a string. ETYPE, ESIZE, ESCALE and EUPDATABLE are read as ints by their
	 * PSMDNode getters.
	 */
	public static final String ENAME = "ename"; //$NON-NLS-1$
	public static final String ETYPE = "etype"; //$NON-NLS-1$
	public static final String ESIZE = "esize"; //$NON-NLS-1$
	public static final String ESCALE = "escale"; //$NON-NLS-1$
	public static final String EUPDATABLE = "eupdatable"; //$NON-NLS-1$
	public static final String FRAME = "frame"; //$NON-NLS-1$
	/**
	 * INDEX and NAMEEXT have the same values as the literal keys in getIndex and getNameext.
	 */
	public static final String INDEX = "index"; //$NON-NLS-1$
	public static final String NAMEEXT = "nameext"; //$NON-NLS-1$

	public static final String SETVAR = "SetVar"; //$NON-NLS-1$
	public static final String GETVAR = "GetVar"; //$NON-NLS-1$
	public static final String SETLEN = "SetLen"; //$NON-NLS-1$

	/**
	 * PLATFORM, LEVEL and BUILD are read as strings by getPlatform, getLevel and getBuild.
	 */
	public static final String PLATFORM = "platform"; //$NON-NLS-1$
	public static final String LEVEL = "level"; //$NON-NLS-1$
	public static final String BUILD = "build"; //$NON-NLS-1$
	public static final String EXIT = "exit"; //$NON-NLS-1$
	

	public static final String STEPMODE = "StepMode";
	/**
	 * Read as a string by getMessage. No PSMDNode getter reads STEPMODE, XMLSIZE or BINSIZE.
	 */
	public static final String MESSAGE = "message";
	public static final String XMLSIZE = "xmlSize";
	public static final String BINSIZE = "binSize";
	
	/**
	 * These four numbers are static but not final. Any assignment anywhere changes them for every
	 * reader, and they cannot be used as switch case labels.
	 */
	public static int PD_RTYPE_PROCEDURE = 0;
	public static int PD_RTYPE_FUNCTION = 1;
	public static int PD_RTYPE_TRIGGER = 2;	
	public static int PD_RTYPE_STATEMENT = 3;
}
