package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.core.saverestore.IPersister;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.ERepCommandLog;
import com.ibm.debug.pdt.internal.epdc.ERepContextConvert;
import com.ibm.debug.pdt.internal.epdc.ERepGetExceptions;
import com.ibm.debug.pdt.internal.epdc.ERepGlobalList;
import com.ibm.debug.pdt.internal.epdc.ERepGetLanguages;
import com.ibm.debug.pdt.internal.epdc.ERepGetViews;
import com.ibm.debug.pdt.internal.epdc.ERepInitializeDE;
import com.ibm.debug.pdt.internal.epdc.ERepProcessDetailsGet;
import com.ibm.debug.pdt.internal.epdc.ERepProcessListGet;
import com.ibm.debug.pdt.internal.epdc.ERepStackDetailsGet;
import com.ibm.debug.pdt.internal.epdc.ERepVersion;
import com.ibm.debug.pdt.internal.epdc.ERepViewSearchPath;
import com.ibm.debug.pdt.internal.epdc.ERepGetProcessColumns;
import com.ibm.debug.pdt.internal.epdc.EReqCommandLog;
import com.ibm.debug.pdt.internal.epdc.EReqHiddenCommandLog;
import com.ibm.debug.pdt.internal.epdc.EReqProcessDetailsGet;
import com.ibm.debug.pdt.internal.epdc.EReqProcessListGet;
import com.ibm.debug.pdt.internal.epdc.EReqSourcePathUpdate;
import com.ibm.debug.pdt.internal.epdc.EReqModuleRemove;
import com.ibm.debug.pdt.internal.epdc.EReqStackDetailsGet;
import com.ibm.debug.pdt.internal.epdc.EReqViewSearchPath;
import com.ibm.debug.pdt.internal.epdc.EReqContextConvert;
import com.ibm.debug.pdt.internal.epdc.EReqExceptionStatusChange;
import com.ibm.debug.pdt.internal.epdc.EReqGlobalList;
import com.ibm.debug.pdt.internal.epdc.EReqInitializeDE;
import com.ibm.debug.pdt.internal.epdc.EReqLocalFilterList;
import com.ibm.debug.pdt.internal.epdc.EReqMultiRequest;
import com.ibm.debug.pdt.internal.epdc.EReqPreparePgm;
import com.ibm.debug.pdt.internal.epdc.EReqProcessAttach;
import com.ibm.debug.pdt.internal.epdc.EReqStorageUsageCheckSet;
import com.ibm.debug.pdt.internal.epdc.EReqVersion;
import com.ibm.debug.pdt.internal.epdc.EStdGlobalVariable;
import com.ibm.debug.pdt.internal.epdc.EStdLocalFilter;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * The connection to one debug engine and the root of the model of what the engine debugs. Requests
 * go to the engine through processRequest; the replies update the model and fire its events.
 */
public class DebugEngine extends DebugModelObject
{
	private final EPDC_EngineSession fEngineSession = new EPDC_EngineSession();

	private final EventManager fEventManager = new EventManager();

	private Socket fConnection;

	private EPDCRequestProcessor fRequestProcessor;

	private volatile boolean fConnected = false;

	private volatile boolean fEnded = false;

	private DebuggeeProcess fProcess;

	private ViewInformation[] fSupportedViews = new ViewInformation[0];

	private Language[] fLanguages = new Language[0];

	private DebuggeeException[] fExceptions;

	private int fDefaultMemoryRep = 0;

	/** The filters the engine offers for local variables, as its local filter list gave them */
	private LocalFilter[] fLocalFilters = new LocalFilter[0];

	/** True while a code coverage session runs on this engine */
	private boolean fRunningCC = false;

	/** Whether the zero address breakpoint is enabled; kept in the global profile */
	public boolean fZeroAddressBreakpointEnabled = false;

	/** Whether entry breakpoints are set on all functions; kept in the global profile */
	public boolean fAllEntryBreakpointsEnabled = false;

	/** Whether the all-entry breakpoints setting has been given to this engine (see initSpecialEngineOpts of the target) */
	private boolean fAllEntryBreakpointsInstalled = false;

	/** Whether the zero address breakpoint is set in the engine */
	private boolean fZeroAddressBreakpointInstalled = false;

	/** The options the debuggee was started (prepared, attached or reconnected) with */
	private DebuggeeStartupOptions fStartupOptions;

	/** Whether date breakpoints are enabled; kept in the global profile */
	private boolean fDateBreakpointsEnabled = false;

	/** The language the engine was initialized with (EReqInitializeDE) */
	private byte fDominantLanguage = 0;

	/**
	 * The languages of the engine by language id; package access, as a program profile keeps the
	 * types the user chose for them.
	 */
	HashMap<Integer, Language> _languages = new HashMap<Integer, Language>();

	/** The requests collected between startMultipleRequest and endMultipleRequest */
	private EReqMultiRequest fMultiRequest;

	public DebugEngine(IDebugTarget target)
	{
		super(target, null);
		setDebugEngine(this);
	}

	public EPDC_EngineSession getEngineSession()
	{
		return fEngineSession;
	}

	/**
	 * @return the id of the engine type, as the engine reported it at initialization; 0 before
	 *         the engine session exists
	 */
	public int getEngineID()
	{
		return fEngineSession == null ? 0 : fEngineSession.getEngineID();
	}

	EventManager getEventManager()
	{
		return fEventManager;
	}

	public void addEventListener(IDebugEngineEventListener listener)
	{
		addListener(listener);
	}

	// Connection

	/**
	 * Start talking to the engine over the given socket.
	 */
	public void connect(Socket socket) throws EngineConnectionException
	{
		fConnection = socket;
		fConnected = true;
		try
		{
			fRequestProcessor = new EPDCRequestProcessor(this);
		}
		catch (IOException e)
		{
			fConnected = false;
			throw new EngineConnectionException(e);
		}
	}

	public Socket getConnection()
	{
		return fConnection;
	}

	public boolean isConnected()
	{
		return fConnected && fConnection != null && !fConnection.isClosed();
	}

	/**
	 * Called when a request has waited longer than the connection timeout and the engine may have
	 * hung.
	 * 
	 * @return true to keep waiting for the reply, false to give up on the request
	 */
	boolean continueWaiting()
	{
		return isConnected() && !fEnded;
	}

	// Requests

	/**
	 * Send a request to the engine and wait for its reply. The model is up to date with the reply
	 * when this returns.
	 * 
	 * @return the reply of the engine
	 * @exception EngineRequestException if the engine cannot be reached or answers with an error
	 */
	public EPDC_Reply processRequest(EPDC_Request request) throws EngineRequestException
	{
		synchronized (this)
		{
			if (fMultiRequest != null && request != fMultiRequest)
			{
				// collected; sent by endMultipleRequest
				fMultiRequest.addRequest(request);
				return null;
			}
		}
		return processRequestNow(request);
	}

	/**
	 * Send a request to the engine at once and wait for its reply, even while requests are
	 * collected for a multi-request.
	 */
	private EPDC_Reply processRequestNow(EPDC_Request request) throws EngineRequestException
	{
		if (fRequestProcessor == null)
		{
			throw new EngineConnectionException();
		}
		return fRequestProcessor.processEPDCRequest(request, 0);
	}

	/**
	 * Send a request that the engine handles even while a long running request (such as a run)
	 * is outstanding, for example a halt.
	 */
	public void processImmediateRequest(EPDC_Request request) throws EngineRequestException
	{
		if (fRequestProcessor == null)
		{
			throw new EngineConnectionException();
		}
		fRequestProcessor.processImmediateEPDCRequest(request, 0);
	}

	public boolean isAcceptingRequests()
	{
		return fRequestProcessor != null && fRequestProcessor.isAcceptingRequests();
	}

	/**
	 * @return true once the program has ended, so no more requests about it are accepted
	 */
	public boolean isProgramTerminating()
	{
		return fProcess == null ? fEnded : fProcess.isTerminated();
	}

	/** Whether the engine has answered the initialize (or resync) request */
	private boolean fInitialized;

	/**
	 * @return true once the engine has answered the initialize (or resync) request
	 */
	public boolean hasBeenInitialized()
	{
		return fInitialized;
	}

	// Replies

	/**
	 * The engine answered the initialize (or resync) request: build the views and languages it
	 * supports.
	 */
	void initialize(ERepInitializeDE reply)
	{
		fInitialized = true;
		ERepGetViews[] views = fEngineSession.getViewInformation();
		if (views != null)
		{
			// the engine's views count from 1 (slot 0 is empty)
			ViewInformation[] supported = new ViewInformation[Math.max(views.length - 1, 0)];
			for (int i = 0; i < supported.length; i++)
			{
				supported[i] = new ViewInformation(views[i + 1], (short) (i + 1), this);
			}
			fSupportedViews = supported;
		}
		ERepGetLanguages[] languages = fEngineSession.getLanguageInfo();
		if (languages != null)
		{
			Language[] langs = new Language[languages.length];
			for (int i = 0; i < languages.length; i++)
			{
				langs[i] = new Language(languages[i], this);
			}
			fLanguages = langs;
			for (Language language : langs)
			{
				_languages.put(Integer.valueOf(language.getId()), language);
			}
		}
		ERepGetExceptions[] exceptions = fEngineSession.getExceptionInfo();
		if (exceptions != null)
		{
			DebuggeeException[] list = new DebuggeeException[exceptions.length];
			for (int i = 0; i < exceptions.length; i++)
			{
				list[i] = new DebuggeeException(exceptions[i], this);
			}
			fExceptions = list;
		}
		if (reply.getRequest() instanceof EReqInitializeDE)
		{
			fDominantLanguage = ((EReqInitializeDE) reply.getRequest()).getDominantLanguage();
			// an engine initialized with no language (a daemon session) names its own first
			if (fDominantLanguage == 0 && languages != null && languages.length > 0)
				fDominantLanguage = (byte) languages[0].getLanguageID();
		}
	}

	/**
	 * Put the supported views in the order the user prefers (see ViewInformation).
	 */
	void updateViewOrder()
	{
		// The engine takes the order with the prepare and attach requests; nothing is kept here.
		if (PDTCorePlugin.fModel)
		{
			PDTCoreUtils.logString(this, ".updateViewOrder()"); //$NON-NLS-1$
		}
	}

	void add(DebuggeeProcess process)
	{
		fProcess = process;
		addEvent(new ProcessAddedEvent(this, process));
	}

	public DebuggeeProcess getProcess()
	{
		return fProcess;
	}

	/**
	 * @return the thread the program last stopped in, or null if it has not stopped
	 */
	public DebuggeeThread getCurrentThread()
	{
		DebuggeeProcess process = fProcess;
		return process == null ? null : process.getStoppingThread();
	}

	/**
	 * The engine answered a request with an error.
	 */
	void handleError(EPDC_Reply reply)
	{
		addEvent(new ErrorOccurredEvent(this, reply));
	}

	/**
	 * The engine sent a message with a successful reply.
	 */
	void sendMessage(String message, EPDC_Request request)
	{
		addEvent(new MessageReceivedEvent(this, message, request));
	}

	void commandLogResponse(String[] lines, boolean echo)
	{
		addEvent(new DebugEngineCommandLogResponseEvent(this, lines, echo));
	}

	/**
	 * Sends a command line to the engine, as typed in the debug console.
	 * 
	 * @param command the command text
	 * @param hidden true to send it as a hidden command (not echoed in the command log)
	 * @param immediate true to send it at once, even while another request waits for its reply;
	 *            no reply is returned then
	 * @return the reply of the engine, null if the command was sent immediately or collected in a
	 *         multiple request
	 * @exception EngineRequestException if the engine rejects the command
	 */
	public ERepCommandLog commandLog(String command, boolean hidden, boolean immediate) throws EngineRequestException
	{
		EPDC_Request request = hidden ? new EReqHiddenCommandLog(command, fEngineSession)
				: new EReqCommandLog(command, fEngineSession);
		if (immediate)
		{
			processImmediateRequest(request);
			return null;
		}
		EPDC_Reply reply = processRequest(request);
		return reply instanceof ERepCommandLog ? (ERepCommandLog) reply : null;
	}

	/**
	 * @return the options the debuggee was started with, null before it is started
	 */
	public DebuggeeStartupOptions getDebuggeeStartupOptions()
	{
		return fStartupOptions;
	}

	/**
	 * Keeps the options the debuggee is started (prepared, attached or reconnected) with.
	 */
	public void setDebuggeeStartupOptions(DebuggeeStartupOptions options)
	{
		fStartupOptions = options;
	}

	/** The stack columns of the engine, asked once; null until then */
	private StackColumnDetails[] fStackDetails;

	/**
	 * Asks the engine, the first time, for the columns it shows for the entries of a stack.
	 * 
	 * @return the columns, an empty array if the engine gives none or cannot be asked
	 */
	public synchronized StackColumnDetails[] getStackDetails()
	{
		if (fStackDetails == null)
		{
			try
			{
				EPDC_Reply reply = processRequestNow(new EReqStackDetailsGet(fEngineSession));
				ERepGetProcessColumns[] columns = reply instanceof ERepStackDetailsGet
						? ((ERepStackDetailsGet) reply).getColumnInfo() : new ERepGetProcessColumns[0];
				StackColumnDetails[] details = new StackColumnDetails[columns.length];
				for (int i = 0; i < columns.length; i++)
				{
					details[i] = new StackColumnDetails(columns[i]);
				}
				fStackDetails = details;
			}
			catch (EngineRequestException e)
			{
				return new StackColumnDetails[0];
			}
		}
		return fStackDetails;
	}

	/**
	 * Asks the engine for the columns of its list of system processes.
	 * 
	 * @return the columns, an empty array if the engine gives none
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public ProcessListColumnDetails[] getProcessListColumnDetails() throws EngineRequestException
	{
		EPDC_Reply reply = processRequest(new EReqProcessDetailsGet(fEngineSession));
		if (!(reply instanceof ERepProcessDetailsGet))
		{
			return new ProcessListColumnDetails[0];
		}
		ERepGetProcessColumns[] columns = ((ERepProcessDetailsGet) reply).getColumnInfo();
		ProcessListColumnDetails[] details = new ProcessListColumnDetails[columns.length];
		for (int i = 0; i < columns.length; i++)
		{
			details[i] = new ProcessListColumnDetails(columns[i]);
		}
		return details;
	}

	/**
	 * Asks the engine for the processes of its system, with a value for every column of the
	 * process list (see getProcessListColumnDetails).
	 * 
	 * @return the processes, an empty array if the engine gives none
	 * @exception EngineRequestException if the engine rejects a request
	 */
	public SystemProcess[] getSystemProcessList() throws EngineRequestException
	{
		ProcessListColumnDetails[] columns = getProcessListColumnDetails();
		int[] columnIDs = new int[columns.length];
		for (int i = 0; i < columns.length; i++)
		{
			columnIDs[i] = columns[i].getColumnID();
		}
		EPDC_Reply reply = processRequest(new EReqProcessListGet(columnIDs, fEngineSession));
		if (!(reply instanceof ERepProcessListGet))
		{
			return new SystemProcess[0];
		}
		String[][] processes = ((ERepProcessListGet) reply).getProcesses();
		SystemProcess[] list = new SystemProcess[processes.length];
		for (int i = 0; i < processes.length; i++)
		{
			list[i] = new SystemProcess(processes[i]);
		}
		return list;
	}

	/**
	 * The engine has ended the session.
	 */
	void setEnded()
	{
		if (fEnded)
		{
			return;
		}
		fEnded = true;
		fConnected = false;
		if (fRequestProcessor != null)
		{
			fRequestProcessor.setConnectionTerminated();
		}
		addEvent(new DebugEngineTerminatedEvent(this));
	}

	/**
	 * End the debug session: close the connection to the engine.
	 */
	public void terminate() throws DebugException
	{
		if (fRequestProcessor != null)
		{
			fRequestProcessor.setProgramTerminating();
			fRequestProcessor.setConnectionTerminated();
			fRequestProcessor.cleanup();
		}
		setEnded();
		fEventManager.fireAllQueuedEvents();
	}

	// Engine capabilities

	public boolean isRunningCC()
	{
		return fRunningCC;
	}

	public void setRunningCC(boolean runningCC)
	{
		fRunningCC = runningCC;
	}

	public String getUniqueEngineKey()
	{
		return fEngineSession.getUniqueEngineKey();
	}

	public int getEPDCVersion()
	{
		return fEngineSession.getNegotiatedEPDCVersion();
	}

	public ViewInformation[] getSupportedViews()
	{
		return fSupportedViews;
	}

	/**
	 * @return the views the engine supports (see getSupportedViews)
	 */
	public ViewInformation[] supportedViews()
	{
		return getSupportedViews();
	}

	public int getNumberSupportedViews()
	{
		return fSupportedViews.length;
	}

	/**
	 * @return the language with the given id, or null if the engine did not report it
	 */
	public Language getLanguageInfo(int languageID)
	{
		for (Language language : fLanguages)
		{
			if (language.getId() == languageID)
			{
				return language;
			}
		}
		return null;
	}

	public Language[] getLanguages()
	{
		return fLanguages;
	}

	public DebuggeeException[] getExceptions()
	{
		return fExceptions;
	}

	public void setExceptions(DebuggeeException[] exceptions)
	{
		fExceptions = exceptions;
	}

	public int getDefaultMemoryRep()
	{
		return fDefaultMemoryRep;
	}

	public void setDefaultMemoryRep(int rep)
	{
		fDefaultMemoryRep = rep;
	}

	/**
	 * @return the representations of the engine (the ways it can show a value)
	 */
	public Representation[] getRepresentations()
	{
		return Representation.getRepresentations(this);
	}

	/**
	 * @return the filters the engine offers for local variables; none if the engine has not
	 *         listed any
	 */
	public LocalFilter[] getLocalFilters()
	{
		return fLocalFilters;
	}

	/**
	 * The engine listed its local filters. A filter the engine lists again keeps the state the user
	 * gave it.
	 */
	void setLocalFilters(EStdLocalFilter[] epdcFilters)
	{
		LocalFilter[] filters = new LocalFilter[epdcFilters.length];
		for (int i = 0; i < epdcFilters.length; i++)
		{
			filters[i] = new LocalFilter(epdcFilters[i], this);
			for (LocalFilter old : fLocalFilters)
			{
				if (old.getId() == filters[i].getId())
				{
					filters[i] = old;
					break;
				}
			}
		}
		fLocalFilters = filters;
	}

	// Multiple requests

	/**
	 * From now on, collect the requests given to processRequest instead of sending them, until
	 * endMultipleRequest sends them to the engine as one request.
	 */
	public synchronized void startMultipleRequest()
	{
		if (fMultiRequest == null)
		{
			// breakpoints of different kinds go in one multi-request
			fMultiRequest = new EReqMultiRequest(fEngineSession, false);
		}
	}

	/**
	 * @return true while requests are collected for a multi-request
	 */
	public synchronized boolean isProcessingMultiRequest()
	{
		return fMultiRequest != null;
	}

	/**
	 * Sends the requests collected since startMultipleRequest to the engine as one request.
	 * 
	 * @param suppressMessages true if the messages of the reply are not to be shown to the user
	 * @return the reply of the engine, or null if no request was collected or the engine could
	 *         not be reached
	 */
	public EPDC_Reply endMultipleRequest(boolean suppressMessages)
	{
		EReqMultiRequest request;
		synchronized (this)
		{
			request = fMultiRequest;
			fMultiRequest = null;
		}
		if (request == null || request.isEmpty())
		{
			return null;
		}
		if (suppressMessages)
		{
			request.suppressMsgs();
		}
		try
		{
			return processRequest(request);
		}
		catch (EngineRequestErrorException e)
		{
			return e.getReply();
		}
		catch (EngineRequestException e)
		{
			return null;
		}
	}

	// Session start

	/** The function customization bits of this front end, as the user of the engine sets them */
	private int fFEFCT;

	public void setFEFCT(int fct)
	{
		fFEFCT = fct;
	}

	public int getFEFCT()
	{
		return fFEFCT;
	}

	/**
	 * Negotiates the EPDC level with the engine (the version request), then sends the initialize
	 * request; its reply tells what the engine is and offers. An engine that refuses the version
	 * request is spoken to at the base level.
	 * 
	 * @param language the dominant language of the program
	 * @param productPrefix the prefix of the product, or null
	 * @param engineArguments the arguments of the engine, or null
	 * @param searchPath the search path of the engine's system, or null
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void initialize(byte language, String productPrefix, String engineArguments, String searchPath)
			throws EngineRequestException
	{
		try
		{
			EPDC_Reply version = processRequest(new EReqVersion(fEngineSession));
			if (version instanceof ERepVersion)
			{
				fEngineSession.setNegotiatedEPDCVersion(((ERepVersion) version).getVersion());
			}
		}
		catch (EngineRequestErrorException e)
		{
			// the engine knows no version request
		}
		processRequest(new EReqInitializeDE(language, productPrefix, engineArguments, searchPath, fEngineSession));
		if (fEngineSession.supportsLocalFilters())
			processRequest(new EReqLocalFilterList(fEngineSession));
	}

	/**
	 * Asks the engine to load a program for debugging; the reply creates its process.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void prepareProgram(DebuggeePrepareOptions options) throws EngineRequestException
	{
		setDebuggeeStartupOptions(options);
		processRequest(new EReqPreparePgm(options.getProgramName(), options.getProgramParms(), options.getEnvironment(),
				options.runToMainEntryPoint(), fEngineSession));
	}

	/**
	 * Asks the engine to attach to a running process; the reply creates its process.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void attach(DebuggeeAttachOptions options) throws EngineRequestException
	{
		setDebuggeeStartupOptions(options);
		processRequest(new EReqProcessAttach(options.getProcessPath(), options.getProcessID(), fEngineSession));
	}

	/**
	 * @return the search path the engine uses to find view files, from the engine; null if it has
	 *         none
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public String getSourceSearchPath() throws EngineRequestException
	{
		EPDC_Reply reply = processRequest(new EReqViewSearchPath(fEngineSession));
		return reply instanceof ERepViewSearchPath ? ((ERepViewSearchPath) reply).getSearchPath() : null;
	}

	/**
	 * Gives the engine a new search path for view files.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setSourceSearchPath(String searchPath) throws EngineRequestException
	{
		processRequest(new EReqSourcePathUpdate(searchPath, fEngineSession));
	}

	/**
	 * Asks the engine to stop debugging a module (program) of the process; the reply removes it.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void removeProgram(Module module) throws EngineRequestException
	{
		processRequest(new EReqModuleRemove(module.getId(), fEngineSession));
	}

	/**
	 * The connection to the engine is gone (closed under it): nothing more is read from it.
	 */
	public void setConnectionTerminated()
	{
		if (fRequestProcessor != null)
		{
			fRequestProcessor.setConnectionTerminated();
		}
	}

	/**
	 * @return the global variables of the program, from the engine
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public GlobalVariable[] getGlobalVariables() throws EngineRequestException
	{
		EPDC_Reply reply = processRequest(new EReqGlobalList(fEngineSession));
		if (!(reply instanceof ERepGlobalList) || ((ERepGlobalList) reply).getGlobalList() == null)
		{
			return new GlobalVariable[0];
		}
		EStdGlobalVariable[] list = ((ERepGlobalList) reply).getGlobalList();
		GlobalVariable[] variables = new GlobalVariable[list.length];
		for (int i = 0; i < list.length; i++)
		{
			variables[i] = new GlobalVariable(list[i], this);
		}
		return variables;
	}

	// Views

	/**
	 * @return the first listing view of the engine, or null if it has none
	 */
	public ViewInformation getListingViewInformation()
	{
		for (ViewInformation view : fSupportedViews)
		{
			if (view != null && view.isListingView())
			{
				return view;
			}
		}
		return null;
	}

	/**
	 * @return the source view of the engine: the first source view that takes line breakpoints,
	 *         else the first source view, else the first view; null if the engine has no views
	 */
	public ViewInformation getSourceViewInformation()
	{
		ViewInformation firstSource = null;
		for (ViewInformation view : fSupportedViews)
		{
			if (view != null && view.isSourceView())
			{
				if (view.isLineBreakpointCapable())
				{
					return view;
				}
				if (firstSource == null)
				{
					firstSource = view;
				}
			}
		}
		if (firstSource != null)
		{
			return firstSource;
		}
		return fSupportedViews.length > 0 ? fSupportedViews[0] : null;
	}

	/**
	 * Finds the place in another view that matches a location: the engine converts the location
	 * into each of its views.
	 * 
	 * @param location the location
	 * @param viewInfo the view to switch to
	 * @return the location in that view
	 * @exception EngineRequestException if the engine cannot convert the location;
	 *                EngineRequestUnsupportedException if it has no place in that view
	 */
	public Location switchView(Location location, ViewInformation viewInfo) throws EngineRequestException
	{
		if (location.getViewFile() != null && location.getViewFile().getView().getId() == viewInfo.getIndex())
		{
			return location;
		}
		ERepContextConvert reply = (ERepContextConvert) processRequestNow(new EReqContextConvert(location.getEStdView(),
				fEngineSession));
		EStdView context = reply.getContext(viewInfo.getIndex());
		if (context == null || context.getPartID() == 0)
		{
			// the location has no place in that view
			throw new EngineRequestUnsupportedException();
		}
		return new Location(fProcess, context);
	}

	// Exceptions

	/**
	 * Sends the exception states the user chose (DebuggeeException.setEnable) to the engine.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void changeExceptionStatus() throws EngineRequestException
	{
		DebuggeeException[] exceptions = fExceptions;
		if (exceptions == null || exceptions.length == 0)
		{
			return;
		}
		int[] states = new int[exceptions.length];
		for (int i = 0; i < exceptions.length; i++)
		{
			states[i] = exceptions[i].getPendingState();
		}
		processRequest(new EReqExceptionStatusChange(states, fEngineSession));
		for (DebuggeeException exception : exceptions)
		{
			exception.pendingStateSent();
		}
	}

	// Settings kept in the global profile

	public boolean isAllEntryBreakpointsEnabled()
	{
		return fAllEntryBreakpointsEnabled;
	}

	/**
	 * Tells the engine to stop at every function entry, or not, and keeps the setting.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setAllEntryBreakpointsEnabled(boolean enabled) throws EngineRequestException
	{
		sendStorageUsageCheckAttributes(isHeapCheckEnabled(), enabled, fDateBreakpointsEnabled);
		fAllEntryBreakpointsEnabled = enabled;
		fAllEntryBreakpointsInstalled = true;
	}

	// Bits of the attribute word of the storage usage check request (214), which carries the
	// heap check, the automatic entry breakpoints and the date breakpoints settings together
	static final int ATTR_STORAGE_USAGE_CHECK = 0x80000000;
	static final int ATTR_AUTO_SET_ENTRY_BKP = 0x20000000;
	static final int ATTR_DATE_BKP = 0x08000000;

	/**
	 * Sends the heap check, all entry breakpoints and date breakpoints settings to the engine in
	 * one storage usage check request.
	 */
	void sendStorageUsageCheckAttributes(boolean heapCheck, boolean allEntryBreakpoints, boolean dateBreakpoints)
			throws EngineRequestException
	{
		int attributes = (heapCheck ? ATTR_STORAGE_USAGE_CHECK : 0) | (allEntryBreakpoints ? ATTR_AUTO_SET_ENTRY_BKP : 0)
				| (dateBreakpoints ? ATTR_DATE_BKP : 0);
		processRequest(new EReqStorageUsageCheckSet(attributes, fEngineSession));
	}

	private boolean isHeapCheckEnabled()
	{
		return fProcess != null && fProcess.isHeapCheckEnabled();
	}

	/**
	 * @return true once the all-entry breakpoints setting was given to this engine (enabled or
	 *         not), so that the user interface shows a breakpoint for it
	 */
	public boolean isAllEntryBreakpointsInstalled()
	{
		return fAllEntryBreakpointsInstalled;
	}

	/**
	 * @return whether the stop at all function entries setting was given to this engine (see
	 *         isAllEntryBreakpointsInstalled)
	 */
	public boolean isEntryBreakpointAutoSetInstalled()
	{
		return fAllEntryBreakpointsInstalled;
	}

	public void setEntryBreakpointAutoSetInstalled(boolean installed)
	{
		fAllEntryBreakpointsInstalled = installed;
	}

	/**
	 * @return whether the engine stops at all function entries (see isAllEntryBreakpointsEnabled)
	 */
	public boolean isEntryBreakpointsAutoSetEnabled()
	{
		return fAllEntryBreakpointsEnabled;
	}

	public void setZeroAddressBreakpointInstalled(boolean installed)
	{
		fZeroAddressBreakpointInstalled = installed;
	}

	public boolean isZeroAddressBreakpointInstalled()
	{
		return fZeroAddressBreakpointInstalled;
	}

	public boolean isDateBreakpointsEnabled()
	{
		return fDateBreakpointsEnabled;
	}

	/**
	 * Tells the engine to stop at date breakpoints, or not, and keeps the setting.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setDateBreakpointsEnabled(boolean enabled) throws EngineRequestException
	{
		sendStorageUsageCheckAttributes(isHeapCheckEnabled(), fAllEntryBreakpointsEnabled, enabled);
		fDateBreakpointsEnabled = enabled;
	}

	public boolean isZeroAddressBreakpointEnabled()
	{
		return fZeroAddressBreakpointEnabled;
	}

	/**
	 * @return the language the engine was initialized with
	 */
	public byte getDominantLanguage()
	{
		return fDominantLanguage;
	}

	/**
	 * Saves the debugger settings of this engine (exceptions, entry, date and zero address
	 * breakpoints, memory representation) in the global profile, through the persister plug-in.
	 * 
	 * @return true if the profile was saved
	 */
	public boolean saveDebugObjects()
	{
		IPersister persister = PDTCorePlugin.getPersister();
		if (persister == null)
		{
			return false;
		}
		try
		{
			persister.save(new GlobalProfile2(this), new Path(PDTCoreUtils.getProfileSaveRestoreLocation()));
			return true;
		}
		catch (Exception e)
		{
			PDTCoreUtils.logError(e);
			return false;
		}
	}

	/**
	 * Restores the debugger settings saved in the global profile.
	 * 
	 * @param flags the parts of the profile to restore
	 * @return true if the profile was restored
	 */
	public boolean restoreDebugObjects(int flags)
	{
		IPersister persister = PDTCorePlugin.getPersister();
		if (persister == null)
		{
			return false;
		}
		GlobalProfile2 profile = new GlobalProfile2(this);
		IPath location = new Path(PDTCoreUtils.getProfileSaveRestoreLocation());
		try
		{
			Object restored = persister.restore(profile, location);
			if (!(restored instanceof GlobalProfile2))
			{
				return false;
			}
			GlobalProfile2 saved = (GlobalProfile2) restored;
			saved.setReadComplete(true);
			return saved.restore(this, flags);
		}
		catch (Exception e)
		{
			// no profile saved yet, or one of another version
			return false;
		}
	}

	/**
	 * The global profile of an engine: the debugger settings that do not belong to one program.
	 */
	public static class GlobalProfile extends GlobalProfile2
	{
		/**
		 * A profile that is read (see read) from a saved profile of the given version.
		 */
		public GlobalProfile(int version)
		{
			super(version);
		}

		/**
		 * A profile holding the current settings of the engine.
		 */
		public GlobalProfile(DebugEngine from)
		{
			super(from);
		}
	}

	@Override
	public String getLabel()
	{
		String label = fEngineSession.getEngineLabel();
		return label == null ? "" : label; //$NON-NLS-1$
	}

	@Override
	protected void doCleanupDetails()
	{
		fEventManager.clear();
	}

	/**
	 * Sends the exception states the user chose to the engine, if any of them changed.
	 * 
	 * @param setAsDefaults true to make the states sent the defaults of the exceptions
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void commitPendingExceptionStateChanges(boolean setAsDefaults) throws EngineRequestException
	{
		DebuggeeException[] exceptions = fExceptions;
		if (exceptions == null)
		{
			return;
		}
		for (DebuggeeException exception : exceptions)
		{
			if (exception.isStateChangePending())
			{
				changeExceptionStatus();
				break;
			}
		}
		if (setAsDefaults)
		{
			for (DebuggeeException exception : exceptions)
			{
				exception.setCurrentStateAsDefault();
			}
		}
	}

	/**
	 * @return true if a request may be sent now without waiting: the engine is idle, or it
	 *         answers requests while a long-running one is outstanding
	 */
	public boolean isAcceptingAsynchronousRequests()
	{
		return isAcceptingRequests() || (fRequestProcessor != null && fEngineSession.supportsAsync());
	}

	/**
	 * @return true if the engine can restart the program now: it was initialized, it supports
	 *         restarting and it is not busy with another request
	 */
	public boolean canRestart()
	{
		return hasBeenInitialized() && fEngineSession.supportsRestart() && isAcceptingRequests();
	}
}
