package com.ibm.debug.spd.oracle.internal.smgr;

public class PSMDMgrTokens
{
	/**
	 * The debugger host server send this in response to every api from a client.
	 * For the version 1.0 protocol, this is the only reply. Beginning with version
	 * 2.0 the reply will be send by <smgrReply/>.
	 */
	public static final String PSMDREPLY = "SMGRReply";


	/**
	 * This is send (version 2.0 and later) by the debugger host server to debugger clients
	 * as a reply for a debugger client request (<smgrCommands/>).
	 */
	public static final String SMGRREPORT = "SMGRReport";



	 /**
	  * smgrCommands (version 2.0+) is the request message send from a debugger client
	  * to the debugger host server.
	  */
	public static final String PSMDCOMMANDS = "SMGRCommands";

	/**
	 * **********************************************************************
	 * xml tags for SessionDHManager
	 * **********************************************************************
	 */

	/**
	 * Debugger host manager top leve node.
	 */
	public static final String PSMDREQUEST="PSMDRequest";

	/**
	 * END_MANAGER tag
	 */
	public static final String ENDMANAGER = "EndManager";

	/**
	 * INITIALIZE_CLIENT tag
	 */
	public static final String INITIALIZECLIENT = "InitializeClient";

	/**
	 * TERMINATE_CLIENT tag
	 */
	public static final String TERMINATECLIENT = "TerminateClient";

	/**
	 * RECV_CLIENT_REPORTS tag
	 */
	public static final String RECVCLIENTREPORTS = "RecvClientReports";

	/**
	 * SEND_CLIENT_COMMANDS tag
	 */
	public static final String SENDCLIENTCOMMANDS = "SendClientCommands";

	/**
	 * **********************************************************************
	 * xml tags for clients
	 * **********************************************************************
	 */
	/**
	 * PRE_ENTER_ROUTINE tag
	 */
	public static final String PREENTERROUTINE = "PreEnterRoutine";

	/**
	 * ENTER_ROUTINE tag
	 */
	public static final String ENTERROUTINE = "EnterRoutine";

	/**
	 * EXIT_ROUTINE tag
	 */
	public static final String EXITROUTINE = "ExitRoutine";


	/**
	 * INITIALIZE_ROUTINE tag
	 */
	public static final String INITIALIZEROUTINE = "InitializeRoutine";

	/**
	 * TERMINATE_ROUTINE tag
	 */
	public static final String TERMINATEROUTINE = "TerminateRoutine";

	/**
	 * PUT_DEBUG_REPORTS tag
	 */
	public static final String PUTDEBUGREPORTS = "PutDebugReports";

	/**
	 * GET_DEBUG_COMMANDS tag
	 */
	public static final String GETDEBUGCOMMANDS = "GetDebugCommands";

	/**
	 * SUPPORTED_ROUTINES tag
	 */
	public static final String SUPPORTEDROUTINES = "SupportedRoutines";

	/**
	 * TRACE_MODE  tag
	 */
	public static final String TRACEMODE = "TraceMode";

	/**
	 * SEND_VAR_COMMANDS tag.
	 */
	public static final String SENDVARCOMMANDS = "SendVarCommands";

	/**
	 * SEND_BKPT_COMMANDS tag.
	 */
	public static final String SENDBKPTCOMMANDS = "SendBkPtCommands";


	/**
	 * CLIENT_REQUEST tag
	 */
	public static final String CLIENTREQUEST = "ClientRequest";

	/**
	 * CONNECTION_REQUEST tag
	 */
	public static final String CONNECTIONREQUEST = "ConnectionRequest";

	/**
	 * ROUTINE_REQUEST tag
	 */
	public static final String ROUTINEREQUEST = "RoutineRequests";

	/**
	 * REPLY tag
	 */
	public static final String REPLY = "Reply";

	/**
	 * ROUTINE tag
	 */
	public static final String ROUTINE = "Routine";

	/**
	 * BREAK tag
	 */
	public static final String BREAK = "Break";

	/**
	 * SHUTDOWN tag
	 */
	public static final String SHUTDOWN = "Shutdown";

	/**
	 * ADD_ROUTINE tag
	 */
	public static final String ADDROUTINE = "AddRoutine";

	/**
	 * CALL_STACK tag
	 */
	public static final String CALLSTACK = "CallStack";

	/**
	 * TIMEDOUT tag
	 */
	public static final String TIMEDOUT = "TimedOut";

	/**
	 * EXE_MODE tag
	 */
	public static final String EXEMODE = "ExeMode";


	/**
	 * PAUSE tag
	 */
	public static final String PAUSE = "Pause";

	/**
	 * STEP_INTO tag
	 */
	public static final String STEPINTO = "StepInto";

	/**
	 * STEP_OVER tag
	 */
	public static final String STEPOVER = "StepOver";

	/**
	 * STEP_RETURN tag
	 */
	public static final String STEPRETURN = "StepReturn";

	/**
	 * RUN tag
	 */
	public static final String RUN = "Run";

	/**
	 * RUN_TO_LINE tag
	 */
	public static final String RUNTOLINE = "RunToLine";

	/**
	 * END tag
	 */
	public static final String END = "End";

	/**
	 * TERM tag
	 */
	public static final String TERMINATE = "Terminate";


	/**
	 * OPTIONS tag
	 */
	public static final String OPTIONS = "Options";


	/**
	 * SET_VAR tag
	 */
	public static final String SETVAR = "SetVar";


	/**
	 * GET_VAR tag
	 */
	public static final String GETVAR = "GetVar";



	/*****************************  Attributes ***************************/


	/**
	 * version attribute
	 */
	public static final String VERSION = "version";

	/**
	 * clientID attribute
	 */
	public static final String CLIENTID = "clientID";

	/**
	 * connectionID attribute
	 */
	public static final String CONNECTIONID = "connectionID";

	/**
	 * rid (routine id) attribute
	 */
	public static final String RID = "rid";

	/**
	 * bid (break point id) attribute
	 */
	public static final String BID = "bid";

	/**
	 * vid (variable id) attribute
	 */
	public static final String VID = "vid";

	/**
	 * type attribute
	 */
	public static final String TYPE = "type";

	/**
	 * language attribute
	 */
	public static final String LANGUAGE = "language";

	/**
	 * schema attribute
	 */
	public static final String SCHEMA = "schema";

	/**
	 * name attribute
	 */
	public static final String NAME = "name";

	/**
	 * specificSchema attribute
	 */
	public static final String SPECIFICSCHEMA = "specificSchema";

	/**
	 * specificName attribute
	 */
	public static final String SPECIFICNAME = "specificName";

	/**
	 * stackFrame attribute
	 */
	public static final String STACKFRAME = "stackFrame";

	/**
	 * rc attribute
	 */
	public static final String RC = "rc";

	/**
	 * message attribute
	 */
	public static final String MESSAGE = "message";

	/**
	 * xmlSize attriubte. If this attribute present, then the next message data
	 * will be string data sent in the Message class xml data fields.
	 */
	public static final String XMLSIZE = "xmlSize";

	/**
	 * binSize attriubte. If this attribute present, then the next message data
	 * will be binDataSize size binary data sent in the Message class binary data fields.
	 */
	public static final String BINSIZE = "binSize";

	/**
	 * more attribute
	 */
	public static final String MORE = "more";

	/**
	 * timeout attribute
	 */
	public static final String TIMEOUT = "timeout";

	/**
	 * line attribute if not specified then zero is used
	 */
	public static final String LINE = "line";

	/**
	 * * statement attribute if not specified then zero is used
	 */
	public static final String STATEMENT = "statement";

	/**
	 * state attribute. This attribute is used differently in different tags.
	 * This means that the attribute takes on different values depending
	 * on the tag.
	 */
	public static final String STATE = "state";

	/**
	 * mode attribute
	 */
	public static final String MODE = "mode";

	/**
	 * timestamp attribute
	 */
	public static final String TIMESTAMP = "timestamp";

	/**
	 * event attribute
	 */
	public static final String EVENT = "event";

	/**
	 * sessionTimeout attribute
	 */
	public static final String SESSIONTIMEOUT = "sessionTimeout";

	/**
	 * maxVarReportSize attribute / element
	 */
	public static final String MAXVARREPORTSIZE = "maxVarReportSize";

	/**
	 * null element
	 */
	public static final String NULL = "null";

	/**
	 * jvmDebugIp element
	 */
	public static final String JVMDEBUGIP = "JVMDebugIP";

	/**
	 * jvmDebugPort element
	 */
	public static final String JVMDEBUGPORT = "JVMDebugPort";

	/**
	 * linkedToDebugJvm element
	 */
	public static final String LINKEDTODEBUGJVM = "LinkedToDebugJVM";


	/**
	 * from attribute
	 */
	public static final String FROM = "from";

	/**
	 * to attribute
	 */
	public static final String TO = "to";

	/**
	 * port attribute
	 */
	public static final String PORT = "port";

	/**
	 * addLineBreakPt tag
	 */
	public static final String ADDLINEBREAKPT = "AddLineBreakPt";

	/**
	 * addVarBreakPt tag
	 */
	public static final String ADDVARBREAKPT = "AddVarBreakPt";

	/**
	 * removeBreakPt tag
	 */
	public static final String REMOVEBREAKPT = "RemoveBreakPt";

	/**
	 * removeAllBreakPts tag
	 */
	public static final String REMOVEALLBREAKPTS = "RemoveAllBreakPts";

	/**
	 * enableBreakPt tag
	 */
	public static final String ENABLEBREAKPT = "EnableBreakPt";

	/**
	 * disableBreakPt tag
	 */
	public static final String DISABLEBREAKPT = "DisableBreakPt";


	/**
	 * atLine tag
	 */
	public static final String ATLINE = "AtLine";


	/**
	 * varDefine tag
	 */
	public static final String VARDEFINE = "VarDefine";

	/**
	 * varValue tag
	 */
	public static final String VARVALUE = "VarValue";


	/**
	 * hitMode attribute
	 */
	public static final String HITMODE = "hitMode";

	/**
	 * hitCount attribute
	 */
	public static final String HITCOUNT = "hitCount";


	/**
	 * enter (hit mode value)
	 */
	public static final String ENTER = "enter";

	/**
	 * exit (hit mode value)
	 */
	public static final String EXIT = "exit";

	/**
	 * none (hit mode value)
	 */
	public static final String NONE = "none";


	/**
	 * value attribute
	 */
	public static final String VALUE = "value";


	/**
	 * exeat attribute
	 */
	public static final String EXEAT = "exeat";


	/**
	 * ofroutine attribute
	 */
	public static final String OFROUTINE = "ofroutine";


	/**
	 * offset attribute
	 */
	public static final String OFFSET = "offset";


	/**
	 * size attribute
	 */
	public static final String SIZE = "size";




	/**
	 * boffset attribute
	 */
	public static final String BOFFSET = "boffset";


	/**
	 * bsize attribute
	 */
	public static final String BSIZE = "bsize";


	/**
	 * length attribute
	 */
	public static final String LENGTH = "length";


	/**
	 * field attribute
	 */
	public static final String FIELD = "field";


	/**
	 * row attribute
	 */
	public static final String ROW = "row";

	/**
	 * Also used in PUTDEBUGREPORTS and GETDEBUGCOMMANDS
	 */
	public static final String ROUTINES = "Routines";

	/**
	 * Also used in PUTDEBUGREPORTS and GETDEBUGCOMMANDS
	 */
	public static final String PARAMETERS = "Parameters";

	/**
	 * Also used in PUTDEBUGREPORTS and GETDEBUGCOMMANDS
	 */
	public static final String BREAKPOINTS = "Breakpoints";

	/**
	 * COMMANDS tag (containing tag)
	 */
	public static final String COMMANDS = "Commands";


	/**
	 * key attribute
	 */
	public static final String KEY = "key";

	/**
	 * source attribute
	 */
	public static final String SOURCE = "source";



		/**
		 * LUW string constant used for SERVER_PLATFORM
		 */
		public static final String LUW = "LUW";


		/**
		 * z/OS string constant used for SERVER_PLATFORM
		 */
		public static final String ZOS = "zOS";

		/**
		 * iOS string constant used for SERVER_PLATFORM
		 */
		public static final String IOS = "iOS";
}
