package com.ibm.debug.pdt.internal.epdc;

/**
 * Constants of the EPDC protocol: the platform and engine tables the engine session uses to
 * build its engine key and labels, and the request/reply codes. EPDC dumps show a code under the
 * name of the constant of this interface that has its value (see
 * EPDC_DumpUtils.getAttrbuteName).
 */
public interface IEPDCConstants
{
	/**
	 * One character per engine OS value, used as the first character of the engine key. The
	 * engine reports 2, 3 and 13 for the z/OS family, 4 for IBM i, 5 for AIX and 6 for Windows.
	 */
	public static final char[] PLATFORM_OS_CHAR = {
		'0', '1', 'M', 'V', 'I', 'A', 'W', '7', '8', '9', 'a', 'b', 'c', 'Z', 'e', 'f' };

	/** Display names of the engine OS values, indexed like PLATFORM_OS_CHAR. */
	public static final String[] PLATFORM_OS_String = {
		"Unknown", "OS 1", "MVS", "VM", "IBM i", "AIX", "Windows", "OS 7", "OS 8", "OS 9", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		"OS 10", "OS 11", "OS 12", "z/OS", "OS 14", "OS 15" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	/**
	 * One character per engine ID, the second character of the engine key. The engine reports 3
	 * for dbx, 6 for IBM i, 9 for TPF, 10 for Debug Tool and 11 for z/TPF.
	 */
	public static final char[] ENGINE_TYPE_CHAR = {
		'0', '1', '2', 'D', '4', '5', 'I', '7', '8', 'T', 'G', 'Z', 'c', 'd', 'e', 'f' };

	/**
	 * One character per hardware value, the third character of the engine key. 1 and 2 are
	 * Intel, 3 and 4 System z.
	 */
	public static final char[] PLATFORM_HDW_CHAR = {
		'0', 'X', 'Y', 'S', 'T', '5', '6', '7' };

	/** Display names of the hardware values, indexed like PLATFORM_HDW_CHAR. */
	public static final String[] PLATFORM_HDW_String = {
		"Unknown", "Intel x86", "Intel x86-64", "System z", "System z 64-bit", "Hardware 5", "Hardware 6", "Hardware 7" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	// Request and reply codes
	public static final int Remote_BreakpointLocation = 1;
	public static final int Remote_Execute = 2;
	public static final int Remote_ExpressionDisable = 4;
	public static final int Remote_ExpressionEnable = 5;
	public static final int Remote_ExpressionValueModify = 7;
	public static final int Remote_PartGet = 8;
	public static final int Remote_EntrySearch = 10;
	public static final int Remote_Stack = 13;
	public static final int Remote_StackFree = 14;
	public static final int Remote_StackBuildView = 15;
	public static final int Remote_ExpressionPointerDeref = 16;
	public static final int Remote_PartOpen = 17;
	public static final int Remote_StorageFree = 20;
	public static final int Remote_StringFind = 24;
	public static final int Remote_Terminate = 25;
	public static final int Remote_InitializeDE = 29;
	public static final int Remote_PreparePgm = 30;
	public static final int Remote_StartPgm = 31;
	public static final int Remote_BreakpointClear = 32;
	public static final int Remote_BreakpointDisable = 33;
	public static final int Remote_BreakpointEnable = 34;
	public static final int Remote_BreakpointEvent = 35;
	public static final int Remote_ThreadFreeze = 36;
	public static final int Remote_ThreadThaw = 37;
	public static final int Remote_ModuleRemove = 38;
	public static final int Remote_EntryWhere = 43;
	public static final int Remote_CommandLog = 44;
	public static final int Remote_ProcessAttach = 46;
	public static final int Remote_ProcessDetach = 47;
	public static final int Remote_ProcessListGet = 48;
	public static final int Remote_ProcessAttach_49 = 49;
	public static final int Remote_ContextConvert = 50;
	public static final int Remote_RegistersFree2 = 56;
	public static final int Remote_Version = 66;
	public static final int Remote_LocalFilterList = 68;
	public static final int Remote_GlobalList = 69;
	public static final int Remote_GlobalSymbolQuery = 70;
	public static final int Remote_StorageGetBlock = 71;
	public static final int Remote_StoragePutBlock = 72;
	public static final int Remote_StorageConvertToAddress = 73;
	public static final int Remote_ExpressionNodeAction = 74;
	public static final int Remote_Notify = 76;
	public static final int Remote_CommandLog_77 = 77;
	public static final int Remote_ReSync = 78;
	public static final int Remote_VersionSecure = 79;
	public static final int Remote_RemoteHalt = 204;
	public static final int Remote_TypesNumGet = 209;
	public static final int Remote_ContextQualGet = 211;
	public static final int Remote_StorageUsageCheckSet = 214;
	public static final int Remote_JobsListGet = 215;
	public static final int Remote_RegistersDetailsGet = 216;
	public static final int Remote_StackDetailsGet = 218;
	public static final int Remote_ProcessDetailsGet = 219;
	public static final int Remote_ViewSearchPath = 227;
	public static final int Remote_GetEventContent = 229;
	public static final int Remote_PutEventContent = 230;
	public static final int Remote_SourcePathUpdate = 231;
	public static final int Remote_GetNodeExpression = 232;
	public static final int Remote_GetList = 233;
	public static final int Remote_Playback = 235;
	public static final int Remote_PlaybackControl = 236;
	public static final int Remote_StartCC = 237;
	public static final int Remote_StopCC = 238;
	public static final int Remote_GetFile = 240;
	public static final int Remote_MultiRequest = 241;
	public static final int Remote_StartTrace2 = 242;

	// Breakpoint types (Breakpoint_Type of breakpoint requests and change items)
	public static final int LineBkpType = 0;
	public static final int AddressBkpType = 1;
	public static final int EntryBkpType = 2;
	public static final int MacroBkpType = 3;
	public static final int LoadBkpType = 5;
	public static final int ChangeAddrBkpType = 6;
	public static final int EnhancedWatchBkpType = 7;
	public static final int OccurrenceBkpType = 8;
	public static final int LoadRunToEntryBkpType = 12;
	public static final int ZeroAddressBkpType = 13;

	// Debug states of a thread (ECPThread)
	public static final int StdThdRunning = 1;
	public static final int StdThdStopped = 2;
	public static final int StdThdTerminated = 3;
	public static final int StdThdStopPoint = 4;

	// Reasons the program stopped (process stop replies, ECPThread)
	public static final int Why_Bkp = 1;
	public static final int Why_Done = 2;
	public static final int Why_Exception = 3;
	public static final int Why_Step = 4;
	public static final int Why_Halt = 5;
	public static final int Why_Fork = 6;
	public static final int Why_Exec = 7;
	public static final int Why_StillProcessing = 8;
	public static final int Why_Watch = 9;
	public static final int Why_Load = 10;
	public static final int Why_ClearConsole = 24;
	public static final int Why_FirstEngineEvent = 200;
	public static final int Why_LastEngineEvent = 299;

	// Return codes that the request processor handles itself
	public static final int ExecRc_OK = 0;
	public static final int ExecRc_RequestCancelled = 996;
	public static final int ExecRc_EngineFailure = 999;
	public static final int ExecRc_ConnectionTerminated = 997;
	public static final int ExecRc_ConnectionError = 998;
}
