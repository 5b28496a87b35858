package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.core.breakpoints.PICLBaseBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

import java.net.Socket;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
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
	private class BkpRequest
	{
		IBreakpoint fBkp;
		byte fAction;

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
	private HashMap<IBreakpoint, BkpRequest> fBkptPendingActions;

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
