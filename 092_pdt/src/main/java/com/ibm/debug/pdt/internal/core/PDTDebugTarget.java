package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.core.breakpoints.PICLBaseBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqPutEventContent;

import java.net.Socket;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;

/**
 * The debug target of a session with a compiled-language debug engine. It stands for the
 * engine connection and the program debugged through it; the user interface plug-in extends it.
 */
public class PDTDebugTarget extends PDTDebugElement implements IPDTDebugTarget
{
	private static final IThread[] EMPTYTHREADS = new IThread[0];

	// bkpt actions
	public static final byte PENDING_DELETE = 1;
	/**
	 * Actions are queued by addPendingBkpChange and applied by processPendingBkpRequests. SKIP and
	 * NOSKIP require a PICLBaseBreakpoint.
	 */
	public static final byte PENDING_ENABLE = 2;
	public static final byte PENDING_DISABLE = 3;
	public static final byte PENDING_SKIP = 4;
	public static final byte PENDING_NOSKIP = 5;

	/**
	 * Data structure to hold breakpoint action items needed later
	 */
	protected class BkpRequest
	{
		public IBreakpoint fBkp;
		public byte fAction;

		BkpRequest(IBreakpoint bkp, byte action)
		{
			fBkp = bkp;
			fAction = action;
		}
	}

	/**
	 * A hashmap of breakpoint pending actions.
	 * These actions are performed after the current processing of this target's break is completed.
	 * key: (IBreakpoint) breakpoint
	 * value: (BkpRequest) action
	 */
	protected HashMap<IBreakpoint, BkpRequest> fBkptPendingActions;

	/**
	 * Flag to indicate if breakpoints manipulation is in progress.
	 */
	private volatile boolean fBusyProcPnding = false;

	private ILaunch fLaunch = null;

	/**
	 * How the session was started; null for a target the engine created on its own.
	 */
	protected IDebugSessionStartupInfo fStartupInfo = null;

	/**
	 * The socket connected to the engine; null until the engine is connected.
	 */
	protected Socket fEngineSocket = null;

	/**
	 * The unique ID used to identify this debug target.
	 */
	protected String fID;

	private int fKey = 0;

	/**
	 * Created on the first getViewFileCache call.
	 */
	private IFolder fViewFileFolder;

	/**
	 * Properties other plug-ins keep with this debug target (see getProperty).
	 */
	private final HashMap<String, Object> fProperties = new HashMap<String, Object>();

	/**
	 * Property holding the socket connected to the engine
	 */
	public static final String ENGINE_SOCKET = "ENGINE_SOCKET"; //$NON-NLS-1$

	/**
	 * The expression last shown in a hover of the editor, or null
	 */
	private String fHoverExpression = null;

	private boolean fMixedCCEnabled = false;

	private int fLastError = 0;
	private String fLastErrorText = null;

	/**
	 * Constructs a new debug target without a launch. Such a debug target can be created by the
	 * engine; it gets a launch later (see setLaunch).
	 */
	public PDTDebugTarget()
	{
		super();
	}

	/**
	 * @param launch the launch context for this target
	 * @param startupInfo how the session is to be started
	 * @param socket the socket connected to the engine
	 */
	public PDTDebugTarget(ILaunch launch, IDebugSessionStartupInfo startupInfo, Socket socket)
	{
		super();
		fLaunch = launch;
		fStartupInfo = startupInfo;
		fEngineSocket = socket;
		if (socket != null)
			fProperties.put(ENGINE_SOCKET, socket);
	}

	/**
	 * @param key the key of the debug session, unique in the workbench session
	 */
	public PDTDebugTarget(ILaunch launch, IDebugSessionStartupInfo startupInfo, Socket socket, int key)
	{
		this(launch, startupInfo, socket);
		fKey = key;
	}

	@Override
	public IDebugTarget getDebugTarget()
	{
		return this;
	}

	@Override
	public ILaunch getLaunch()
	{
		return fLaunch;
	}

	public void setLaunch(ILaunch launch)
	{
		fLaunch = launch;
	}

	public int getKey()
	{
		return fKey;
	}

	/**
	 * The ID is "localPort_remotePort" of the engine socket, so local port 51234 and remote port
	 * 8001 give "51234_8001"; it is computed once and cached. Without a socket, null is returned
	 * and nothing is cached.
	 */
	public String getId()
	{
		if (fID == null)
		{
			Socket socket = fEngineSocket;
			if (socket == null && getDebugEngine() != null)
				socket = getDebugEngine().getConnection();
			if (socket == null)
				return null;

			StringBuilder id = new StringBuilder(String.valueOf(socket.getLocalPort()));
			id.append("_"); //$NON-NLS-1$
			id.append(String.valueOf(socket.getPort()));
			fID = id.toString();
		}
		return fID;
	}

	/**
	 * @return the socket connected to the engine, or null while none is connected
	 */
	public Socket getSocket()
	{
		if (fEngineSocket == null && getDebugEngine() != null)
			return getDebugEngine().getConnection();
		return fEngineSocket;
	}

	public IDebugSessionStartupInfo getStartupInfo()
	{
		return fStartupInfo;
	}

	/**
	 * @return the engine session, or null while the engine is not connected
	 */
	@Override
	public EPDC_EngineSession getEngineSession()
	{
		DebugEngine engine = getDebugEngine();
		return engine == null ? null : engine.getEngineSession();
	}

	/**
	 * @return false while a long-running request (run, step, ...) is outstanding
	 */
	public boolean isAcceptingRequests()
	{
		DebugEngine engine = getDebugEngine();
		return engine != null && engine.isAcceptingRequests();
	}

	/**
	 * @return true while the engine is connected and waits for a request (no long-running request
	 *         such as run or step is outstanding)
	 */
	public boolean isIdle()
	{
		return isAcceptingRequests();
	}

	/**
	 * @return the program being debugged, or null before the engine reported it
	 */
	public DebuggeeProcess getDebuggeeProcess()
	{
		DebugEngine engine = getDebugEngine();
		return engine == null ? null : engine.getProcess();
	}

	public boolean supportsEnableDisableBreakpoints()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsEnableDisableBreakpoints();
	}

	/**
	 * Retrieves (and first creates if required) the location where source files are to be
	 * downloaded off the host.
	 */
	public IFolder getViewFileCache() throws CoreException
	{
		if (fViewFileFolder == null)
		{
			// Get the top level location
			IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
			IProject viewFileProject = workspaceRoot.getProject("RemoteSystemsTempFiles"); //$NON-NLS-1$
			// The "RemoteSystemsTempFiles" project must already exist; it is not created here.
			if (!viewFileProject.exists())
			{
				throw new CoreException(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, PICLMessages.PICLDebugTarget_TempDirectoryNotFound));
			}
			viewFileProject.open(null);

			// The folder is DebugViewFiles/<id>, such as DebugViewFiles/51234_8001, so targets on
			// different sockets get separate folders.
			IPath path = viewFileProject.getProjectRelativePath();
			path = path.append("DebugViewFiles"); //$NON-NLS-1$
			path = path.append(getId());

			fViewFileFolder = viewFileProject.getFolder(path);
			PDTCoreUtils.mkDir(fViewFileFolder);
		}

		return fViewFileFolder;
	}

	/**
	 * Queues a change of a breakpoint that cannot be made now, for example because the engine is
	 * busy; it is made by processPendingBkpRequests.
	 *
	 * @return false while the queued changes are being made; the change is then not queued
	 */
	public boolean addPendingBkpChange(IBreakpoint bkp, byte action)
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".addPendingBkpChange()"); //$NON-NLS-1$

		if (fBusyProcPnding)
			return false;
		if (fBkptPendingActions == null)
		{
			fBkptPendingActions = new HashMap<IBreakpoint, BkpRequest>();
		}
		// The map is keyed by breakpoint, so a later request replaces an earlier one for the same
		// breakpoint. PENDING_ENABLE followed by PENDING_DISABLE leaves only PENDING_DISABLE.
		fBkptPendingActions.put(bkp, new BkpRequest(bkp, action));
		return true;
	}

	/**
	 * Makes the breakpoint changes queued by addPendingBkpChange. An action that fails is logged
	 * and dropped.
	 */
	protected void processPendingBkpRequests()
	{
		if (fBkptPendingActions == null || fBkptPendingActions.isEmpty())
			return;

		fBusyProcPnding = true;
		try
		{
			Collection<BkpRequest> actions = fBkptPendingActions.values();
			Iterator<BkpRequest> iter = actions.iterator();
			while (iter.hasNext())
			{
				BkpRequest req = iter.next();
				IBreakpoint bkp = req.fBkp;
				byte action = req.fAction;
				iter.remove();
				try
				{
					switch (action)
					{
						case PENDING_DELETE:
							breakpointRemoved(bkp, null);
							break;
						case PENDING_ENABLE:
							bkp.setEnabled(true);
							break;
						case PENDING_DISABLE:
							bkp.setEnabled(false);
							break;
						case PENDING_SKIP:
							((PICLBaseBreakpoint) bkp).setSkip(true);
							break;
						case PENDING_NOSKIP:
							((PICLBaseBreakpoint) bkp).setSkip(false);
							break;
					}
				}
				catch (CoreException ce)
				{
					PDTCoreUtils.logError(ce);
				}
			}
		}
		finally
		{
			fBusyProcPnding = false;
		}
	}

	/**
	 * A breakpoint of this target was removed: its model breakpoint is removed from the engine.
	 * While the engine is busy, the removal is queued.
	 */
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta)
	{
		if (!(breakpoint instanceof PICLBreakpoint) || ((PICLBreakpoint) breakpoint).getDebugTarget() != this)
			return;
		if (!isAcceptingRequests())
		{
			addPendingBkpChange(breakpoint, PENDING_DELETE);
			return;
		}
		Breakpoint modelBreakpoint = ((PICLBreakpoint) breakpoint).getModelBreakpoint();
		if (modelBreakpoint == null)
			return;
		try
		{
			modelBreakpoint.remove();
		}
		catch (EngineRequestException e)
		{
			PDTCoreUtils.logError(e);
		}
	}

	/**
	 * @return the thread that caused the program to stop, or null
	 */
	public DebuggeeThread getStoppingThread()
	{
		DebuggeeProcess process = getDebuggeeProcess();
		return process == null ? null : process.getStoppingThread();
	}

	/**
	 * Return a reference to the breakpoint manager
	 */
	public IBreakpointManager getBreakpointManager()
	{
		return DebugPlugin.getDefault().getBreakpointManager();
	}

	/**
	 * Returns the model breakpoint of this target whose workspace marker is the given one.
	 * @param marker the breakpoint marker
	 * @return the model breakpoint, or null if none has this marker
	 */
	public Breakpoint getBreakpoint(IMarker marker)
	{
		DebuggeeProcess process = getDebuggeeProcess();
		if (process == null || marker == null)
			return null;
		for (Breakpoint breakpoint : process.getBreakpoints())
		{
			if (marker.equals(breakpoint.getMarker()))
				return breakpoint;
		}
		return null;
	}

	/**
	 * Returns whether the engine supports breakpoints of the given marker type.
	 */
	public boolean supportsBrkptType(String brkptType)
	{
		EPDC_EngineSession session = getEngineSession();
		if (session == null || brkptType == null)
			return false;
		if (brkptType.equals("com.ibm.debug.pdt.core.PICLLineBreakpoint")) //$NON-NLS-1$
			return session.supportsLineBreakpoints();
		else if (brkptType.equals("com.ibm.debug.pdt.core.PICLAddressBreakpoint") //$NON-NLS-1$
				|| brkptType.equals("com.ibm.debug.pdt.core.PICLAddressRangeBreakpoint")) //$NON-NLS-1$
			return session.supportsAddressBreakpoints();
		else if (brkptType.equals("com.ibm.debug.pdt.core.PICLEntryBreakpoint")) //$NON-NLS-1$
			return session.supportsFunctionBreakpoints();
		else if (brkptType.equals("com.ibm.debug.pdt.core.PICLMacroBreakpoint")) //$NON-NLS-1$
			return session.supportsMacroBreakpoints();
		else if (brkptType.equals("com.ibm.debug.pdt.core.PICLLoadBreakpoint")) //$NON-NLS-1$
			return session.supportsLoadBreakpoints();
		else if (brkptType.equals("com.ibm.debug.pdt.core.PICLWatchBreakpoint")) //$NON-NLS-1$
			return session.supportsChangeAddrBreakpoints();
		else if (brkptType.equals("com.ibm.debug.pdt.core.PICLEnhancedWatchBreakpoint")) //$NON-NLS-1$
			return session.supportsEnhancedWatchpointBreakpoints();
		return false;
	}

	// Engine capabilities; all false while the engine is not connected

	public boolean supportsStatementBreakpoints()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsStatementBreakpoints();
	}

	public boolean supportsDeferredBreakpoints()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsDeferredBreakpoints();
	}

	public boolean supportsModifyingBreakpoints()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsModifyingBreakpoints();
	}

	public boolean supportsChangeAddrBreakpoints()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsChangeAddrBreakpoints();
	}

	public boolean supportsEnhancedWatchpointBreakpoints()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsEnhancedWatchpointBreakpoints();
	}

	public boolean supportsMacroBreakpoints()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsMacroBreakpoints();
	}

	public boolean supportsDateBreakpoints()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsDateBreakpoints();
	}

	public boolean supportsEntryAutoSet()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsEntryAutoSet();
	}

	public boolean supportsAmbiguousBreakpoints()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsAmbiguousBreakpoints();
	}

	public boolean supportsExpressionOnConditionalBkp()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsExpressionOnConditionalBkp();
	}

	public boolean supportsFreqOnConditionalBkp()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsFreqOnConditionalBkp();
	}

	public boolean supportsThreadOnConditionalBkp()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsThreadOnConditionalBkp();
	}

	public boolean supportsBreakpointSyncAsyncStopControl()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsBreakpointSyncAsyncStopControl();
	}

	public boolean supportsMonitoringExpressions()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsMonitoringExpressions();
	}

	public boolean supportsEnableDisableMonitors()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsEnableDisableMonitors();
	}

	public boolean supportsLocalFilters()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsLocalFilters();
	}

	public boolean supportsExceptionFiltering()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsExceptionFiltering();
	}

	public boolean supportsEnhancedStorage()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsEnhancedStorage();
	}

	public boolean supportsCommandLog()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsCommandLog();
	}

	public boolean supportsAsync()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsAsync();
	}

	public boolean supportsRestart()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsRestart();
	}

	public boolean supportsRememberForkChoice()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.supportsRememberForkChoice();
	}

	/**
	 * @return true if the engine offers playback options
	 */
	public boolean supportsPlayback()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.getPlaybackOptions() != null && session.getPlaybackOptions().length > 0;
	}

	/**
	 * Determine if the OS is iSeries.
	 */
	public boolean isiSeriesOS()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.isiSeriesOS();
	}

	/**
	 * Determine if the OS is zSeries.
	 */
	public boolean is390()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.is390();
	}

	/**
	 * Determines if COBOL is the dominant language of the engine.
	 */
	public boolean isCOBOL()
	{
		return getDebugEngine() == null ? false : getDebugEngine().getDominantLanguage() == 6;
	}

	/**
	 * Determines if FORTRAN is the dominant language of the engine.
	 */
	public boolean isFORTRAN()
	{
		return getDebugEngine() == null ? false : getDebugEngine().getDominantLanguage() == 11;
	}

	/**
	 * @return the thread the program last stopped in, or null
	 */
	public DebuggeeThread getCurrentThread()
	{
		return getDebugEngine() == null ? null : getDebugEngine().getCurrentThread();
	}

	// Creating breakpoints in the program of this target

	/**
	 * Create a line breakpoint at a location of a loaded part.
	 * @param engineData the engine data for the breakpoint, or null
	 */
	public void createLineBreakpoint(boolean enabled, Location location, String stmtNumber, OptionalBreakpointData optData,
			EPDC_Request.EProperty property, String engineData) throws EngineRequestException
	{
		getProcessForRequest().setLineBreakpoint(enabled, location, stmtNumber, optData, property);
	}

	/**
	 * Create a deferred line breakpoint: the engine sets it when the part is loaded.
	 */
	public void createDeferredLineBreakpoint(boolean enabled, int lineNumber, String stmtNumber, String moduleName,
			String partName, String fileName, OptionalBreakpointData optData, EPDC_Request.EProperty property)
			throws EngineRequestException
	{
		getProcessForRequest().setDeferredLineBreakpoint(enabled, lineNumber, stmtNumber, null, moduleName, partName,
				fileName, optData, property);
	}

	/**
	 * Create a deferred entry breakpoint. The process takes the function name before the module
	 * and part names, unlike this method.
	 */
	public void createDeferredEntryBreakpoint(boolean enabled, String moduleName, String partName, String functionName,
			boolean caseSensitive, OptionalBreakpointData optData, EPDC_Request.EProperty property)
			throws EngineRequestException
	{
		getProcessForRequest().setDeferredEntryBreakpoint(enabled, functionName, moduleName, partName, caseSensitive,
				optData, property);
	}

	/**
	 * Create a breakpoint on a named occurrence.
	 */
	public void createOccurrenceBreakpoint(boolean enabled, String condition, OptionalBreakpointData optData,
			EPDC_Request.EProperty property) throws EngineRequestException
	{
		getProcessForRequest().setOccurrenceBreakpoint(enabled, condition, optData, property);
	}

	private DebuggeeProcess getProcessForRequest() throws EngineRequestException
	{
		DebuggeeProcess process = getDebuggeeProcess();
		if (process == null)
			throw new EngineRequestException(PICLMessages.picl_common_program_terminated);
		return process;
	}

	/**
	 * Sends the fields of an engine event as the user filled them in.
	 * @param eventType the event type
	 * @param attributes the names and values of the fields
	 * @param threadId the thread the event is for, 0 for none
	 */
	public void sendEventAttributes(short eventType, Map<String, String> attributes, int threadId) throws EngineRequestException
	{
		DebugEngine engine = getDebugEngine();
		if (engine == null)
			throw new EngineRequestException(PICLMessages.picl_common_program_terminated);
		EReqPutEventContent request = new EReqPutEventContent(eventType, attributes, engine.getEngineSession());
		request.setThreadID(threadId);
		engine.processRequest(request);
	}

	// Properties, hover, code coverage and error state

	/**
	 * @return the value of a property kept with this target, or null
	 */
	public Object getProperty(String key)
	{
		synchronized (fProperties)
		{
			return fProperties.get(key);
		}
	}

	public void setProperty(String key, Object value)
	{
		synchronized (fProperties)
		{
			fProperties.put(key, value);
		}
	}

	public String getHoverExpression()
	{
		return fHoverExpression;
	}

	public void setHoverExpression(String expression)
	{
		fHoverExpression = expression;
	}

	/**
	 * @return true if code coverage is collected while debugging
	 */
	public boolean isMixedCCEnabled()
	{
		return fMixedCCEnabled;
	}

	public void setMixedCCEnabled(boolean enabled)
	{
		fMixedCCEnabled = enabled;
	}

	public int getLastError()
	{
		return fLastError;
	}

	public String getLastErrorText()
	{
		return fLastErrorText;
	}

	/**
	 * Sets an error on this target.
	 */
	public void setError(int errorCode, String errorText)
	{
		fLastError = errorCode;
		fLastErrorText = errorText;
	}

	// IDebugTarget

	public IProcess getProcess()
	{
		return getDebuggeeProcess();
	}

	public IThread[] getThreads() throws DebugException
	{
		DebuggeeProcess process = getDebuggeeProcess();
		if (process == null)
			return EMPTYTHREADS;
		return process.getThreads();
	}

	public boolean hasThreads() throws DebugException
	{
		DebuggeeProcess process = getDebuggeeProcess();
		return process != null && process.hasThreads();
	}

	public String getName() throws DebugException
	{
		return getLabel();
	}

	public String getLabel()
	{
		DebuggeeProcess process = getDebuggeeProcess();
		if (process != null)
			return process.getLabel();
		String id = getId();
		return id == null ? PICLLabels.debug_element_unknown : id;
	}

	/**
	 * Only the PICL breakpoints of this target are supported.
	 */
	public boolean supportsBreakpoint(IBreakpoint breakpoint)
	{
		return breakpoint instanceof PICLBaseBreakpoint && ((PICLBaseBreakpoint) breakpoint).getDebugTarget() == this;
	}

	public boolean canTerminate()
	{
		return !isTerminated();
	}

	public boolean isTerminated()
	{
		DebugEngine engine = getDebugEngine();
		return engine == null ? fEngineSocket == null : !engine.isConnected();
	}

	public void terminate() throws DebugException
	{
		DebugEngine engine = getDebugEngine();
		if (engine != null)
			engine.terminate();
		fireTerminateEvent();
	}

	public boolean canResume()
	{
		return isSuspended() && isAcceptingRequests();
	}

	public boolean canSuspend()
	{
		DebuggeeProcess process = getDebuggeeProcess();
		return process != null && !process.isTerminated() && !isSuspended();
	}

	/**
	 * The target is suspended while any thread of the program is.
	 */
	public boolean isSuspended()
	{
		DebuggeeProcess process = getDebuggeeProcess();
		if (process == null)
			return false;
		for (DebuggeeThread thread : process.getThreads())
		{
			if (thread.isSuspended())
				return true;
		}
		return false;
	}

	public void resume() throws DebugException
	{
		DebuggeeProcess process = getDebuggeeProcess();
		if (process == null)
			return;
		try
		{
			process.run();
		}
		catch (EngineRequestException e)
		{
			throw new DebugException(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, DebugException.TARGET_REQUEST_FAILED, e.getMessage(), e));
		}
	}

	public void suspend() throws DebugException
	{
		DebuggeeProcess process = getDebuggeeProcess();
		if (process == null)
			return;
		try
		{
			process.halt();
		}
		catch (EngineRequestException e)
		{
			throw new DebugException(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, DebugException.TARGET_REQUEST_FAILED, e.getMessage(), e));
		}
	}

	public void breakpointAdded(IBreakpoint breakpoint)
	{
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta)
	{
	}

	public boolean canDisconnect()
	{
		return false;
	}

	public void disconnect() throws DebugException
	{
	}

	public boolean isDisconnected()
	{
		return false;
	}

	public boolean supportsStorageRetrieval()
	{
		return false;
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException
	{
		return null;
	}

	@Override
	protected void doCleanupDetails()
	{
		fBkptPendingActions = null;
	}
}
