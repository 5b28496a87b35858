package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.core.IPDTDebuggerEngine;
import com.ibm.debug.pdt.core.breakpoints.PICLBaseBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLBreakpoint;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLAttachInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLLoadInfo;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.BreakpointChangedEvent;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebugEngineCommandLogResponseEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeAttachOptions;
import com.ibm.debug.pdt.internal.core.model.DebuggeePrepareOptions;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ErrorOccurredEvent;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;
import com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener;
import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;
import com.ibm.debug.pdt.internal.core.model.IThreadEventListener;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.MessageReceivedEvent;
import com.ibm.debug.pdt.internal.core.model.ModelStateReadyEvent;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessDetachedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmError;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadChangedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.ERepGetEventContent;
import com.ibm.debug.pdt.internal.epdc.EReqGetEventContent;
import com.ibm.debug.pdt.internal.epdc.EReqPutEventContent;
import com.ibm.debug.pdt.internal.epdc.EStdNameValuePair;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;

/**
 * The debug target of a session with a compiled-language debug engine. It stands for the
 * engine connection and the program debugged through it; the user interface plug-in extends it.
 */
public class PDTDebugTarget extends PDTDebugElement implements IPDTDebugTarget, IDebugEngineEventListener, IProcessEventListener,
		IThreadEventListener, IPDTDebugTracerTarget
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
	protected PICLAbstractStartupInfo fStartupInfo = null;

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
	private ExpressionBase fHoverExpression = null;

	private boolean fMixedCCEnabled = false;

	private int fLastError = 0;
	private String fLastErrorText = null;

	// states of the session with the engine (fCurrentState)
	protected static final byte STATE_UNKNOWN = 0;
	protected static final byte STATE_CONNECTING = 1;
	protected static final byte STATE_CONNECTED = 2;
	/** The engine is connected and initialized; launchLocalEngine waits for this state */
	protected static final byte STATE_INITIALIZED = 4;
	protected static final byte STATE_PROCESS_STOPPED = 5;
	protected static final byte STATE_PROCESS_ENDED = 6;
	protected static final byte STATE_PROCESS_ADDED = 7;
	protected static final byte STATE_TERMINATING = 8;
	protected static final byte STATE_TERMINATED = 9;
	protected static final byte STATE_WAITING = 10;
	protected static final byte STATE_RUNNING = 11;
	protected static final byte STATE_TERMINATING_PROCESS = 12;

	/**
	 * Errors the engine reports while the program is loaded or attached that are not kept as the
	 * last error of the target (see errorOccurred).
	 */
	private static final int ERRORSTOIGNOREONSTARTUP[] = { 7, 306, 328, 317, 29, 130, 330 };

	/**
	 * The state of the session with the engine, one of the STATE_ constants.
	 */
	protected int fCurrentState = STATE_WAITING;

	/**
	 * The program being debugged; set when the engine reports it (processAdded) and cleared when it
	 * ends or is detached.
	 */
	protected DebuggeeProcess fProcess = null;

	/**
	 * The model breakpoints of the program that stand for workbench breakpoints, keyed by the
	 * marker of the workbench breakpoint.
	 */
	protected Hashtable<IMarker, Breakpoint> fBreakpoints = new Hashtable<IMarker, Breakpoint>(10);

	/**
	 * True if the session is a team debug session (set by the user interface from the engine
	 * parameters).
	 */
	protected boolean fTeamDebugSession = false;

	/**
	 * While true, errorOccurred does not keep the errors in ERRORSTOIGNOREONSTARTUP.
	 */
	protected boolean fSuppressInfoErrorsDuringStartup = false;

	/** The parents of the modules and of the monitored expressions of the program */
	private PICLModuleParent fModuleParent = null;
	private PICLMonitorParent fMonitorParent = null;

	/**
	 * True from enterRunToLocationMode until the next stop, if the breakpoints of this target are
	 * skipped for the run to the location.
	 */
	private boolean fSkippingForRunToLocation = false;

	/** True while an exception dialog is shown for this target */
	private volatile boolean fHandlingException = false;

	/** The tracers that receive the trace events of this target */
	private final ArrayList<IPDTDebugTracer> fDebugTracers = new ArrayList<IPDTDebugTracer>();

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
	public PDTDebugTarget(ILaunch launch, PICLAbstractStartupInfo startupInfo, Socket socket)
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
	public PDTDebugTarget(ILaunch launch, PICLAbstractStartupInfo startupInfo, Socket socket, int key)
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

	public PICLAbstractStartupInfo getStartupInfo()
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
	 * @return true; a change queued while the queued changes are being made is made at the next stop
	 */
	public synchronized boolean addPendingBkpChange(IBreakpoint bkp, byte action)
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".addPendingBkpChange()"); //$NON-NLS-1$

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
			// The actions are taken out of the map under the lock before they run.
			Collection<BkpRequest> actions;
			synchronized (this)
			{
				actions = new ArrayList<BkpRequest>(fBkptPendingActions.values());
				fBkptPendingActions.clear();
			}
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

	/**
	 * Zero address breakpoints (stop when the program references address zero) are set on z/OS
	 * engines.
	 */
	public boolean supportsZeroAddressBreakpoints()
	{
		EPDC_EngineSession session = getEngineSession();
		return session != null && session.is390();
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
	 * Create an entry breakpoint on a function the engine listed.
	 */
	public void createEntryBreakpoint(boolean enabled, Function function, boolean caseSensitive,
			OptionalBreakpointData optData) throws EngineRequestException
	{
		function.setBreakpoint(enabled, caseSensitive, optData);
	}

	/**
	 * Create a breakpoint on a named occurrence.
	 */
	public void createOccurrenceBreakpoint(boolean enabled, String condition, OptionalBreakpointData optData,
			EPDC_Request.EProperty property) throws EngineRequestException
	{
		getProcessForRequest().setOccurrenceBreakpoint(enabled, condition, optData, property);
	}

	/**
	 * Create a breakpoint on an address, or on an address range.
	 * @param range true if addrOrExpr holds the start and the end of a range, joined by
	 *            AddressRangeBreakpoint.RANGE_SEPERATOR
	 */
	public void createAddressBreakpoint(boolean enabled, String addrOrExpr, boolean range, OptionalBreakpointData optData,
			EPDC_Request.EProperty property) throws EngineRequestException
	{
		getProcessForRequest().setAddressBreakpoint(enabled, addrOrExpr, null, optData, property, range);
	}

	/**
	 * Create a breakpoint that stops when a module is loaded.
	 * @param runToEntry true to let the program run on to the entry of the module before it stops
	 */
	public void createModuleLoadBreakpoint(boolean enabled, String moduleName, OptionalBreakpointData optData,
			EPDC_Request.EProperty property, boolean runToEntry) throws EngineRequestException
	{
		getProcessForRequest().setModuleLoadBreakpoint(enabled, moduleName, optData, property, runToEntry);
	}

	/**
	 * Create a deferred macro breakpoint. The process takes the function name before the module
	 * and part names, unlike this method.
	 */
	public void createDeferredMacroBreakpoint(boolean enabled, String moduleName, String partName, String functionName,
			OptionalBreakpointData optData, EPDC_Request.EProperty property) throws EngineRequestException
	{
		getProcessForRequest().setDeferredMacroBreakpoint(enabled, functionName, moduleName, partName, optData, property);
	}

	/**
	 * Create a watchpoint on the storage at an address or expression.
	 */
	public void createWatchpoint(boolean enabled, String addrOrExpr, int byteCount, OptionalBreakpointData optData,
			EPDC_Request.EProperty property) throws EngineRequestException
	{
		getProcessForRequest().setWatchpoint(false, enabled, addrOrExpr, byteCount, optData, property, null, null, null,
				null, null);
	}

	/**
	 * Create an enhanced watchpoint on an address, expression or register. The match arguments
	 * that are null set no condition.
	 */
	public void createEnhancedWatchpoint(boolean enabled, String addrOrExpr, String register, int byteCount,
			String matchContents, String matchModuleName, String matchPartName, String fromAddrRange, String toAddrRange,
			OptionalBreakpointData optData, EPDC_Request.EProperty property) throws EngineRequestException
	{
		getProcessForRequest().setEnhancedWatchpoint(enabled, addrOrExpr, register, byteCount, matchContents,
				matchModuleName, matchPartName, fromAddrRange, toAddrRange, optData, property, null);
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

	public ExpressionBase getHoverExpression()
	{
		return fHoverExpression;
	}

	public void setHoverExpression(ExpressionBase expression)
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

	/**
	 * Ends the session with the given terminate type (0 terminate, 2 abend), kept in the engine
	 * session for the end of the session.
	 */
	public void terminate(byte terminateType) throws DebugException
	{
		EPDC_EngineSession session = getEngineSession();
		if (session != null)
			session.setTerminateType(terminateType);
		terminate();
	}

	/**
	 * The engine ends the program (when it can take a request now), then the connection to the
	 * engine is closed.
	 */
	public void terminate() throws DebugException
	{
		DebugEngine engine = getDebugEngine();
		DebuggeeProcess process = fProcess;
		try
		{
			if (process != null && engine != null && engine.isAcceptingRequests())
			{
				saveToProfile();
				process.terminate();
			}
		}
		finally
		{
			if (engine != null)
				engine.terminate();
			fireTerminateEvent();
		}
	}

	/**
	 * Saves the program's objects to its profile at the end of its session (the process ends or
	 * is terminated); the debugger UI's target does the saving.
	 */
	public void saveToProfile()
	{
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
			// The target is marked running before the request
			preResume(true);
			fireResumeEvent(DebugEvent.CLIENT_REQUEST);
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

	/**
	 * A workbench breakpoint with no model breakpoint in the current program (an imported one) is
	 * set in the engine; its marker goes with the request, so the model breakpoint is linked to it.
	 */
	public void breakpointAdded(IBreakpoint breakpoint)
	{
		if (!(breakpoint instanceof PICLBreakpoint) || fProcess == null || fProcess.isTerminated())
			return;
		PICLBreakpoint bp = (PICLBreakpoint) breakpoint;
		if (bp.isImported() || bp.getModelBreakpoint() == null || bp.getModelBreakpoint().getProcess() != fProcess)
			bp.createModelBreakpoint(breakpoint.getMarker(), fProcess);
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
		disconnect(0);
	}

	/**
	 * Detaches the engine from the program.
	 *
	 * @param disconnectType how the engine leaves the program (kill, keep or release it)
	 */
	public void disconnect(int disconnectType) throws DebugException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".disconnect(int)"); //$NON-NLS-1$
		if (isTerminated() || fProcess == null)
			return;
		try
		{
			fProcess.detach((byte) disconnectType);
		}
		catch (EngineRequestException ere)
		{
			throw new DebugException(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, DebugException.TARGET_REQUEST_FAILED, ere.getMessage(), ere));
		}
	}

	public boolean isDisconnected()
	{
		return false;
	}

	public boolean supportsStorageRetrieval()
	{
		return false;
	}

	/**
	 * @return the memory support of the target, which the memory view adapts its elements to;
	 *         none here, a target with memory support answers it
	 */
	public IMemoryBlockRetrieval getMemorySupport()
	{
		return null;
	}

	public Object getAdapter(Class adapter)
	{
		if (adapter == IMemoryBlockRetrieval.class || adapter == IMemoryBlockRetrievalExtension.class)
			return getMemorySupport();
		return super.getAdapter(adapter);
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException
	{
		return null;
	}

	// The session with the engine

	/**
	 * Takes the parameters the engine sent when it connected again for this target.
	 */
	public void updateStartupInfo(EngineParameters engineParms)
	{
		if (fStartupInfo == null || engineParms == null)
			return;
		fStartupInfo.setEngineParms(engineParms);
		if (engineParms.getConnection() != null)
			fStartupInfo.setEngineConnection(engineParms.getConnection());
	}

	/**
	 * The engine is running and waits on the given socket for the debugger to tell it what to
	 * do: create the model of the engine, connect and initialize it. fStartupInfo must be set
	 * before; without it the target is terminated.
	 *
	 * @param socket the socket connected to the engine
	 */
	public void engineIsWaiting(Socket socket)
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".engineIsWaiting(Socket)"); //$NON-NLS-1$

		fEngineSocket = socket;
		if (socket != null)
		{
			fProperties.put(ENGINE_SOCKET, socket);
			try
			{
				socket.setTcpNoDelay(true);
			}
			catch (SocketException se)
			{
			}
		}

		// The engine model is created before anything is sent to the engine
		setDebugEngine(new DebugEngine(this));
		fireCreationEvent();
		// the launch of a daemon session finds its target by the key (PDTCorePlugin.getDebugTarget)
		PDTCorePlugin.addDebugTarget(this);
		fModuleParent = new PICLModuleParent(this, getDebugEngine());
		fMonitorParent = new PICLMonitorParent(this, getDebugEngine());

		if (fStartupInfo == null) // there is no startup request, so quit
		{
			try
			{
				terminate();
			}
			catch (DebugException de)
			{
				PDTCoreUtils.logError(de);
			}
			return;
		}

		if (!connectAndInit(fStartupInfo.getLanguage()))
		{
			try
			{
				terminate();
			}
			catch (DebugException de)
			{
			}
			return;
		}

		// Wakes whoever waits on the startup info for the engine to be ready (launchLocalEngine)
		synchronized (fStartupInfo)
		{
			fStartupInfo.notifyAll();
		}
		startDebuggee();
	}

	/**
	 * Has the engine load the program or attach to the process the startup information names;
	 * the reply creates the process (processAdded). Behaviour 1 runs a loaded program to main, 2
	 * runs to a breakpoint. A failure is reported (logException) and terminates the target.
	 */
	private void startDebuggee()
	{
		int behaviour = fStartupInfo.getStartupBehaviour();
		String saveRestore = PDTCoreUtils.getProfileSaveRestoreLocation();
		fSuppressInfoErrorsDuringStartup = true;
		try
		{
			if (fStartupInfo instanceof PICLLoadInfo)
			{
				PICLLoadInfo load = (PICLLoadInfo) fStartupInfo;
				getDebugEngine().prepareProgram(new DebuggeePrepareOptions(load.getProgramName(), load.getProgramParms(), 0,
						saveRestore, behaviour == PICLAbstractStartupInfo.STARTUP_RUN_TO_MAIN, true,
						behaviour == PICLAbstractStartupInfo.STARTUP_RUN_TO_BREAKPOINT, null, load.getLanguage()));
			}
			else if (fStartupInfo instanceof PICLAttachInfo && ((PICLAttachInfo) fStartupInfo).getProcessID() != null)
			{
				PICLAttachInfo attach = (PICLAttachInfo) fStartupInfo;
				getDebugEngine().attach(new DebuggeeAttachOptions(attach.getProcessPath(), attach.getProcessID(), 0, saveRestore,
						true, behaviour == PICLAbstractStartupInfo.STARTUP_RUN_TO_MAIN, attach.getLanguage()));
			}
		}
		catch (EngineRequestException e)
		{
			logException(e);
			try
			{
				terminate();
			}
			catch (DebugException de)
			{
			}
		}
		fSuppressInfoErrorsDuringStartup = false;
	}

	/**
	 * Reports a request that the engine failed; the user interface's target shows it.
	 */
	protected void logException(EngineRequestException e)
	{
		PDTCoreUtils.logError(e);
	}

	/**
	 * Connect to the engine and send it the initialize request.
	 *
	 * @param language the language the engine is initialized with
	 * @return true if the engine is now connected and initialized
	 */
	protected boolean connectAndInit(byte language)
	{
		DebugEngine engine = getDebugEngine();
		// The engine protocol formatters (a trace, the session timeout) see the session from the connect on
		engine.getEngineSession().setupEPDCDumping(this);
		try
		{
			fCurrentState = STATE_CONNECTING;
			engine.connect(getSocket());
			fCurrentState = STATE_CONNECTED;
		}
		catch (EngineConnectionException e)
		{
			// Error 316 is kept so that the label of the target shows the failure
			setError(316, PICLMessages.picl_common_comm_failure);
			fCurrentState = STATE_TERMINATED;
			try
			{
				if (fEngineSocket != null)
					fEngineSocket.close();
			}
			catch (IOException ioe)
			{
			}
			return false;
		}

		EPDC_EngineSession session = engine.getEngineSession();
		try
		{
			engine.initialize(language, null, null, session.getGlobalEnginePath());
		}
		catch (EngineRequestException e)
		{
			setError(316, e.getMessage());
			return false;
		}

		fCurrentState = STATE_INITIALIZED;
		// Listening must start before asynchronous events get sent
		engine.addEventListener(this);
		addListeners();
		return true;
	}

	/**
	 * Called once the engine is initialized, for listeners that live as long as the session; the
	 * user interface adds its preference listener here. The workbench breakpoints are listened to
	 * from processAdded on.
	 */
	protected void addListeners()
	{
	}

	/**
	 * Stops the listening of this target; called when the target is cleaned up.
	 */
	protected void removeListeners()
	{
		getBreakpointManager().removeBreakpointListener(this);
	}

	/**
	 * Restarts the program: the current process is terminated and the engine starts the program
	 * again, and the other processes of the launch are removed from it.
	 */
	public void restartProgram() throws DebugException
	{
		if (fProcess != null)
		{
			fProcess.terminate();
		}
		// the engine starts the program again with the options it was first started with
		DebugEngine engine = getDebugEngine();
		if (engine.getDebuggeeStartupOptions() instanceof DebuggeePrepareOptions)
		{
			try
			{
				engine.prepareProgram((DebuggeePrepareOptions) engine.getDebuggeeStartupOptions());
			}
			catch (EngineRequestException e)
			{
				throw new DebugException(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, DebugException.TARGET_REQUEST_FAILED, e.getMessage(), e));
			}
		}

		// remove all processes of the launch except the current one
		ILaunch launch = getLaunch();
		IProcess currentProcess = getProcess();
		if (launch != null)
		{
			IProcess[] processes = launch.getProcesses();
			for (int i = 0; i < processes.length; i++)
			{
				if (processes[i] != currentProcess)
					launch.removeProcess(processes[i]);
			}
		}
	}

	/**
	 * @return the parent of the modules of the program (the input of the modules view), or null
	 *         before the engine connected
	 */
	public PICLModuleParent getModuleParent()
	{
		return fModuleParent;
	}

	/**
	 * @return the parent of the monitored expressions of the program (the input of the monitors
	 *         view), or null before the engine connected
	 */
	public PICLMonitorParent getMonitorParent()
	{
		return fMonitorParent;
	}

	/**
	 * Called before a thread runs to a location. When the breakpoints are to be skipped during
	 * the run, the PICL breakpoints of this target are skipped until the next stop.
	 *
	 * @param skipBreakpoints true if breakpoints are skipped while running to the location
	 * @return true if skip jobs (family PICLBaseBreakpoint.SKIPJOBFAMILY) were started; the caller
	 *         waits for them before the run request
	 */
	public boolean enterRunToLocationMode(boolean skipBreakpoints)
	{
		IBreakpointManager manager = getBreakpointManager();
		// Breakpoints skipped for the whole workbench stay as they are
		if (!skipBreakpoints || manager == null || !manager.isEnabled())
			return false;
		fSkippingForRunToLocation = setSkipForAllTargetBreakpoints(true);
		return fSkippingForRunToLocation;
	}

	/**
	 * Ends the skipping of breakpoints started by enterRunToLocationMode; called when the program
	 * stops.
	 */
	protected void exitRunToLocationMode()
	{
		if (fSkippingForRunToLocation)
		{
			fSkippingForRunToLocation = false;
			setSkipForAllTargetBreakpoints(false);
		}
	}

	/**
	 * Skips or unskips the PICL breakpoints of this target.
	 *
	 * @return true if a breakpoint was changed
	 */
	public boolean setSkipForAllTargetBreakpoints(boolean skip)
	{
		boolean changed = false;
		IBreakpoint bkps[] = getBreakpointManager().getBreakpoints();
		for (int i = 0; i < bkps.length; i++)
		{
			if ((bkps[i] instanceof PICLBaseBreakpoint) && (((PICLBaseBreakpoint) bkps[i]).getDebugTarget() == this))
			{
				((PICLBaseBreakpoint) bkps[i]).setSkip(skip);
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Finds the file of the given view of the program that a marker was set in: the resource name
	 * of the marker, or for markers on a project or the workspace root their "fileName" attribute.
	 */
	protected ViewFile getViewFile(IMarker marker, ViewInformation viewInformation)
	{
		IResource resource = marker.getResource();
		String resourceFileName = resource.getName();
		if (resource instanceof IProject || resource instanceof IWorkspaceRoot)
		{
			try
			{
				String markerType = marker.getType();
				if (markerType.equals("com.ibm.debug.pdt.PICLLineBreakpoint") || //$NON-NLS-1$
						markerType.equals("com.ibm.debug.pdt.PICLEntryBreakpoint") || //$NON-NLS-1$
						markerType.equals("com.ibm.debug.pdt.MonitoredExpression") || //$NON-NLS-1$
						markerType.equals("com.ibm.debug.pdt.PICLLocationMarker")) //$NON-NLS-1$
				{
					resourceFileName = (String) marker.getAttribute("fileName"); //$NON-NLS-1$
				}
			}
			catch (CoreException ce)
			{
				PDTCoreUtils.logError(ce);
			}
		}
		return getViewFile(resourceFileName, viewInformation);
	}

	/**
	 * Searches every module, part and file of the given view of the program for the file of the
	 * given name and returns the first match. On 390 hosts the name also matches without its
	 * extension and regardless of case.
	 */
	protected ViewFile getViewFile(String fileName, ViewInformation viewInformation)
	{
		if (fProcess == null || fileName == null)
			return null;
		Module[] modules = fProcess.getModules(false);
		for (int i = 0; i < modules.length; i++)
		{
			Module m = modules[i];
			if (m == null)
				continue;

			Part[] parts = m.getParts();
			if (parts == null || parts.length == 0)
				continue;

			for (int j = 0; j < parts.length; j++)
			{
				Part p = parts[j];
				if (p == null)
					continue;
				View v = p.getView(viewInformation);
				if (v == null)
					continue;

				ViewFile viewFiles[] = v.getViewFiles();
				for (int k = 0; k < viewFiles.length; k++)
				{
					ViewFile vFile = viewFiles[k];
					if (vFile == null)
						continue;

					try
					{
						// "PROG.cbl" gives "PROG"
						int dotPosn = fileName.lastIndexOf("."); //$NON-NLS-1$
						String bareFilename = dotPosn < 0 ? fileName : fileName.substring(0, dotPosn);

						if ((is390() && vFile.getBaseFileName().equalsIgnoreCase(fileName))
								|| (is390() && vFile.getBaseFileName().equalsIgnoreCase(bareFilename)))
						{
							return vFile;
						}

						if (vFile.getBaseFileName().equals(fileName))
						{
							return vFile;
						}
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		return null;
	}

	/**
	 * Launches the local engine, which connects back with the given key.
	 *
	 * @param key the key used to identify the debug target when the daemon receives the connection
	 * @return false if there is no local engine or it could not be started
	 */
	public boolean launchEngine(int key)
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".launchEngine(int)"); //$NON-NLS-1$

		IPDTDebuggerEngine engine = PDTCorePlugin.getLocalPICLEngine();
		if (engine == null)
			return false; // no engine to launch

		// The engine gets the environment of the launch configuration
		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		String[] envArray = null;
		if (launchManager != null && fStartupInfo != null && fStartupInfo.getLaunchConfig() != null)
		{
			try
			{
				envArray = launchManager.getEnvironment(fStartupInfo.getLaunchConfig());
			}
			catch (CoreException ce)
			{
				PDTCoreUtils.logError(ce);
			}
		}
		return engine.launchEngine(key, envArray);
	}

	// Tracing

	public void addDebugTracer(IPDTDebugTracer debugTracer)
	{
		synchronized (fDebugTracers)
		{
			if (!fDebugTracers.contains(debugTracer))
				fDebugTracers.add(debugTracer);
		}
	}

	public IPDTDebugTracer[] getDebugTracers()
	{
		synchronized (fDebugTracers)
		{
			return fDebugTracers.toArray(new IPDTDebugTracer[fDebugTracers.size()]);
		}
	}

	/**
	 * Tells the tracers of this target that the program raised an exception.
	 */
	public void traceException(DebuggeeThread thread, String exceptionName)
	{
		for (IPDTDebugTracer tracer : getDebugTracers())
			tracer.traceException(thread, exceptionName);
	}

	/**
	 * Tells the tracers of this target that the program is about to execute a new image.
	 */
	public void traceExec(DebuggeeThread thread, String execImageName, boolean filterBeforeEval)
	{
		for (IPDTDebugTracer tracer : getDebugTracers())
			tracer.traceExec(thread, execImageName, filterBeforeEval);
	}

	public boolean isHandlingException()
	{
		return fHandlingException;
	}

	public void setHandlingException(boolean handling)
	{
		fHandlingException = handling;
	}

	/**
	 * Asks the engine for the content of an event that waits for the user (see
	 * sendEventAttributes for the answer).
	 *
	 * @return the XML that describes the event, made of the values the engine sent
	 */
	public String getEventXML(short eventType, int threadId) throws EngineRequestException
	{
		DebugEngine engine = getDebugEngine();
		if (engine == null)
			throw new EngineRequestException(PICLMessages.picl_common_program_terminated);
		EReqGetEventContent request = new EReqGetEventContent(eventType, engine.getEngineSession());
		request.setThreadID(threadId);
		EPDC_Reply reply = engine.processRequest(request);
		StringBuilder xml = new StringBuilder();
		if (reply instanceof ERepGetEventContent)
		{
			for (EStdNameValuePair field : ((ERepGetEventContent) reply).getFields())
			{
				if (field.getValue() != null)
					xml.append(field.getValue());
			}
		}
		return xml.toString();
	}

	// Running and stepping

	/**
	 * Called before a resume request is given to the engine.
	 *
	 * @param resumeAllThreads true if all threads of the program resume
	 */
	public void preResume(boolean resumeAllThreads)
	{
		resetChanged(); // erase all "changed" indications
		fCurrentState = STATE_RUNNING;
	}

	/**
	 * Called before a step request is given to the engine.
	 *
	 * @param stepAllThreads true if all threads of the program step
	 */
	public void preStepping(boolean stepAllThreads)
	{
		resetChanged(); // erase all "changed" indications from the previous step
		fCurrentState = STATE_RUNNING;
	}

	/**
	 * Tells all threads to stop monitoring their local variables.
	 */
	public void stopMonitoringLocals()
	{
		try
		{
			IThread[] threads = getThreads();
			for (int i = 0; i < threads.length; i++)
			{
				((DebuggeeThread) threads[i]).stopMonitoringLocalVariables();
			}
		}
		catch (DebugException de)
		{
			PDTCoreUtils.logError(de);
		}
		catch (EngineRequestException e)
		{
			PDTCoreUtils.logError(e);
		}
	}

	// IDebugEngineEventListener

	/**
	 * The engine reported the program: listen to it and add it to the launch.
	 */
	public void processAdded(ProcessAddedEvent event)
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".processAdded(ProcessAddedEvent)"); //$NON-NLS-1$
		// The daemon's launch calls this again with no event once the launch is set
		if (event != null)
		{
			fProcess = event.getProcess();
			fProcess.addEventListener(this);
			fProcess.fireCreationEvent();
			fCurrentState = STATE_PROCESS_ADDED;
		}
		ILaunch launch = getLaunch();
		if (launch != null && fProcess != null)
		{
			launch.addProcess(fProcess);
			// Now listen for changes of the workbench breakpoints
			getBreakpointManager().addBreakpointListener(this);
		}
	}

	/**
	 * The engine has ended the session: clean up.
	 */
	public void debugEngineTerminated(DebugEngineTerminatedEvent event)
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".debugEngineTerminated(DebugEngineTerminatedEvent)"); //$NON-NLS-1$
		fCurrentState = STATE_TERMINATED;
		getEngineSession().terminateEPDCDumping(this);
		doCleanup();
		fireTerminateEvent();
	}

	/**
	 * Records the error as the last error of the target, unless it is one to ignore.
	 */
	public void errorOccurred(ErrorOccurredEvent event)
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ">>>> Error code=" + event.getReturnCode() + " text=" + event.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		int error = event.getReturnCode();
		boolean clearError = error == 303;
		if (fSuppressInfoErrorsDuringStartup)
		{
			for (int i = 0; i < ERRORSTOIGNOREONSTARTUP.length; i++)
			{
				if (error == ERRORSTOIGNOREONSTARTUP[i])
				{
					clearError = true;
					break;
				}
			}
		}
		if (clearError)
			setError(0, null);
		else
			setError(error, event.getMessage());
	}

	/**
	 * A message was received from the engine; the user interface shows it.
	 */
	public void messageReceived(MessageReceivedEvent event)
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".messageReceived(" + event.getMessage() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The model is up to date with the replies of the engine.
	 */
	public void modelStateChanged(ModelStateReadyEvent event)
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".modelStateChanged(ModelStateReadyEvent)"); //$NON-NLS-1$
	}

	public void commandLogResponse(DebugEngineCommandLogResponseEvent event)
	{
	}

	// IProcessEventListener

	public void moduleAdded(ModuleAddedEvent event)
	{
		if (fModuleParent != null)
			fModuleParent.addModule(event.getModule());
	}

	/**
	 * A breakpoint has been installed into the engine; one that stands for a workbench breakpoint
	 * is kept under its marker. One set in the engine alone (from the debugger editor or a wizard)
	 * gets a workbench breakpoint, made off the thread of the engine's replies since making it
	 * asks the engine about the breakpoint.
	 */
	public void breakpointAdded(BreakpointAddedEvent event)
	{
		final Breakpoint modelBP = event.getBreakpoint();
		if (modelBP.getMarker() == null)
		{
			Job job = Job.create(modelBP.getLabel(), monitor -> {
				PICLBreakpoint.createPICLBreakpoint(modelBP, this);
				if (modelBP.getMarker() != null)
					fBreakpoints.put(modelBP.getMarker(), modelBP);
			});
			job.setSystem(true);
			job.schedule();
			return;
		}
		fBreakpoints.put(modelBP.getMarker(), modelBP);
		IBreakpoint breakpoint = getBreakpointManager().getBreakpoint(modelBP.getMarker());
		if (breakpoint instanceof PICLBreakpoint)
			((PICLBreakpoint) breakpoint).setModelBreakpoint(modelBP);
	}

	/**
	 * A breakpoint of the engine changed (or is to be shown again, for example in another view):
	 * the marker of the workbench breakpoint that stands for it is updated.
	 */
	public void breakpointChanged(BreakpointChangedEvent event)
	{
		Breakpoint modelBP = event.getBreakpoint();
		IMarker marker = modelBP == null ? null : modelBP.getMarker();
		if (marker == null)
			return;
		IBreakpoint breakpoint = getBreakpointManager().getBreakpoint(marker);
		if (breakpoint instanceof PICLBreakpoint)
		{
			try
			{
				((PICLBreakpoint) breakpoint).updateMarker(modelBP, this);
			}
			catch (CoreException e)
			{
				PDTCoreUtils.logError(e);
			}
		}
	}

	/**
	 * The program has stopped: the queued breakpoint changes are made, and the target and the
	 * stopping thread are shown as suspended.
	 */
	public void processStopped(ProcessStoppedEvent event)
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".processStopped(ProcessStoppedEvent)"); //$NON-NLS-1$

		ProcessStopInfo stopInfo = event.getProcessStopInfo();
		DebuggeeThread stoppingThread = event.getStoppingThread();

		// Queued breakpoint actions are applied now, while the process is stopped
		processPendingBkpRequests();
		exitRunToLocationMode();

		int detail = 0;
		if (stoppingThread != null)
		{
			// A breakpoint hit takes precedence over a step end; anything else counts as a client
			// request
			if (stopInfo != null && stopInfo.isStoppedByBreakpoint())
				detail = DebugEvent.BREAKPOINT;
			else if (stoppingThread.isStepping())
				detail = DebugEvent.STEP_END;
			else
				detail = DebugEvent.CLIENT_REQUEST;
		}
		fCurrentState = STATE_PROCESS_STOPPED;
		fireSuspendEvent(0);
		if (stoppingThread != null)
			stoppingThread.fireSuspendEvent(detail);
	}

	public void expressionAdded(ExpressionAddedEvent event)
	{
		if (fMonitorParent != null)
			fMonitorParent.addExpression(event.getExpression());
	}

	/**
	 * The program has been detached from the engine: terminate the target and release the
	 * process.
	 */
	public void processDetached(ProcessDetachedEvent event)
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".processDetached(ProcessDetachedEvent)"); //$NON-NLS-1$
		fCurrentState = STATE_PROCESS_ENDED;
		try
		{
			terminate();
		}
		catch (DebugException e)
		{
			PDTCoreUtils.logError(e);
		}
		removeAllChildren();
		if (fProcess != null)
		{
			fProcess.removeEventListener(this);
			fProcess = null;
		}
	}

	/**
	 * The program has ended. An engine that cannot restart the program is terminated.
	 */
	public void processEnded(ProcessEndedEvent event)
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".processEnded(ProcessEndedEvent)"); //$NON-NLS-1$
		fCurrentState = STATE_PROCESS_ENDED;
		saveToProfile();
		// the program's breakpoints are kept in its profile: its workbench breakpoints end with it
		getBreakpointManager().removeBreakpointListener(this);
		for (IBreakpoint breakpoint : getBreakpointManager().getBreakpoints(getModelIdentifier()))
		{
			if (breakpoint instanceof PICLBaseBreakpoint && ((PICLBaseBreakpoint) breakpoint).getDebugTarget() == this)
			{
				try
				{
					getBreakpointManager().removeBreakpoint(breakpoint, true);
				}
				catch (CoreException e)
				{
					PDTCoreUtils.logError(e);
				}
			}
		}
		event.getProcess().fireTerminateEvent();
		fBreakpoints.clear();
		if (fModuleParent != null)
			fModuleParent.clearChildren();
		if (fMonitorParent != null)
			fMonitorParent.clearChildren();
		removeAllChildren();
		if (fProcess != null)
		{
			fProcess.removeEventListener(this);
			fProcess = null;
		}
		if (!supportsRestart())
		{
			try
			{
				DebugEngine engine = getDebugEngine();
				if (engine != null && !haveDoneCleanup())
				{
					fCurrentState = STATE_TERMINATING;
					engine.terminate();
				}
			}
			catch (DebugException e)
			{
				PDTCoreUtils.logError(e);
			}
		}
	}

	public void programError(ProcessPgmError event)
	{
	}

	public void programOutput(ProcessPgmOutput event)
	{
	}

	/**
	 * A new thread has appeared in the program: listen to it.
	 */
	public void threadAdded(ThreadAddedEvent event)
	{
		event.getThread().addEventListener(this);
	}

	// IThreadEventListener

	public void expressionLocalAdded(ExpressionAddedEvent event)
	{
	}

	/**
	 * Fires a state or content change event on the changed thread.
	 */
	public void threadChanged(ThreadChangedEvent event)
	{
		if (event.isStateChanged())
			event.getThread().fireChangeEvent(DebugEvent.STATE);
		else
			event.getThread().fireChangeEvent(DebugEvent.CONTENT);
	}

	public void threadEnded(ThreadEndedEvent event)
	{
	}

	/**
	 * A thread has stopped. Engines that run threads on their own (async) report each thread here;
	 * for the others processStopped shows the stop.
	 */
	public void threadStopped(ThreadStoppedEvent event)
	{
		if (!supportsAsync())
			return;
		DebuggeeThread thread = event.getThread();
		ProcessStopInfo stopInfo = event.getStopInfo();
		int detail;
		if (stopInfo != null && stopInfo.isStoppedByBreakpoint())
			detail = DebugEvent.BREAKPOINT;
		else if (thread.isStepping())
			detail = DebugEvent.STEP_END;
		else
			detail = DebugEvent.CLIENT_REQUEST;
		fCurrentState = STATE_PROCESS_STOPPED;
		exitRunToLocationMode();

		// Only the thread that caused the stop gets a suspend event; the others a content change
		if (stopInfo != null && thread.getId() == stopInfo.getStoppingThreadId())
			thread.fireSuspendEvent(detail);
		else
			thread.fireChangeEvent(DebugEvent.CONTENT);
	}

	@Override
	protected void doCleanupDetails()
	{
		PDTCorePlugin.removeDebugTarget(this);
		fBkptPendingActions = null;
		fBreakpoints.clear();
		fProcess = null;
		fCurrentState = STATE_TERMINATED;
		// An exception is logged and ends the cleanup at that step
		try
		{
			if (fModuleParent != null)
			{
				fModuleParent.doCleanup();
				fModuleParent = null;
			}
			if (fMonitorParent != null)
			{
				fMonitorParent.doCleanup();
				fMonitorParent = null;
			}
			removeListeners();
		}
		catch (Exception e)
		{
			PDTCoreUtils.logError(e);
		}
	}
}
