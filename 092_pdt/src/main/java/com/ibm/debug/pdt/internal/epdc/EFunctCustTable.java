/*
 * Holds the seven 32-bit function words of the table and reports, bit by bit, which functions are
 * set. A table is either read from the wire by the stream constructor or built from seven words by
 * the public constructor. output writes the words back in that same order, followed by a zero
 * reserved word, and writeEPDC dumps them as hex. Each is* method ANDs one single-bit mask with
 * the word of its own group and reports whether the result is nonzero. Mask values repeat from
 * group to group, so a mask only has meaning against its own group's word.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The function customization table (FCT): which functions the debug engine supports. The engine
 * sends it in FCT change items; the engine session caches its answers (see
 * EPDC_EngineSession.setFCTable).
 * <p>
 * Wire form: seven 32-bit groups of function bits (general, file, breakpoint, monitor, window,
 * run, exception), then 4 reserved bytes. Bit 0x80000000 is the first function of a group, the
 * next bit the next one, in the order of the constants below.
 */
public class EFunctCustTable extends EPDC_Structures
{
	/** Seven groups and the reserved int. */
	static final int FIXED_LENGTH = 32;


	// General functions
	public static final int FCT_GENERAL_DEBUGINITIALIZATION = 0x80000000;
	/**
	 * Each general mask is the previous one shifted right by one bit, down to 0x00000008, giving
	 * 29 general functions. Bits 0x4, 0x2 and 0x1 are named by no constant. Masks are ORed to
	 * build a group word; for example, FCT_GENERAL_MULTIPLETHREADS | FCT_GENERAL_ASYNC is
	 * 0x08010000.
	 */
	public static final int FCT_GENERAL_JOBNAME = 0x40000000;
	public static final int FCT_GENERAL_PROGRAMFILELIST = 0x20000000;
	public static final int FCT_GENERAL_HOSTADDRESS = 0x10000000;
	public static final int FCT_GENERAL_MULTIPLETHREADS = 0x08000000;
	public static final int FCT_GENERAL_TERMINATEPGMTYPE = 0x04000000;
	public static final int FCT_GENERAL_FORKFOLLOWBOTH = 0x02000000;
	public static final int FCT_GENERAL_CHILDPROCESS = 0x01000000;
	public static final int FCT_GENERAL_INCLUDEFILES = 0x00800000;
	public static final int FCT_GENERAL_DEBUGONDEMAND = 0x00400000;
	public static final int FCT_GENERAL_STARTUP = 0x00200000;
	public static final int FCT_GENERAL_PROCESSLISTSTARTUP = 0x00100000;
	public static final int FCT_GENERAL_POSTMORTEMDEBUGMODE = 0x00080000;
	public static final int FCT_GENERAL_POSTMORTEMCAPABLE = 0x00040000;
	public static final int FCT_GENERAL_ENHANCEDSTORAGE = 0x00020000;
	public static final int FCT_GENERAL_ASYNC = 0x00010000;
	public static final int FCT_GENERAL_CHANGESOURCEFILE = 0x00008000;
	public static final int FCT_GENERAL_RESTART = 0x00004000;
	public static final int FCT_GENERAL_MODULEADD = 0x00002000;
	public static final int FCT_GENERAL_MODULEREMOVE = 0x00001000;
	public static final int FCT_GENERAL_PROCESSATTACH = 0x00000800;
	public static final int FCT_GENERAL_PROCESSDETACH = 0x00000400;
	/**
	 * The detach masks are independent bits, so any combination can be set. For example,
	 * 0x00000600 sets PROCESSDETACH (0x400) and PROCESSDETACHKILL (0x200) but not KEEP or RELEASE.
	 */
	public static final int FCT_GENERAL_PROCESSDETACHKILL = 0x00000200;
	public static final int FCT_GENERAL_PROCESSDETACHKEEP = 0x00000100;
	public static final int FCT_GENERAL_PROCESSDETACHRELEASE = 0x00000080;
	public static final int FCT_GENERAL_AUTHENTICATECONNECTION = 0x00000040;
	public static final int FCT_GENERAL_VIEWORDER = 0x00000020;
	public static final int FCT_GENERAL_MULTIPLEREQUESTS = 0x00000010;
	public static final int FCT_GENERAL_EVENTCONTENT = 0x00000008;

	// File functions
	public static final int FCT_FILE_LOCALSOURCEFILES = 0x80000000;
	/**
	 * File masks restart at 0x80000000, as every group does, so one number names different
	 * functions in different groups. FCT_FILE_LOCALSOURCEFILES equals
	 * FCT_GENERAL_DEBUGINITIALIZATION. FCT_RUN_HALT (0x01000000), if tested against the general
	 * word, would actually test FCT_GENERAL_CHILDPROCESS. Only the top four bits of the file word
	 * have names.
	 */
	public static final int FCT_FILE_SEARCHLOCALFIRST = 0x40000000;
	public static final int FCT_FILE_ENGINESEARCHPATHUPDATE = 0x20000000;
	public static final int FCT_FILE_MODULESIDEFILEUPDATE = 0x10000000;

	// Breakpoint functions
	public static final int FCT_BREAKPOINT_LINEBREAKPOINTS = 0x80000000;
	/**
	 * The breakpoint group has 30 masks, from 0x80000000 down to 0x00000004, leaving only the two
	 * lowest bits of its word unnamed.
	 */
	public static final int FCT_BREAKPOINT_STATEMENTBREAKPOINT = 0x40000000;
	public static final int FCT_BREAKPOINT_FUNCTIONBREAKPOINTS = 0x20000000;
	public static final int FCT_BREAKPOINT_ADDRESSBREAKPOINTS = 0x10000000;
	public static final int FCT_BREAKPOINT_WATCHPOINTS = 0x08000000;
	public static final int FCT_BREAKPOINT_MODULELOADBREAKPOINTS = 0x04000000;
	public static final int FCT_BREAKPOINT_BREAKPOINTENABLEDISABLE = 0x02000000;
	public static final int FCT_BREAKPOINT_BREAKPOINTMODIFY = 0x01000000;
	public static final int FCT_BREAKPOINT_DEFERREDBREAKPOINTS = 0x00800000;
	public static final int FCT_BREAKPOINT_ENTRYBREAKPOINTSAUTOSET = 0x00400000;
	public static final int FCT_BREAKPOINT_CONDITIONALBREAKPOINTS = 0x00200000;
	/**
	 * The five watch-size masks are separate bits rather than a numeric field, so several sizes
	 * can be set at once. For example, a breakpoint word of 0x000A0000 sets only MONITOR4BYTES
	 * (0x00080000) and MONITOR1BYTES (0x00020000).
	 */
	public static final int FCT_BREAKPOINT_MONITOR8BYTES = 0x00100000;
	public static final int FCT_BREAKPOINT_MONITOR4BYTES = 0x00080000;
	public static final int FCT_BREAKPOINT_MONITOR2BYTES = 0x00040000;
	public static final int FCT_BREAKPOINT_MONITOR1BYTES = 0x00020000;
	public static final int FCT_BREAKPOINT_MONITOR0_128BYTES = 0x00010000;
	public static final int FCT_BREAKPOINT_DATEBREAKPOINTS = 0x00008000;
	public static final int FCT_BREAKPOINT_BREAKPOINTTHREADS = 0x00004000;
	public static final int FCT_BREAKPOINT_BREAKPOINTFREQUENCY = 0x00002000;
	public static final int FCT_BREAKPOINT_AMBIGUOUSBREAKPOINT = 0x00001000;
	public static final int FCT_BREAKPOINT_AMBIGUOUSALLBREAKPOINT = 0x00000800;
	public static final int FCT_BREAKPOINT_ENGINEBREAKPOINT = 0x00000400;
	public static final int FCT_BREAKPOINT_MONITORAUTO = 0x00000200;
	public static final int FCT_BREAKPOINT_CHGADDRCONDITIONALBREAKPOINTS = 0x00000100;
	public static final int FCT_BREAKPOINT_THREADSPECIFICBREAKPOINTSONLY = 0x00000080;
	public static final int FCT_BREAKPOINT_BREAKPOINTACTIONS = 0x00000040;
	public static final int FCT_BREAKPOINT_MACROBREAKPOINTS = 0x00000020;
	public static final int FCT_BREAKPOINT_BREAKPOINTSYNCASYNCSTOPCONTROL = 0x00000010;
	public static final int FCT_BREAKPOINT_MULTIPLEBREAKPOINTREQUESTS = 0x00000008;
	public static final int FCT_BREAKPOINT_ENHANCEDWATCHPOINTBREAKPOINTS = 0x00000004;

	// Monitor functions
	public static final int FCT_MONITOR_MONITORENABLEDISABLE = 0x80000000;
	/**
	 * Eleven monitor masks take the top bits down to 0x00200000, leaving the lower 21 bits of the
	 * monitor word unnamed.
	 */
	public static final int FCT_MONITOR_MONITORANYLOCALS = 0x40000000;
	public static final int FCT_MONITOR_LOCALFILTERS = 0x20000000;
	public static final int FCT_MONITOR_GLOBALLIST = 0x10000000;
	public static final int FCT_MONITOR_GLOBALSYMBOLS = 0x08000000;
	public static final int FCT_MONITOR_MONITORINGEXPRESSIONS = 0x04000000;
	public static final int FCT_MONITOR_NEWMONITORFORMAT = 0x02000000;
	public static final int FCT_MONITOR_MONITORLOCALVARIABLES = 0x01000000;
	public static final int FCT_MONITOR_MONITORREGISTERS = 0x00800000;
	public static final int FCT_MONITOR_MONITORSTACK = 0x00400000;
	public static final int FCT_MONITOR_MONITORSTORAGE = 0x00200000;

	// Window functions
	public static final int FCT_WINDOW_COMMANDLOG = 0x80000000;
	/**
	 * Six window masks, from 0x80000000 down to 0x04000000.
	 */
	public static final int FCT_WINDOW_HIDDENCOMMANDLOG = 0x40000000;
	public static final int FCT_WINDOW_PROGRAMIO = 0x20000000;
	public static final int FCT_WINDOW_MODULESVIEW = 0x10000000;
	public static final int FCT_WINDOW_MIXEDCODECOVERAGE = 0x08000000;
	public static final int FCT_WINDOW_SWITCHVIEWWITHMIXEDCODECOVERAGE = 0x04000000;

	// Run functions
	public static final int FCT_RUN_THREADFREEZETHAW = 0x80000000;
	/**
	 * Nine run masks, from 0x80000000 down to 0x00800000.
	 */
	public static final int FCT_RUN_STEPOVER = 0x40000000;
	public static final int FCT_RUN_STEPINTO = 0x20000000;
	public static final int FCT_RUN_STEPDEBUG = 0x10000000;
	public static final int FCT_RUN_STEPRETURN = 0x08000000;
	public static final int FCT_RUN_RUNTOLOCATION = 0x04000000;
	public static final int FCT_RUN_JUMPTOLOCATION = 0x02000000;
	public static final int FCT_RUN_HALT = 0x01000000;
	public static final int FCT_RUN_STORAGEUSAGECHECK = 0x00800000;

	// Exception functions
	public static final int FCT_EXCEPTION_EXCEPTIONFILTER = 0x80000000;
	/**
	 * Four exception masks, the top four bits of the exception word.
	 */
	public static final int FCT_EXCEPTION_EXCEPTIONEXAMINE = 0x40000000;
	public static final int FCT_EXCEPTION_EXCEPTIONSTEP = 0x20000000;
	public static final int FCT_EXCEPTION_EXCEPTIONRUN = 0x10000000;

	/**
	 * Each field is one group word, exactly as given or read. Nothing checks it against the
	 * constants, so bits that no mask names are kept, and output writes them back unchanged. The
	 * field order matches the wire order used by the stream constructor and by output.
	 */
	private int _fGeneralFunctions;
	private int _fFileFunctions;
	private int _fBreakpointFunctions;
	private int _fMonitorFunctions;
	private int _fWindowFunctions;
	private int _fRunFunctions;
	private int _fExceptionFunctions;

	/**
	 * Builds a table to be sent to the engine, from the bits of each group.
	 */
	public EFunctCustTable(int generalFunctions, int fileFunctions, int breakpointFunctions, int monitorFunctions,
			int windowFunctions, int runFunctions, int exceptionFunctions, EPDC_EngineSession engineSession)
	{
		// The arguments are stored unchanged. The reserved word is not a parameter because output
		// writes 0 for it.
		super(engineSession);
		_fGeneralFunctions = generalFunctions;
		_fFileFunctions = fileFunctions;
		_fBreakpointFunctions = breakpointFunctions;
		_fMonitorFunctions = monitorFunctions;
		_fWindowFunctions = windowFunctions;
		_fRunFunctions = runFunctions;
		_fExceptionFunctions = exceptionFunctions;
	}

	/**
	 * Reads a table at the current position of the stream.
	 */
	EFunctCustTable(DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		// The seven reads must stay in this order, the same order output writes in; otherwise
		// every is* method would test the wrong group. A table built with (g, f, b, m, w, r, e)
		// and written by output reads back here into the same fields.
		super(engineSession);
		_fGeneralFunctions = dis.readInt();
		_fFileFunctions = dis.readInt();
		_fBreakpointFunctions = dis.readInt();
		_fMonitorFunctions = dis.readInt();
		_fWindowFunctions = dis.readInt();
		_fRunFunctions = dis.readInt();
		_fExceptionFunctions = dis.readInt();
		// Skipping the reserved int leaves the stream 32 bytes past the start of the table,
		// matching FIXED_LENGTH, so a caller reading further from the same stream starts right
		// after the table.
		dis.skipBytes(4); // reserved
	}

	/**
	 * The group getters return the raw word, which lets a caller test several masks at once. For
	 * example, (getRunFunctions() & (FCT_RUN_STEPOVER | FCT_RUN_STEPINTO)) != 0 is true when
	 * either step kind is set.
	 */
	public int getGeneralFunctions()
	{
		return _fGeneralFunctions;
	}

	public int getFileFunctions()
	{
		return _fFileFunctions;
	}

	public int getBreakpointFunctions()
	{
		return _fBreakpointFunctions;
	}

	public int getMonitorFunctions()
	{
		return _fMonitorFunctions;
	}

	public int getWindowFunctions()
	{
		return _fWindowFunctions;
	}

	public int getRunFunctions()
	{
		return _fRunFunctions;
	}

	public int getExceptionFunctions()
	{
		return _fExceptionFunctions;
	}


	/**
	 * Every is* method masks one bit and compares the result with zero rather than testing the
	 * sign, which matters for the 0x80000000 masks. A general word of 0xC0000000 is the negative
	 * int -1073741824, yet masking gives 0x80000000, which is nonzero, so this returns true.
	 * isJobNameSupported also returns true, while isProgramFilelistSupported returns false.
	 */
	public boolean isDebugInitializationSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_DEBUGINITIALIZATION) != 0;
	}


	public boolean isJobNameSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_JOBNAME) != 0;
	}


	public boolean isProgramFilelistSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_PROGRAMFILELIST) != 0;
	}


	public boolean isHostAddressSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_HOSTADDRESS) != 0;
	}


	public boolean isMultipleThreadsSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_MULTIPLETHREADS) != 0;
	}


	public boolean isTerminatePGMTypeSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_TERMINATEPGMTYPE) != 0;
	}


	public boolean isForkFollowBothSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_FORKFOLLOWBOTH) != 0;
	}


	public boolean isChildProcessSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_CHILDPROCESS) != 0;
	}


	public boolean isIncludeFilesSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_INCLUDEFILES) != 0;
	}


	public boolean isDebugOnDemandSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_DEBUGONDEMAND) != 0;
	}


	public boolean isStartupSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_STARTUP) != 0;
	}


	public boolean isProcessListStartupSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_PROCESSLISTSTARTUP) != 0;
	}


	/**
	 * Tested like the others: true exactly when bit 0x00080000 of the general word is set.
	 */
	public boolean isPostMortemDebugMode()
	{
		return (_fGeneralFunctions & FCT_GENERAL_POSTMORTEMDEBUGMODE) != 0;
	}


	public boolean isPostMortemCapableSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_POSTMORTEMCAPABLE) != 0;
	}


	public boolean isEnhancedStorageSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_ENHANCEDSTORAGE) != 0;
	}


	public boolean isAsyncSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_ASYNC) != 0;
	}


	public boolean isChangeSourceFileSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_CHANGESOURCEFILE) != 0;
	}


	public boolean isRestartSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_RESTART) != 0;
	}


	public boolean isModuleAddSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_MODULEADD) != 0;
	}


	public boolean isModuleRemoveSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_MODULEREMOVE) != 0;
	}


	public boolean isProcessAttachSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_PROCESSATTACH) != 0;
	}


	public boolean isProcessDetachSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_PROCESSDETACH) != 0;
	}


	public boolean isProcessDetachKillSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_PROCESSDETACHKILL) != 0;
	}


	public boolean isProcessDetachKeepSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_PROCESSDETACHKEEP) != 0;
	}


	public boolean isProcessDetachReleaseSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_PROCESSDETACHRELEASE) != 0;
	}


	public boolean isAuthenticateConnectionSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_AUTHENTICATECONNECTION) != 0;
	}


	public boolean isViewOrderSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_VIEWORDER) != 0;
	}


	public boolean isMultipleRequestsSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_MULTIPLEREQUESTS) != 0;
	}


	/**
	 * This is the last general test, bit 0x00000008. A general word of 0x00000007 sets only
	 * unnamed bits and makes all 29 general tests false.
	 */
	public boolean isEventContentSupported()
	{
		return (_fGeneralFunctions & FCT_GENERAL_EVENTCONTENT) != 0;
	}


	/**
	 * The file tests read _fFileFunctions, not the general word, even though their masks share
	 * values with the general ones.
	 */
	public boolean isLocalSourceFilesSupported()
	{
		return (_fFileFunctions & FCT_FILE_LOCALSOURCEFILES) != 0;
	}


	public boolean isSearchLocalFirst()
	{
		return (_fFileFunctions & FCT_FILE_SEARCHLOCALFIRST) != 0;
	}


	public boolean isEngineSearchPathUpdateSupported()
	{
		return (_fFileFunctions & FCT_FILE_ENGINESEARCHPATHUPDATE) != 0;
	}


	public boolean isModuleSideFileUpdateSupported()
	{
		return (_fFileFunctions & FCT_FILE_MODULESIDEFILEUPDATE) != 0;
	}


	/**
	 * The breakpoint tests read _fBreakpointFunctions. This method and
	 * isDebugInitializationSupported use the same mask value but different words, so they answer
	 * independently.
	 */
	public boolean isLineBreakpointsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_LINEBREAKPOINTS) != 0;
	}


	public boolean isStatementBreakpointSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_STATEMENTBREAKPOINT) != 0;
	}


	public boolean isFunctionBreakpointsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_FUNCTIONBREAKPOINTS) != 0;
	}


	public boolean isAddressBreakpointsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_ADDRESSBREAKPOINTS) != 0;
	}


	public boolean isWatchpointsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_WATCHPOINTS) != 0;
	}


	public boolean isModuleLoadBreakpointsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_MODULELOADBREAKPOINTS) != 0;
	}


	public boolean isBreakpointEnableDisableSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_BREAKPOINTENABLEDISABLE) != 0;
	}


	public boolean isBreakpointModifySupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_BREAKPOINTMODIFY) != 0;
	}


	public boolean isDeferredBreakpointsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_DEFERREDBREAKPOINTS) != 0;
	}


	public boolean isEntryBreakpointsAutoSetSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_ENTRYBREAKPOINTSAUTOSET) != 0;
	}


	public boolean isConditionalBreakpointsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_CONDITIONALBREAKPOINTS) != 0;
	}


	/**
	 * Each size test is independent. With a breakpoint word of 0x000A0000, this returns false,
	 * while isMonitor4BytesSupported and isMonitor1BytesSupported return true.
	 */
	public boolean isMonitor8BytesSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_MONITOR8BYTES) != 0;
	}


	public boolean isMonitor4BytesSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_MONITOR4BYTES) != 0;
	}


	public boolean isMonitor2BytesSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_MONITOR2BYTES) != 0;
	}


	public boolean isMonitor1BytesSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_MONITOR1BYTES) != 0;
	}


	public boolean isMonitor0_128BytesSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_MONITOR0_128BYTES) != 0;
	}


	public boolean isDateBreakpointsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_DATEBREAKPOINTS) != 0;
	}


	public boolean isBreakpointThreadsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_BREAKPOINTTHREADS) != 0;
	}


	public boolean isBreakpointFrequencySupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_BREAKPOINTFREQUENCY) != 0;
	}


	public boolean isAmbiguousBreakpointSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_AMBIGUOUSBREAKPOINT) != 0;
	}


	public boolean isAmbiguousAllBreakpointSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_AMBIGUOUSALLBREAKPOINT) != 0;
	}


	public boolean isEngineBreakpointSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_ENGINEBREAKPOINT) != 0;
	}


	public boolean isMonitorAutoSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_MONITORAUTO) != 0;
	}


	public boolean isChgaddrConditionalBreakpointsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_CHGADDRCONDITIONALBREAKPOINTS) != 0;
	}


	public boolean isThreadSpecificBreakpointsOnlySupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_THREADSPECIFICBREAKPOINTSONLY) != 0;
	}


	public boolean isBreakpointActionsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_BREAKPOINTACTIONS) != 0;
	}


	public boolean isMacroBreakpointsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_MACROBREAKPOINTS) != 0;
	}


	public boolean isBreakpointSyncAsyncStopControlSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_BREAKPOINTSYNCASYNCSTOPCONTROL) != 0;
	}


	public boolean isMultipleBreakpointRequestsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_MULTIPLEBREAKPOINTREQUESTS) != 0;
	}


	/**
	 * 0x00000004 is the lowest named bit in any group. A breakpoint word of 0x00000003 has only
	 * unnamed bits and makes every breakpoint test false.
	 */
	public boolean isEnhancedWatchpointBreakpointsSupported()
	{
		return (_fBreakpointFunctions & FCT_BREAKPOINT_ENHANCEDWATCHPOINTBREAKPOINTS) != 0;
	}


	public boolean isMonitorEnableDisableSupported()
	{
		return (_fMonitorFunctions & FCT_MONITOR_MONITORENABLEDISABLE) != 0;
	}


	public boolean isMonitorAnyLocalsSupported()
	{
		return (_fMonitorFunctions & FCT_MONITOR_MONITORANYLOCALS) != 0;
	}


	public boolean isLocalFiltersSupported()
	{
		return (_fMonitorFunctions & FCT_MONITOR_LOCALFILTERS) != 0;
	}


	public boolean isGlobalListSupported()
	{
		return (_fMonitorFunctions & FCT_MONITOR_GLOBALLIST) != 0;
	}


	public boolean isGlobalSymbolsSupported()
	{
		return (_fMonitorFunctions & FCT_MONITOR_GLOBALSYMBOLS) != 0;
	}


	public boolean isMonitoringExpressionsSupported()
	{
		return (_fMonitorFunctions & FCT_MONITOR_MONITORINGEXPRESSIONS) != 0;
	}


	public boolean isNewMonitorFormatSupported()
	{
		return (_fMonitorFunctions & FCT_MONITOR_NEWMONITORFORMAT) != 0;
	}


	public boolean isMonitorLocalVariablesSupported()
	{
		return (_fMonitorFunctions & FCT_MONITOR_MONITORLOCALVARIABLES) != 0;
	}


	public boolean isMonitorRegistersSupported()
	{
		return (_fMonitorFunctions & FCT_MONITOR_MONITORREGISTERS) != 0;
	}


	public boolean isMonitorStackSupported()
	{
		return (_fMonitorFunctions & FCT_MONITOR_MONITORSTACK) != 0;
	}


	public boolean isMonitorStorageSupported()
	{
		return (_fMonitorFunctions & FCT_MONITOR_MONITORSTORAGE) != 0;
	}


	/**
	 * The window tests read _fWindowFunctions. A window word of 0x0C000000 makes only the two
	 * mixed-code-coverage tests true.
	 */
	public boolean isCommandLogSupported()
	{
		return (_fWindowFunctions & FCT_WINDOW_COMMANDLOG) != 0;
	}


	public boolean isHiddenCommandLogSupported()
	{
		return (_fWindowFunctions & FCT_WINDOW_HIDDENCOMMANDLOG) != 0;
	}


	public boolean isProgramIOSupported()
	{
		return (_fWindowFunctions & FCT_WINDOW_PROGRAMIO) != 0;
	}


	public boolean isModulesViewSupported()
	{
		return (_fWindowFunctions & FCT_WINDOW_MODULESVIEW) != 0;
	}


	public boolean isMixedCodeCoverageSupported()
	{
		return (_fWindowFunctions & FCT_WINDOW_MIXEDCODECOVERAGE) != 0;
	}


	public boolean isSwitchViewWithMixedCodeCoverageSupported()
	{
		return (_fWindowFunctions & FCT_WINDOW_SWITCHVIEWWITHMIXEDCODECOVERAGE) != 0;
	}


	/**
	 * The run tests read _fRunFunctions. For a run word of 0x01800000, only isHaltSupported and
	 * isStorageUsageCheckSupported return true.
	 */
	public boolean isThreadFreezeThawSupported()
	{
		return (_fRunFunctions & FCT_RUN_THREADFREEZETHAW) != 0;
	}


	public boolean isStepOverSupported()
	{
		return (_fRunFunctions & FCT_RUN_STEPOVER) != 0;
	}


	public boolean isStepIntoSupported()
	{
		return (_fRunFunctions & FCT_RUN_STEPINTO) != 0;
	}


	public boolean isStepDebugSupported()
	{
		return (_fRunFunctions & FCT_RUN_STEPDEBUG) != 0;
	}


	public boolean isStepReturnSupported()
	{
		return (_fRunFunctions & FCT_RUN_STEPRETURN) != 0;
	}


	public boolean isRunToLocationSupported()
	{
		return (_fRunFunctions & FCT_RUN_RUNTOLOCATION) != 0;
	}


	public boolean isJumpToLocationSupported()
	{
		return (_fRunFunctions & FCT_RUN_JUMPTOLOCATION) != 0;
	}


	public boolean isHaltSupported()
	{
		return (_fRunFunctions & FCT_RUN_HALT) != 0;
	}


	public boolean isStorageUsageCheckSupported()
	{
		return (_fRunFunctions & FCT_RUN_STORAGEUSAGECHECK) != 0;
	}


	/**
	 * The exception tests read _fExceptionFunctions. Only four bits of that word are named, so a
	 * word of 0x0F000000 makes all four tests false.
	 */
	public boolean isExceptionFilterSupported()
	{
		return (_fExceptionFunctions & FCT_EXCEPTION_EXCEPTIONFILTER) != 0;
	}


	public boolean isExceptionExamineSupported()
	{
		return (_fExceptionFunctions & FCT_EXCEPTION_EXCEPTIONEXAMINE) != 0;
	}


	public boolean isExceptionStepSupported()
	{
		return (_fExceptionFunctions & FCT_EXCEPTION_EXCEPTIONSTEP) != 0;
	}


	public boolean isExceptionRunSupported()
	{
		return (_fExceptionFunctions & FCT_EXCEPTION_EXCEPTIONRUN) != 0;
	}

	@Override
	int getFixedLen()
	{
		// 32 is seven group ints of 4 bytes each plus the 4-byte reserved int, the same count
		// output writes and the stream constructor consumes. Changing one without the others
		// misaligns whatever follows the table.
		return FIXED_LENGTH;
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		// The write order must mirror the stream constructor's read order, general first and
		// exception last, because the reader identifies groups only by position.
		dos.writeInt(_fGeneralFunctions);
		dos.writeInt(_fFileFunctions);
		dos.writeInt(_fBreakpointFunctions);
		dos.writeInt(_fMonitorFunctions);
		dos.writeInt(_fWindowFunctions);
		dos.writeInt(_fRunFunctions);
		dos.writeInt(_fExceptionFunctions);
		// The reserved word is written as 0 whatever the engine sent, so a table read and written
		// back differs from the original bytes there, even though all seven group words match.
		dos.writeInt(0); // reserved
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		// %08X prints each word as eight zero-padded upper-case hex digits and treats a negative
		// int as unsigned. A general word of 0x80000000 therefore dumps as 0x80000000, and
		// 0x08010000 keeps its leading zero. The reserved word is not dumped.
		EPDC_DumpUtils.writeVariable(dos, "General_Functions", String.format("0x%08X", _fGeneralFunctions)); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "File_Functions", String.format("0x%08X", _fFileFunctions)); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "Breakpoint_Functions", String.format("0x%08X", _fBreakpointFunctions)); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "Monitor_Functions", String.format("0x%08X", _fMonitorFunctions)); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "Window_Functions", String.format("0x%08X", _fWindowFunctions)); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "Run_Functions", String.format("0x%08X", _fRunFunctions)); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "Exception_Functions", String.format("0x%08X", _fExceptionFunctions)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getDescription()
	{
		return "Function customization table"; //$NON-NLS-1$
	}
}
