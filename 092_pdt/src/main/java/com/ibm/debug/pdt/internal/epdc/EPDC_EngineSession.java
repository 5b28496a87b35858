/*
 * Holds what is known about one debug engine connection: its identity codes, the negotiated EPDC
 * level, capability flags taken from the engine's function customization table, user settings for
 * the session, and the EPDC dump machinery. initialize() must run after the engine ID, OS and
 * hardware codes and the negotiated level are set, because it derives the platform flags and the
 * unique engine key from them. setFCTable then stores the table and copies most of its answers
 * into cached _fct_ fields that the supports* methods return, while a few capabilities are read
 * from the table on each call. setupEPDCDumping collects enabled formatters from an extension
 * point and starts a dump thread; packets are queued by addEPDCDump, and an empty buffer queued by
 * terminateEPDCDumping ends the dump.
 */
package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.core.IEPDCFormatter2;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.breakpoints.BreakpointFactory;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.OutputStream;
import java.util.LinkedList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Each EPDC packet built or decoded for the connection keeps a reference to one instance;
 * EPDC_Base reads the negotiated level from it, and packet code checks isEPDCDumpEnabled before
 * copying bytes for the dump.
 */
public class EPDC_EngineSession {

	/**
	 * Engine type code: initialize() maps it to the engine flags and uses it to index
	 * ENGINE_TYPE_CHAR, and getEngineIDString names it.
	 */
	protected int 						_engineID;
	protected String 					_engineLabel;
	protected String 					_engineVersionString;
	protected String 					_OSVersionString;
	/**
	 * _engineHardware and _engineOS are signed bytes used directly as table indexes in
	 * initialize(), getEngineOSString and getEngineHardwareString, so their values must lie within
	 * those tables.
	 */
	protected byte 						_engineHardware;
	protected byte 						_engineOS;
	/**
	 * Three-character key built by initialize(); null until it has run.
	 */
	private   String					_engineKey;

	protected int 						_defaultSettings;
	protected int 						_processDetachAction;
	/**
	 * Replaced by an empty array in initialize() when nothing was received, so getViewInformation
	 * returns a non-null array after that call.
	 */
	protected ERepGetViews[]			_viewInfo;
	protected ERepGetLanguages[] 		_languageInfo;
	protected ERepGetExceptions[] 		_exceptionsInfo;
	private   EFunctCustTable			_functCustomTable;
	protected String[] _repNames;		// repository names

	
	protected ERepTypesNumGet 					_repInfo;

	/** Number of views of the engine; the view information is indexed from 1 to this number. */
	protected int						fNumberViews;
	/**
	 * Options the engine offers; updatePlaybackOptions writes saved values into these same objects
	 * instead of replacing them.
	 */
	protected ERepGetPlaybackOptions[]	fPlaybackOptions;
	protected ERepGetMacroGroups		_macroGroups;

	// Settings of the user for this session
	private BreakpointFactory			fBreakpointFactory;
	/**
	 * Stored as given by the user; this class never reads these three settings except through
	 * their getters.
	 */
	private String						fGlobalEnginePath;
	private byte						fTerminateType;
	private boolean						fBrkptSuspendAllThreads;

	/**
	 * Must be set before initialize(), whose platform flags depend on whether it is above 308 and,
	 * for the TPF flag, below 307; it is 0 until set.
	 */
	private int							_negotiatedEPDCVersion ;
	private String						_EngineExtensionID;
	/**
	 * Object created by the message-formatter extension chosen in setEngineExtensionID; its type
	 * is whatever the extension declares, so callers have to cast it.
	 */
	private Object						_FormattingClass;		
			            		
	// Begin EPDC Dump
	private boolean fEPDCDumpEnabled = false;
	/**
	 * Parallel to fEPDCFormatters, entry i being the output stream of formatter i; both are null
	 * until setupEPDCDumping runs and the shared empty arrays when no formatter is active.
	 */
	private OutputStream fDumpOutputStreams[] = null;
	private long _DumpLastTimeStamp = 0L;
	private EPDCDumpThread fDumpThread = null;  // created when dumping is set up
	/**
	 * Queue of packets waiting to be dumped; it is created only when dumping is enabled, and every
	 * access synchronizes on the list itself.
	 */
	LinkedList<byte[]> fEPDCDumpList = null; 
	private IEPDCFormatter2[] fEPDCFormatters = null;

	/**
	 * Extension point scanned by setupEPDCDumping; each registration names its formatter class in
	 * the className attribute.
	 */
	private static final String EPDC_FORMATTER_EXTENSION_POINT  = "com.ibm.debug.pdt.epdctraceformatter"; //$NON-NLS-1$
	private static final String EPDC_FORMATTER_CLASS_ATTRIBUTE  = "className"; //$NON-NLS-1$
	
	// these are used when no epdc formatters are active.
	private static final IEPDCFormatter2[] EMPTYFORMATTERS = new IEPDCFormatter2[0]; 
	/**
	 * Zero-length arrays shared by every session with no active formatter, so callers can loop
	 * over the getters without null checks once setup has run.
	 */
	private static final OutputStream[] EMPTYSTREAMS = new OutputStream[0];

	/**
	 * Thread group the dump thread is created in by setupEPDCDumping.
	 */
	private ThreadGroup fEPDCThreadGroup = new ThreadGroup("EPDC");  //$NON-NLS-1$ 

	private int							_connectionTimeout = 0;
	private boolean						_is390 = false;
	private boolean						_isDebugTool = false;
	private boolean						_isIntel = false;
	private boolean						_isiSeriesEngine = false;
	private boolean						_isiSeriesOS = false;
	private boolean						_isTPFengine = false;
	private boolean						_iszTPFengine = false;
	private boolean						_isDBXengine = false;
	/**
	 * Both stack flags are only ever set to true by initialize(): debug tool engines use stack
	 * entry indexes, and debug tool or TPF engines reverse the stack entries; a later initialize()
	 * call does not reset them.
	 */
	private boolean						_useStackEntry = false;
	private boolean						_reverseStackEntries = false;
	private boolean						_isAIX = false;
	
	/**
	 * False until setupEPDCDumping finds at least one active formatter.
	 */
	public boolean isEPDCDumpEnabled(){
		return fEPDCDumpEnabled;
	}
	
	public ThreadGroup getEPDCThreadGroup(){
		return fEPDCThreadGroup;
	}
	
	/**
	 * Instantiates every formatter registered on the trace-formatter extension point and keeps
	 * those that report isEnabled() and whose startSession does not return -1. Example: three
	 * registrations with the second disabled give numActiveFormatters 2, arrays of length 2
	 * holding the first and third formatters with their streams, and a started dump thread.
	 */
	public void setupEPDCDumping(IPDTDebugTarget debugTarget){
		
		// start by initializing to empty, and then add the ones that will work.
		fEPDCFormatters = EMPTYFORMATTERS; 
		fDumpOutputStreams = EMPTYSTREAMS;
		
		// failures (ie un-installed or misconfigured formatters) are logged.
		try{
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IExtensionPoint ep = registry.getExtensionPoint(EPDC_FORMATTER_EXTENSION_POINT);
			// With no extension point or no registrations, dumping stays off and the empty arrays
			// remain.
			if (ep == null)
				return;

			IConfigurationElement[] configElements = ep.getConfigurationElements();
			if (configElements.length == 0)
				return;
			
			// Sized for the case where every registration is active; the active ones are packed at
			// the front, counted by numActiveFormatters.
			IEPDCFormatter2[] formatters = new IEPDCFormatter2[configElements.length]; // use this so we don't have to worry about creation multiple times
			OutputStream[] outputStreams = new OutputStream[configElements.length];
			int numActiveFormatters = 0;
			IEPDCFormatter2 formatter;
			
			for (int i = 0; i < configElements.length; i++) {
				// A class that is not an IEPDCFormatter2, or one that fails to load, throws here;
				// the catch below logs it and the remaining registrations are not tried.
				formatter = (IEPDCFormatter2)(configElements[i].createExecutableExtension(EPDC_FORMATTER_CLASS_ATTRIBUTE));
				
				// The && checks in order, so startSession is called only on enabled formatters.
				if (formatter.isEnabled() && formatter.startSession(debugTarget) != -1){
					formatters[numActiveFormatters] = formatter;
					// The stream is fetched only after startSession succeeded and is stored at the
					// same index as its formatter.
					outputStreams[numActiveFormatters++] = formatter.getOutputStream(debugTarget);
				}
			}
			if (numActiveFormatters > 0) {
				fEPDCDumpEnabled = true;
				fEPDCFormatters = new IEPDCFormatter2[numActiveFormatters];
				fDumpOutputStreams = new OutputStream[numActiveFormatters];
				for (int i = 0; i < numActiveFormatters; i++) {
					fEPDCFormatters[i] = formatters[i];
					fDumpOutputStreams[i] = outputStreams[i];
				}
				// The queue is created here, before the thread starts, so that the thread and
				// addEPDCDump find a list whenever dumping is enabled.
				fEPDCDumpList = new LinkedList<byte[]>();
				fDumpThread = new EPDCDumpThread(fEPDCThreadGroup,this,debugTarget);
				fDumpThread.start();		
			}
			else{
				fEPDCDumpEnabled = false;
			}
			
		} catch (Exception e) {
			// Failures are logged rather than thrown, so the session stays usable with whatever
			// the fields held when the exception occurred.
			PDTCoreUtils.logError(e);
		}
	}
	
	/**
	 * Does nothing when dumping is off, as the queue exists only when it was enabled.
	 */
	public void terminateEPDCDumping(IPDTDebugTarget debugTarget){
		// an empty buffer marks the end of the dump
		if (isEPDCDumpEnabled())
			addEPDCDump(new byte[0]);
			
	}
	
	/**
	 * Same length and order as getEPDCFormatters(): stream i belongs to formatter i.
	 */
	protected OutputStream[] getDumpOutputStreams(){
		return fDumpOutputStreams;
	}
	
	protected IEPDCFormatter2[] getEPDCFormatters(){
		return fEPDCFormatters;
	}
	
	protected LinkedList<byte[]> getDumpList(){
		return fEPDCDumpList;
	}
	
	/**
	 * Time stamp kept for the dump between packets; this class only stores it.
	 */
	long getDumpLastTimeStamp() {
		return _DumpLastTimeStamp;
	}

	void setDumpLastTimeStamp(long _DumpLastTimeStamp) {
		this._DumpLastTimeStamp = _DumpLastTimeStamp;
	}

	// End EPDC DUMP
		
	public String getEngineExtensionID ()
	{
		return _EngineExtensionID; 
	}
	/**
	 * Stores the ID, then looks up the message-formatter extension whose "id" attribute matches
	 * it. If several match, the last one wins. With no match, or on any exception (including a null id), the
	 * previous formatting class stays in place.
	 */
	public void   setEngineExtensionID (String id)
	{
		// Stored before the lookup, so the id is kept even when no formatter matches.
		_EngineExtensionID = id;
		
    	IExtensionPoint ep;
    	try
    	{
			IExtensionRegistry registry = Platform.getExtensionRegistry();
	 		ep = registry.getExtensionPoint("com.ibm.debug.pdt.messageformatter"); //$NON-NLS-1$
			if ( ep == null ) return;
				
			IConfigurationElement[] configElements = ep.getConfigurationElements();
			for (int i = 0; i < configElements.length; i++)
			{
				// Registrations without an id attribute give null and never match.
				String sid = configElements[i].getAttribute("id"); //$NON-NLS-1$
				if ( id.equals(sid) )
				{
					// Each match creates a new instance; with several matches the earlier
					// instances are dropped.
					Object obj = configElements[i].createExecutableExtension("class"); //$NON-NLS-1$
					_FormattingClass = obj;
				}
				
			}
    	}
    	catch ( Exception ex )
    	{
    		PDTCoreUtils.logError(ex);
    	}
    		
	}
	
	public Object getFormattingClass ()
	{
		return _FormattingClass; 
	}
	public boolean isDebugTool()
	{
		return _isDebugTool;
	}
	public boolean is390()
	{
		return _is390;
	}
	/**
	 * @return true if the engine runs on a 390 operating system (whatever the EPDC level)
	 */
	public boolean is390OS()
	{
		// Checks the OS code directly, unlike is390(), which at EPDC levels above 308 comes from
		// the hardware code instead.
		return _engineOS == 2 || _engineOS == 3 || _engineOS == 13;
	}
	public boolean isAIX()
	{
		return _isAIX;
	}
	public boolean isDBX()
	{
		return _isDBXengine;
	}
	public boolean isTPF41engine()
	{
		return _isTPFengine;
	}
	public boolean iszTPFengine()
	{
		return _iszTPFengine;
	}
	public boolean isiSeriesEngine()
	{
		return _isiSeriesEngine;
	}
	public boolean isiSeriesOS()
	{
		return _isiSeriesOS;
	}
	/**
	 * Depends on flags set by initialize(), so it returns false before that has run.
	 */
	public boolean hostBIDIStringsAreInVisualFormat()
	{
		// true for 390 hosts and debug tool engines
		if ( is390() || isDebugTool())  
		{
			return true;
		}
		return false ;
	}
	public boolean isIntel()
	{
		return _isIntel;
	}

	
	public int getNegotiatedEPDCVersion()
	{
		return _negotiatedEPDCVersion;
	}
	/**
	 * Set this before initialize(), which reads it once; changing it later does not recompute the
	 * platform flags.
	 */
	public void setNegotiatedEPDCVersion(int level)
	{
		_negotiatedEPDCVersion = level;
	}
	
	public boolean useStackEntryIndex()
	{
		return _useStackEntry;
	}
	
	public boolean reverseStackEntries()
	{
		return _reverseStackEntries;
	}
	
	/**
	 * The amount of time to wait for the EPDC connection.
	 */
	public int getConnectionTimeout()
	{
		return _connectionTimeout;
	}
	
	public void setConnectionTimeout(int i)
	{
		_connectionTimeout = i;
	}
	
	/**
	 * Returns the session's own array, so changes by a caller are seen by every other user of the
	 * session.
	 */
	public ERepGetViews[] getViewInformation ()
	{
		return _viewInfo; 
	}
	/**
	 * The view information holds one more slot than there are views, as views are indexed from 1.
	 */
	public int getNumViews()
	{
		return fNumberViews;
	}
	
	public String[] getRepNames ()
	{
		return _repNames; 
	}
	
	/**
	 * Replaces array fields the engine did not send with empty arrays, then derives the platform
	 * flags and the engine key from _engineID, _engineOS, _engineHardware and the negotiated EPDC
	 * level, all of which must be set before the call.
	 */
	protected void initialize()
	{
		// Empty arrays stand in for data the engine did not send, so the getters return non-null
		// arrays after this.
		if ( _viewInfo == null ) _viewInfo = new ERepGetViews[0];
		if ( _repNames  == null ) _repNames = new String[0];
		if ( _languageInfo == null ) _languageInfo = new ERepGetLanguages[0];
		if ( _exceptionsInfo == null ) _exceptionsInfo = new ERepGetExceptions[0];
		if ( fPlaybackOptions == null ) fPlaybackOptions = new ERepGetPlaybackOptions[0];
		// set the flags for the different OS platforms
		if (getNegotiatedEPDCVersion() > 308 )
		{
			// engine flags come from the engine ID, platform flags from OS and hardware
			_isTPFengine = _engineID == 9;
			_iszTPFengine = _engineID == 11;
			_isDebugTool = _engineID == 10;
			_isDBXengine = _engineID == 3;
			_isiSeriesEngine = _engineID == 6;
			_isiSeriesOS     = _engineOS  == 4;
			_is390 = _engineHardware == 3 || _engineHardware == 4;
			_isIntel = _engineHardware == 1 || _engineHardware == 2;
			// _isAIX is set only on this branch; at levels 308 and below it stays false.
			_isAIX = _engineOS == 5;
		}
		else
		{
			// The same OS codes that is390OS() checks.
			_is390 = _engineOS == 2 || _engineOS == 3 || _engineOS == 13;
			// Example: level 306 with OS code 2 and engine ID 4 makes _is390 true and so
			// _isDebugTool true; the level below 307 then also makes _isTPFengine true, and the
			// checks after the branch set both stack flags.
			_isDebugTool = _engineID == 10 || ( _is390 && _engineID == 4);
			_isDBXengine = _engineID == 3;

			// at older levels a debug tool engine is also treated as TPF
			_isTPFengine = _engineID == 9 || (_negotiatedEPDCVersion < 307 && _isDebugTool );
			_iszTPFengine = _engineID == 11;
			
			_isIntel = _engineOS == 6;
			// On this branch _isiSeriesEngine comes from OS code 4 rather than engine ID 6, and
			// _isiSeriesOS simply copies it.
			_isiSeriesEngine = _engineOS == 4;
			_isiSeriesOS     = _isiSeriesEngine;
		}
		if (_isDebugTool)
			_useStackEntry =true;
		if (_isDebugTool || _isTPFengine || _iszTPFengine)
			_reverseStackEntries =true;
		
		{
			// Characters are taken in OS, engine, hardware order from tables indexed by the raw
			// codes; a code outside a table's range, or a negative byte, throws
			// ArrayIndexOutOfBoundsException and leaves _engineKey unchanged.
			char[] mnemonics = new char[3];
			mnemonics[0] = IEPDCConstants.PLATFORM_OS_CHAR[getEngineOS()];
			mnemonics[1] = IEPDCConstants.ENGINE_TYPE_CHAR[getEngineID()];
			mnemonics[2] = IEPDCConstants.PLATFORM_HDW_CHAR[getEngineHardware()];
			_engineKey= new String(mnemonics);
		}
	}
	
	/**
	 * Call after initialize(), because loadFCTCache copies the TPF flags into
	 * _fct_supportsRememberForkChoice; the table must not be null, since loadFCTCache reads it
	 * without a check.
	 */
	public void setFCTable (EFunctCustTable FCT)
	{
		_functCustomTable = FCT;
		loadFCTCache();
	}
	
	public ERepGetLanguages[] getLanguageInfo ()
	{
		return _languageInfo; 
	}
	public ERepGetExceptions[] getExceptionInfo ()
	{
		return _exceptionsInfo; 
	}
	
	public int getDefaultSettings ()
	{
		 return _defaultSettings ; 
	}
	public int getEngineID () 
	{
		return _engineID;
	}
	public String getEngineLabel ()
	{
		return _engineLabel; 
	}
	public String getEngineVersionString ()
	{
		return _engineVersionString; 
	}
	public String getOSVersionString ()
	{
		return _OSVersionString; 
	}
	public int getEngineOS () 
	{
		return _engineOS;
	}
	/**
	 * Indexes PLATFORM_OS_String by the OS code; the same range rule as in initialize() applies.
	 */
	public String getEngineOSString ()
	{
		return IEPDCConstants.PLATFORM_OS_String[_engineOS]; 
	}
	public int getEngineHardware () 
	{
		return _engineHardware;
	}
	public String getEngineHardwareString ()
	{
		return IEPDCConstants.PLATFORM_HDW_String[_engineHardware]; 
	}
	public String getUniqueEngineKey ()
	{
		// key = OS mnemonic + engine type mnemonic + hardware mnemonic, built in initialize()
		return _engineKey;
	}
	/**
	 * The supports* methods from here on return the copies loadFCTCache made when setFCTable was
	 * last called; before that they return false, and a change inside the same table object is not
	 * seen until setFCTable runs again.
	 */
	public boolean supportsDebugInitialization () 
	{ return _fct_supportsDebugInitialization;}
	public boolean supportsJobName () 
	{ return _fct_supportsJobName;}
	public boolean supportsProgramList ()
	{ return _fct_supportsProgramList;}
	public boolean supportsHostAddress ()
	{ return _fct_supportsHostAddress;}
	public boolean supportsMultipleThreads ()
	{ return _fct_supportsMultipleThreads;}
	public boolean supportsTerminateType ()
	{ return _fct_supportsTerminateType;}
	
	public boolean supportsForkFollowBoth ()
	{ return _fct_supportsForkFollowBoth;}
	
	public boolean supportsChildProcesses ()
	{ return _fct_supportsChildProcesses;}
	
	public boolean supportsIncludeFiles ()
	{ return _fct_supportsIncludeFiles;}
	 	
	public boolean supportsDebugOnDemand ()
	{ return _fct_supportsDebugOnDemand;}
	
	public boolean supportsStartup ()
	{ return _fct_supportsStartup;}
	
	public boolean supportsProcessListStartup ()
	{ return _fct_supportsProcessListStartup;}

	public boolean supportsPostMortemDebug ()
	{ return _fct_supportsPostMortemDebug;}

	public boolean supportsPostMortemCapable ()
	{ return _fct_supportsPostMortemCapable;}

	public boolean supportsEnhancedStorage ()
	{ return _fct_supportsEnhancedStorage;}

	public boolean supportsAsync ()
	{ return _fct_supportsAsync;}

	public boolean supportsChangeSourceFile ()
	{ return _fct_supportsChangeSourceFile;}

	public boolean supportsRestart ()
	{ return _fct_supportsRestart;}

	public boolean supportsModuleAdd ()
	{ return _fct_supportsModuleAdd;}

	public boolean supportsModuleRemove ()
	{ return _fct_supportsModuleRemove;}

	public boolean supportsProcessAttach ()
	{ return _fct_supportsProcessAttach;}

	public boolean supportsProcessDetach ()
	{ return _fct_supportsProcessDetach;}
	
	public boolean supportsProcessDetachKill ()
	{ return _fct_supportsProcessDetachKill;}
	
	public boolean supportsProcessDetachKeep ()
	{ return _fct_supportsProcessDetachKeep;}
	
	public boolean supportsProcessDetachRelease ()
	{ return _fct_supportsProcessDetachRelease;}

	public boolean supportsLocalSourceFiles ()
	{ return _fct_supportsLocalSourceFiles;}

	public boolean supportsSearchLocalFirst ()
	{ return _fct_supportsSearchLocalFirst;}
	
	public boolean supportsUpdateEngineSearchPath ()
	{ return _fct_supportsUpdateEngineSearchPath;}

	public boolean supportsLineBreakpoints ()
	{ return _fct_supportsLineBreakpoints;}

	public boolean supportsStatementBreakpoints ()
	{ return _fct_supportsStatementBreakpoints;}

	public boolean supportsFunctionBreakpoints ()
	{ return _fct_supportsFunctionBreakpoints;}

	public boolean supportsAddressBreakpoints ()
	{ return _fct_supportsAddressBreakpoints;}

	public boolean supportsChangeAddrBreakpoints ()
	{ return _fct_supportsChangeAddrBreakpoints;}

	public boolean supportsLoadBreakpoints ()
	{ return _fct_supportsLoadBreakpoints;}

	public boolean supportsEnableDisableBreakpoints ()
	{ return _fct_supportsEnableDisableBreakpoints;}

	public boolean supportsModifyingBreakpoints ()
	{ return _fct_supportsModifyingBreakpoints;}

	public boolean supportsDeferredBreakpoints ()
	{ return _fct_supportsDeferredBreakpoints;}

	public boolean supportsEntryAutoSet ()
	{ return _fct_supportsEntryAutoSet;}

	public boolean supportsExpressionOnConditionalBkp ()
	{ return _fct_supportsExpressionOnConditionalBkp;}

	public boolean supportsAddrBkpMonitor_8Bytes ()
	{ return _fct_supportsAddrBkpMonitor_8Bytes;}

	public boolean supportsAddrBkpMonitor_4Bytes ()
	{ return _fct_supportsAddrBkpMonitor_4Bytes;}

	public boolean supportsAddrBkpMonitor_2Bytes ()
	{ return _fct_supportsAddrBkpMonitor_2Bytes;}

	public boolean supportsAddrBkpMonitor_1Bytes ()
	{ return _fct_supportsAddrBkpMonitor_1Bytes;}
	
	public boolean supportsAddrBkpMonitor_0_128Bytes ()
	{ return _fct_supportsAddrBkpMonitor_0_128Bytes;}

	public boolean supportsDateBreakpoints ()
	{ return _fct_supportsDateBreakpoints;}

	public boolean supportsThreadOnConditionalBkp ()
	{ return _fct_supportsThreadOnConditionalBkp;}

	public boolean supportsFreqOnConditionalBkp ()
	{ return _fct_supportsFreqOnConditionalBkp;}

	public boolean supportsAmbiguousBreakpoints ()
	{ return _fct_supportsAmbiguousBreakpoints;}

	public boolean supportsAmbiguousAllBreakpoints ()
	{ return _fct_supportsAmbiguousAllBreakpoints;}
	
	public boolean supportsEngineBreakpoints ()
	{ return _fct_supportsEngineBreakpoints;}

	public boolean supportsAddrBkpMonitor_Auto ()
	{ return _fct_supportsAddrBkpMonitor_Auto; }

	public boolean supportsChgAddrContionalBkp ()
	{ return _fct_supportsChgAddrContionalBkp; }
	
	public boolean supportsThreadSpecificOnlyBreakpoints ()
	{ return _fct_supportsThreadSpecificOnlyBreakpoints; }

	public boolean supportsBreakpointActions ()
	{ return _fct_supportsBreakpointActions; }

	public boolean supportsEnableDisableMonitors ()
	{ return _fct_supportsEnableDisableMonitors; }

	public boolean supportsMonitorAnyLocals ()
	{ return _fct_supportsMonitorAnyLocals;}

	public boolean supportsLocalFilters ()
	{ return _fct_supportsLocalFilters;}

	public boolean supportsMonitorGlobalList ()
	{ return _fct_supportsMonitorGlobalList;}
	
	public boolean supportsMonitorGlobalSymbols ()
	{ return _fct_supportsMonitorGlobalSymbols;}

	public boolean supportsMonitoringExpressions ()
	{ return _fct_supportsMonitoringExpressions;}

	public boolean supportsNewMonitorFormat ()
	{ return _fct_supportsNewMonitorFormat;}

	public boolean supportsLocalVariables ()
	{ return _fct_supportsLocalVariables;}

	public boolean supportsRegisters ()
	{ return _fct_supportsRegisters;}

	public boolean supportsStack ()
	{ return _fct_supportsStack;}

	public boolean supportsStorage ()
	{ return _fct_supportsStorage;}

	public boolean supportsCommandLog ()
	{ return _fct_supportsCommandLog;}
	
	public boolean supportsHiddenCommandLog()
	{ return _fct_supportsHiddenCommandLog;}

	public boolean supportsProgramIO ()
	{ return _fct_supportsProgramIO;}
	
	public boolean supportsModules ()
	{ return _fct_supportsModules;}

	public boolean supportsThreadFreezeThaw ()
	{ return _fct_supportsThreadFreezeThaw;}

	public boolean supportsStepOver ()
	{ return _fct_supportsStepOver;}

	public boolean supportsStepInto ()
	{ return _fct_supportsStepInto;}
	
	public boolean supportsStepDebug ()
	{ return _fct_supportsStepDebug;}

	public boolean supportsStepReturn ()
	{ return _fct_supportsStepReturn;}

	public boolean supportsRunToLocation ()
	{ return _fct_supportsRunToLocation;}

	public boolean supportsJumpToLocation ()
	{ return _fct_supportsJumpToLocation;}

	public boolean supportsHalt ()
	{ return _fct_supportsHalt;}
	
	public boolean supportsStorageUsageCheck ()
	{ return _fct_supportsStorageUsageCheck;}

	public boolean supportsExceptionFiltering ()
	{ return _fct_supportsExceptionFiltering;}

	public boolean supportsExceptionExamine ()
	{ return _fct_supportsExceptionExamine;}

	public boolean supportsExceptionStep ()
	{ return _fct_supportsExceptionStep;}

	public boolean supportsExceptionRun ()
	{ return _fct_supportsExceptionRun;}

	public boolean supportsMacroBreakpoints ()
	{ return _fct_supportsMacroBreakpoints;}
	
	public boolean supportsRememberForkChoice ()
	{ return _fct_supportsRememberForkChoice;}

    private   boolean 				_fct_supportsDebugInitialization;
    private	  boolean				_fct_supportsJobName;
	private	  boolean				_fct_supportsProgramList;
	private	  boolean				_fct_supportsHostAddress;
	private	  boolean				_fct_supportsMultipleThreads;
	private	  boolean				_fct_supportsTerminateType;
	private   boolean				_fct_supportsForkFollowBoth;
	private   boolean				_fct_supportsChildProcesses;
	private   boolean				_fct_supportsIncludeFiles;
	private	  boolean				_fct_supportsDebugOnDemand;
	private	  boolean				_fct_supportsStartup;
	private	  boolean				_fct_supportsProcessListStartup;
	private	  boolean				_fct_supportsPostMortemDebug;
	private	  boolean				_fct_supportsPostMortemCapable;
	private	  boolean				_fct_supportsEnhancedStorage;
	private   boolean				_fct_supportsAsync;
	private	  boolean				_fct_supportsChangeSourceFile;
	private	  boolean				_fct_supportsRestart;
	private	  boolean				_fct_supportsModuleAdd;
	private   boolean				_fct_supportsModuleRemove;
	private	  boolean				_fct_supportsProcessAttach;
	private	  boolean				_fct_supportsProcessDetach;
	private	  boolean				_fct_supportsProcessDetachKill;
	private	  boolean				_fct_supportsProcessDetachKeep;
	private	  boolean				_fct_supportsProcessDetachRelease;
	private   boolean				_fct_supportsLocalSourceFiles;
	private	  boolean				_fct_supportsSearchLocalFirst;
	private	  boolean				_fct_supportsUpdateEngineSearchPath;
	private	  boolean				_fct_supportsLineBreakpoints;
	private	  boolean				_fct_supportsStatementBreakpoints;
	private   boolean				_fct_supportsFunctionBreakpoints;
	private	  boolean				_fct_supportsAddressBreakpoints;
	private	  boolean				_fct_supportsChangeAddrBreakpoints;
	private	  boolean				_fct_supportsLoadBreakpoints;
	private	  boolean				_fct_supportsEnableDisableBreakpoints;
	private	  boolean				_fct_supportsModifyingBreakpoints;
	private	  boolean				_fct_supportsDeferredBreakpoints;
	private	  boolean				_fct_supportsEntryAutoSet;
	private	  boolean				_fct_supportsExpressionOnConditionalBkp;
	private   boolean				_fct_supportsAddrBkpMonitor_8Bytes;
	private   boolean				_fct_supportsAddrBkpMonitor_4Bytes;
	private   boolean				_fct_supportsAddrBkpMonitor_2Bytes;
	private   boolean				_fct_supportsAddrBkpMonitor_1Bytes;
	private   boolean				_fct_supportsAddrBkpMonitor_0_128Bytes;
    private   boolean				_fct_supportsAddrBkpMonitor_Auto;
	private	  boolean				_fct_supportsDateBreakpoints;
	private   boolean				_fct_supportsThreadOnConditionalBkp;
	private   boolean				_fct_supportsFreqOnConditionalBkp;
	private   boolean				_fct_supportsAmbiguousBreakpoints;
	private   boolean				_fct_supportsAmbiguousAllBreakpoints;
	private   boolean				_fct_supportsEngineBreakpoints;
	private	  boolean				_fct_supportsChgAddrContionalBkp;
	private	  boolean				_fct_supportsThreadSpecificOnlyBreakpoints;
	private	  boolean				_fct_supportsBreakpointActions;
	private   boolean				_fct_supportsMacroBreakpoints;
	private   boolean				_fct_supportsEnableDisableMonitors;
	private   boolean				_fct_supportsMonitorAnyLocals;
	private   boolean				_fct_supportsLocalFilters;
	private	  boolean				_fct_supportsMonitorGlobalList;
	private	  boolean				_fct_supportsMonitorGlobalSymbols;
	private   boolean				_fct_supportsMonitoringExpressions;
	private   boolean				_fct_supportsNewMonitorFormat;
	private	  boolean				_fct_supportsLocalVariables;
	private	  boolean				_fct_supportsRegisters;
	private	  boolean				_fct_supportsStack;
	private	  boolean				_fct_supportsStorage;
	private	  boolean				_fct_supportsCommandLog;
	private	  boolean				_fct_supportsHiddenCommandLog;
	private	  boolean				_fct_supportsProgramIO;
	private	  boolean				_fct_supportsModules;
	private	  boolean				_fct_supportsThreadFreezeThaw;
	private   boolean				_fct_supportsStepOver;
	private   boolean				_fct_supportsStepInto;
	private	  boolean				_fct_supportsStepDebug;
	private	  boolean				_fct_supportsStepReturn;
	private	  boolean				_fct_supportsRunToLocation;
	private	  boolean				_fct_supportsJumpToLocation;
	private	  boolean				_fct_supportsHalt;
	private   boolean				_fct_supportsStorageUsageCheck;
	private	  boolean				_fct_supportsExceptionFiltering;
	private   boolean				_fct_supportsExceptionExamine;
	private	  boolean				_fct_supportsExceptionStep;
	private	  boolean				_fct_supportsExceptionRun;
	private	  boolean				_fct_supportsRememberForkChoice;
	
	/**
	 * Copies each capability once so the getters do not query the table on every call; the _fct_
	 * field names do not always match the table's method names, so follow the pairs here when
	 * adding one.
	 */
	private void loadFCTCache()
	{
		_fct_supportsDebugInitialization= _functCustomTable.isDebugInitializationSupported() ;
		_fct_supportsJobName = 			  _functCustomTable.isJobNameSupported(); 
		_fct_supportsProgramList = 		  _functCustomTable.isProgramFilelistSupported(); 
		_fct_supportsHostAddress = 		  _functCustomTable.isHostAddressSupported(); 
		_fct_supportsMultipleThreads = 	  _functCustomTable.isMultipleThreadsSupported(); 
		_fct_supportsTerminateType = 	  _functCustomTable.isTerminatePGMTypeSupported(); 
		_fct_supportsForkFollowBoth =	  _functCustomTable.isForkFollowBothSupported(); 
		_fct_supportsChildProcesses =	  _functCustomTable.isChildProcessSupported(); 
		_fct_supportsIncludeFiles = 	  _functCustomTable.isIncludeFilesSupported(); 
		_fct_supportsDebugOnDemand = 	  _functCustomTable.isDebugOnDemandSupported(); 
		_fct_supportsStartup = 			  _functCustomTable.isStartupSupported(); 
		_fct_supportsProcessListStartup = _functCustomTable.isProcessListStartupSupported(); 
		_fct_supportsPostMortemDebug = 	  _functCustomTable.isPostMortemDebugMode(); 
		_fct_supportsPostMortemCapable =  _functCustomTable.isPostMortemCapableSupported(); 
		_fct_supportsEnhancedStorage = 	  _functCustomTable.isEnhancedStorageSupported(); 
		_fct_supportsAsync = 			  _functCustomTable.isAsyncSupported(); 
		_fct_supportsChangeSourceFile =   _functCustomTable.isChangeSourceFileSupported(); 
		_fct_supportsRestart = 			  _functCustomTable.isRestartSupported(); 
		_fct_supportsModuleAdd = 		  _functCustomTable.isModuleAddSupported(); 
		_fct_supportsModuleRemove =		  _functCustomTable.isModuleRemoveSupported(); 
		_fct_supportsProcessAttach = 	  _functCustomTable.isProcessAttachSupported(); 
		_fct_supportsProcessDetach = 	  _functCustomTable.isProcessDetachSupported(); 
		_fct_supportsProcessDetachKill = _functCustomTable.isProcessDetachKillSupported(); 
		_fct_supportsProcessDetachKeep = _functCustomTable.isProcessDetachKeepSupported(); 
		_fct_supportsProcessDetachRelease = _functCustomTable.isProcessDetachReleaseSupported(); 
		_fct_supportsLocalSourceFiles =     _functCustomTable.isLocalSourceFilesSupported();
		_fct_supportsSearchLocalFirst =     _functCustomTable.isSearchLocalFirst();
		_fct_supportsUpdateEngineSearchPath = _functCustomTable.isEngineSearchPathUpdateSupported();
		_fct_supportsLineBreakpoints = 	  _functCustomTable.isLineBreakpointsSupported(); 
		_fct_supportsStatementBreakpoints =  _functCustomTable.isStatementBreakpointSupported(); 
		_fct_supportsFunctionBreakpoints =	_functCustomTable.isFunctionBreakpointsSupported(); 
		_fct_supportsAddressBreakpoints =	_functCustomTable.isAddressBreakpointsSupported(); 
		_fct_supportsChangeAddrBreakpoints = _functCustomTable.isWatchpointsSupported();   // watchpoints = changeaddress  
		_fct_supportsLoadBreakpoints = 		_functCustomTable.isModuleLoadBreakpointsSupported(); 
		_fct_supportsEnableDisableBreakpoints = _functCustomTable.isBreakpointEnableDisableSupported(); 
		_fct_supportsModifyingBreakpoints =  _functCustomTable.isBreakpointModifySupported(); 
		_fct_supportsDeferredBreakpoints = 	_functCustomTable.isDeferredBreakpointsSupported(); 
		_fct_supportsEntryAutoSet = 			_functCustomTable.isEntryBreakpointsAutoSetSupported(); 
		// Expression conditions follow the table's general conditional-breakpoint flag.
		_fct_supportsExpressionOnConditionalBkp =  _functCustomTable.isConditionalBreakpointsSupported(); 
		_fct_supportsAddrBkpMonitor_8Bytes =	_functCustomTable.isMonitor8BytesSupported(); 
		_fct_supportsAddrBkpMonitor_4Bytes = 	_functCustomTable.isMonitor4BytesSupported(); 
		_fct_supportsAddrBkpMonitor_2Bytes =	_functCustomTable.isMonitor2BytesSupported(); 
		_fct_supportsAddrBkpMonitor_1Bytes = 	_functCustomTable.isMonitor1BytesSupported(); 
		_fct_supportsAddrBkpMonitor_0_128Bytes = _functCustomTable.isMonitor0_128BytesSupported();
		_fct_supportsDateBreakpoints = 		_functCustomTable.isDateBreakpointsSupported(); 
		_fct_supportsThreadOnConditionalBkp = _functCustomTable.isBreakpointThreadsSupported(); 
		_fct_supportsFreqOnConditionalBkp = 	_functCustomTable.isBreakpointFrequencySupported(); 
		_fct_supportsAmbiguousBreakpoints = 	_functCustomTable.isAmbiguousBreakpointSupported(); 
		_fct_supportsAmbiguousAllBreakpoints = _functCustomTable.isAmbiguousAllBreakpointSupported(); 
		_fct_supportsEngineBreakpoints = 		_functCustomTable.isEngineBreakpointSupported(); 
		_fct_supportsAddrBkpMonitor_Auto = 	_functCustomTable.isMonitorAutoSupported(); 
		_fct_supportsChgAddrContionalBkp = 	_functCustomTable.isChgaddrConditionalBreakpointsSupported(); 
		_fct_supportsThreadSpecificOnlyBreakpoints =	_functCustomTable.isThreadSpecificBreakpointsOnlySupported();
		_fct_supportsBreakpointActions = 		_functCustomTable.isBreakpointActionsSupported();
		_fct_supportsMacroBreakpoints = _functCustomTable.isMacroBreakpointsSupported();  
		_fct_supportsEnableDisableMonitors = _functCustomTable.isMonitorEnableDisableSupported();
		_fct_supportsMonitorAnyLocals = 	_functCustomTable.isMonitorAnyLocalsSupported(); 
		_fct_supportsLocalFilters =   		_functCustomTable.isLocalFiltersSupported();
		_fct_supportsMonitorGlobalList =    _functCustomTable.isGlobalListSupported();
		_fct_supportsMonitorGlobalSymbols = _functCustomTable.isGlobalSymbolsSupported(); 
		_fct_supportsMonitoringExpressions = _functCustomTable.isMonitoringExpressionsSupported(); 
		_fct_supportsNewMonitorFormat = 	_functCustomTable.isNewMonitorFormatSupported(); 
		// The local variable, register, stack and storage getters answer from the table's
		// monitor-support flags.
		_fct_supportsLocalVariables = 		_functCustomTable.isMonitorLocalVariablesSupported();
		_fct_supportsRegisters = 			_functCustomTable.isMonitorRegistersSupported();    
		_fct_supportsStack = 			_functCustomTable.isMonitorStackSupported();          
		_fct_supportsStorage = 	_functCustomTable.isMonitorStorageSupported();              
		_fct_supportsCommandLog = 			_functCustomTable.isCommandLogSupported();   
		_fct_supportsHiddenCommandLog =     _functCustomTable.isHiddenCommandLogSupported(); 
		_fct_supportsProgramIO = 			_functCustomTable.isProgramIOSupported(); 
		_fct_supportsModules = 				_functCustomTable.isModulesViewSupported(); 
		_fct_supportsThreadFreezeThaw = 		_functCustomTable.isThreadFreezeThawSupported(); 
		_fct_supportsStepOver = 			_functCustomTable.isStepOverSupported(); 
		_fct_supportsStepInto = 			_functCustomTable.isStepIntoSupported(); 
		_fct_supportsStepDebug = 			_functCustomTable.isStepDebugSupported(); 
		_fct_supportsStepReturn = 			_functCustomTable.isStepReturnSupported(); 
		_fct_supportsRunToLocation = 		_functCustomTable.isRunToLocationSupported(); 
		_fct_supportsJumpToLocation =  		_functCustomTable.isJumpToLocationSupported(); 
		_fct_supportsHalt = 				_functCustomTable.isHaltSupported(); 
		_fct_supportsStorageUsageCheck = 	_functCustomTable.isStorageUsageCheckSupported(); 
		_fct_supportsExceptionFiltering = 	_functCustomTable.isExceptionFilterSupported(); 
		_fct_supportsExceptionExamine = 	_functCustomTable.isExceptionExamineSupported(); 
		_fct_supportsExceptionStep = 		_functCustomTable.isExceptionStepSupported(); 
		_fct_supportsExceptionRun = 		_functCustomTable.isExceptionRunSupported(); 

		// Not taken from the table: computed from the engine flags set by initialize(), which is
		// why setFCTable has to follow it.
		_fct_supportsRememberForkChoice = isTPF41engine() || iszTPFengine();
    }


	
	/**
	 * Appends under the list's monitor and wakes one thread waiting on it; the list exists only
	 * after setupEPDCDumping enabled dumping, so callers check isEPDCDumpEnabled first, as
	 * EPDC_Base.dumpEPDC and terminateEPDCDumping do.
	 */
	void addEPDCDump(byte[] buffer) {
		synchronized(fEPDCDumpList){
			fEPDCDumpList.add(buffer);
			fEPDCDumpList.notify();
		}		
	}	

	/**
	 * @return the playback options the engine offers; never null after initialize()
	 */
	public ERepGetPlaybackOptions[] getPlaybackOptions()
	{
		return fPlaybackOptions;
	}

	/**
	 * Copies the values of saved playback options into the options of this session that have the
	 * same id.
	 */
	public void updatePlaybackOptions(java.util.List<ERepGetPlaybackOptions> options)
	{
		// Does nothing without saved options; fPlaybackOptions is null only before initialize().
		if (options == null || fPlaybackOptions == null)
			return;
		// Every pair is compared, so n saved and m current options take n times m checks; when two
		// saved options share an id the later one's values remain, and saved ids the engine does
		// not offer are ignored.
		for (ERepGetPlaybackOptions saved : options)
		{
			for (ERepGetPlaybackOptions current : fPlaybackOptions)
			{
				if (current != null && saved != null && current.getId() == saved.getId())
				{
					// Both the boolean and the string value are copied, whichever of them the
					// option uses.
					current.setBooleanValue(saved.getBooleanValue());
					current.setStringValue(saved.getStringValue());
				}
			}
		}
	}

	/**
	 * @return the macro groups the engine offers, or null
	 */
	public ERepGetMacroGroups getMacroGroups()
	{
		return _macroGroups;
	}

	/**
	 * @return the factory that creates the model's breakpoints from breakpoint change items
	 */
	public BreakpointFactory getBreakpointFactory()
	{
		// Created on first call when none was set; setBreakpointFactory can replace it, and
		// setting null makes the next call create a new default one.
		if (fBreakpointFactory == null)
			fBreakpointFactory = new BreakpointFactory();
		return fBreakpointFactory;
	}

	public void setBreakpointFactory(BreakpointFactory factory)
	{
		fBreakpointFactory = factory;
	}

	/**
	 * @return the path the engine searches for source files, as the user set it
	 */
	public String getGlobalEnginePath()
	{
		return fGlobalEnginePath;
	}

	/**
	 * Stored as given, without checks or normalization.
	 */
	public void setGlobalEnginePath(String path)
	{
		fGlobalEnginePath = path;
	}

	/**
	 * @return how the program is to be terminated, as the user set it
	 */
	public byte getTerminateType()
	{
		return fTerminateType;
	}

	public void setTerminateType(byte terminateType)
	{
		fTerminateType = terminateType;
	}

	public boolean isBrkptSuspendAllThreads()
	{
		return fBrkptSuspendAllThreads;
	}

	public void setBrkptSuspendAllThreads(boolean suspendAll)
	{
		fBrkptSuspendAllThreads = suspendAll;
	}

	/**
	 * @return a name for the kind of engine, for dumps and messages
	 */
	public String getEngineIDString()
	{
		// Names come from the engine ID alone, so an engine that initialize() classes as a debug
		// tool from engine ID 4 on a 390 OS is still named PICL here.
		switch (_engineID)
		{
			case 3: return "dbx"; //$NON-NLS-1$
			case 6: return "IBM i"; //$NON-NLS-1$
			case 9: return "TPF"; //$NON-NLS-1$
			case 10: return "Debug Tool"; //$NON-NLS-1$
			case 11: return "z/TPF"; //$NON-NLS-1$
			default: return "PICL"; //$NON-NLS-1$
		}
	}

	/**
	 * @return true for the engines of the PICL family: any engine that is not one of the
	 *         platform engines named by the other is* methods
	 */
	public boolean isPICL()
	{
		// Reads flags set by initialize(); before that every flag is false and this returns true.
		return !(_isDebugTool || _isiSeriesEngine || _isTPFengine || _iszTPFengine || _isDBXengine);
	}

	/**
	 * The capability checks below go through this, so each returns false rather than throwing
	 * before setFCTable has been called.
	 */
	private boolean isFCTSet()
	{
		return _functCustomTable != null;
	}

	/**
	 * @return true when the engine asks the user to authenticate the connection
	 */
	public boolean isAuthenticateConnection()
	{ return isFCTSet() && _functCustomTable.isAuthenticateConnectionSupported(); }

	public boolean isViewOrderSupported()
	{ return isFCTSet() && _functCustomTable.isViewOrderSupported(); }

	/**
	 * Unlike the cached supports* methods, these read the current table on each call, so they
	 * follow a table replaced by setFCTable at once.
	 */
	public boolean supportsMultipleRequests()
	{ return isFCTSet() && _functCustomTable.isMultipleRequestsSupported(); }

	public boolean supportsMultipleBreakpointRequests()
	{ return isFCTSet() && _functCustomTable.isMultipleBreakpointRequestsSupported(); }

	public boolean supportsEventContent()
	{ return isFCTSet() && _functCustomTable.isEventContentSupported(); }

	public boolean supportsModuleSideFileUpdate()
	{ return isFCTSet() && _functCustomTable.isModuleSideFileUpdateSupported(); }

	public boolean supportsBreakpointSyncAsyncStopControl()
	{ return isFCTSet() && _functCustomTable.isBreakpointSyncAsyncStopControlSupported(); }

	public boolean supportsEnhancedWatchpointBreakpoints()
	{ return isFCTSet() && _functCustomTable.isEnhancedWatchpointBreakpointsSupported(); }

	public boolean supportsMixedCC()
	{ return isFCTSet() && _functCustomTable.isMixedCodeCoverageSupported(); }

	public boolean supportsSwitchViewWithMixedCC()
	{ return isFCTSet() && _functCustomTable.isSwitchViewWithMixedCodeCoverageSupported(); }

	/**
	 * @return the function customization table last received, or null
	 */
	public EFunctCustTable getFCTable()
	{
		return _functCustomTable;
	}
}
