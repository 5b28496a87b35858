package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.common.SPDBreakpoint;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;

/**
 * Debug target of a stored procedure debug launch. It holds one SPDThread per debugged
 * connection and the client session manager serving each connection; breakpoints are sent by the
 * client session managers, which listen to the breakpoint manager themselves. The debuggee
 * runner is the JDBC connection the routine is run on.
 */
public class SPDDebugTarget extends SPDDebugElement implements IDebugTarget
{
	private ILaunch fLaunch;

	private SPDStartupInfo fStartupInfo;

	private Vector<SPDThread> fOrderedThreads = new Vector<SPDThread>();

	/** the client session manager of each connection id, in the order they were set */
	private Hashtable<String, ClientSessionManager> fClientSessionManagers = new Hashtable<String, ClientSessionManager>();
	private String fFirstConnectionId;

	private boolean fTerminated = false;

	private Connection fDebuggeeRunnerConnection;

	private boolean fDebuggeeRunnerConnectionNeedsToBeClosed = false;

	private boolean fDebuggeeRunnerDebugInfoSet = false;

	public SPDDebugTarget(SPDStartupInfo s)
	{
		super(null, null);
		fDebugTarget = this;
		fStartupInfo = s;
		SPDUtils.logText("Database location is " + s.getDatabaseLocation());
	}

	public String getName() throws DebugException
	{
		return fStartupInfo.getDatabaseLocation();
	}

	public IProcess getProcess()
	{
		return null;
	}

	public ILaunch getLaunch()
	{
		return fLaunch;
	}

	public void setLaunch(ILaunch launch)
	{
		fLaunch = launch;
	}

	// --- client session managers

	/**
	 * Records the client session manager that serves the given connection.
	 */
	public void setClientSessionManager(ClientSessionManager csm)
	{
		String connectionId = csm == null ? null : csm.getConnectionId();
		if (connectionId == null)
			return;
		if (fFirstConnectionId == null)
			fFirstConnectionId = connectionId;
		fClientSessionManagers.put(connectionId, csm);
	}

	public ClientSessionManager getClientSessionManager(String connectionId)
	{
		if (connectionId == null)
			return null;
		return fClientSessionManagers.get(connectionId);
	}

	/**
	 * The target's own connection is the first one a session manager was set for.
	 */
	public String getConnectionId()
	{
		return fFirstConnectionId;
	}

	// --- termination

	public boolean canTerminate()
	{
		IThread[] threadArray = getThreads();
		// With no threads this falls back to the stored flag. Otherwise every thread must allow
		// termination.
		if (threadArray.length == 0) {
			return !fTerminated;
		}
		for (int i = 0; i < threadArray.length; i++) {
			if ((threadArray[i] != null) && !threadArray[i].canTerminate()) {
				return false;
			}
		}
		return true;
	}

	public boolean isTerminated()
	{
		IThread[] threadArray = getThreads();
		if (threadArray.length > 0) {
			for (int i = 0; i < threadArray.length; i++) {
				if ((threadArray[i] != null) && !threadArray[i].isTerminated()) {
					return false;
				}
			}
			fTerminated = true;
		}
		return fTerminated;
	}

	public void terminate() throws DebugException
	{
		SPDUtils.logText("SPDDebugTarget.terminate() called");
		IThread[] threadArray = getThreads();
		for (int i = 0; i < threadArray.length; i++) {
			if ((threadArray[i] != null) && threadArray[i].canTerminate()) {
				threadArray[i].terminate();
			}
		}
		fTerminated = true;
		fireDebugEvent(DebugEvent.TERMINATE, DebugEvent.UNSPECIFIED);
	}

	// --- suspend and resume act on all threads

	public boolean canResume()
	{
		if (isDisconnected())
			return false;
		IThread[] threadArray = getThreads();
		for (int i = 0; i < threadArray.length; i++) {
			if ((threadArray[i] != null) && !threadArray[i].canResume()) {
				return false;
			}
		}
		return threadArray.length > 0;
	}

	public boolean canSuspend()
	{
		if (isDisconnected())
			return false;
		IThread[] threadArray = getThreads();
		for (int i = 0; i < threadArray.length; i++) {
			if ((threadArray[i] != null) && !threadArray[i].canSuspend()) {
				return false;
			}
		}
		return threadArray.length > 0;
	}

	public boolean isSuspended()
	{
		IThread[] threadArray = getThreads();
		for (int i = 0; i < threadArray.length; i++) {
			if ((threadArray[i] != null) && !threadArray[i].isSuspended()) {
				return false;
			}
		}
		return threadArray.length > 0;
	}

	public void resume() throws DebugException
	{
		IThread[] threadArray = getThreads();
		for (int i = 0; i < threadArray.length; i++) {
			if ((threadArray[i] != null) && threadArray[i].canResume()) {
				threadArray[i].resume();
			}
		}
	}

	public void suspend() throws DebugException
	{
		IThread[] threadArray = getThreads();
		for (int i = 0; i < threadArray.length; i++) {
			if (threadArray[i] != null) {
				threadArray[i].suspend();
			}
		}
	}

	// --- breakpoints are handled by the client session managers

	public void breakpointAdded(IBreakpoint breakpoint)
	{
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta)
	{
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta)
	{
	}

	public boolean supportsBreakpoint(IBreakpoint breakpoint)
	{
		if (breakpoint instanceof SPDBreakpoint)
			return true;
		return BreakpointService.getInstance().supportsBreakpoint(breakpoint);
	}

	// --- disconnect

	public boolean canDisconnect()
	{
		return false;
	}

	public void disconnect() throws DebugException
	{
		if (canTerminate()) {
			terminate();
		}
		for (SPDThread thread : getSPDThreads()) {
			thread.disconnect();
		}
		fOrderedThreads = new Vector<SPDThread>();
		fireDebugEvent(DebugEvent.TERMINATE, DebugEvent.UNSPECIFIED);
	}

	public boolean isDisconnected()
	{
		return fTerminated;
	}

	// --- threads

	public IThread[] getThreads()
	{
		return fOrderedThreads.toArray(new IThread[fOrderedThreads.size()]);
	}

	protected SPDThread[] getSPDThreads()
	{
		return fOrderedThreads.toArray(new SPDThread[fOrderedThreads.size()]);
	}

	public boolean hasThreads() throws DebugException
	{
		return !fOrderedThreads.isEmpty();
	}

	/**
	 * Creates the thread that debugs the given routine on the given connection, registers it with
	 * the connection's client session manager and announces it.
	 */
	public SPDThread newProcedure(String connectionId, Routine initialProc, String[] args)
	{
		ClientSessionManager csm = getClientSessionManager(connectionId);
		SPDThread thread = new SPDThread(this, csm == null ? null : csm.getConnectionInfo(), initialProc, args, connectionId);
		fOrderedThreads.add(thread);
		// Adding a thread revives a target previously marked terminated.
		fTerminated = false;
		if (csm != null)
			csm.addSPDThread(thread);
		thread.fireCreationEvent();
		return thread;
	}

	/**
	 * Removes the thread of the given connection. Removing the last thread terminates the target;
	 * the debug info is then reset on a runner connection that stays open.
	 */
	public void removeThread(SPDThread thread)
	{
		fOrderedThreads.remove(thread);
		ClientSessionManager csm = getClientSessionManager(thread.getConnectionId());
		if (csm != null)
			csm.removeSPDThread(thread);
		if (fOrderedThreads.isEmpty()) {
			fTerminated = true;
			fireTerminateEvent();
			if (!fDebuggeeRunnerConnectionNeedsToBeClosed
					&& isDebuggeeRunnerDebugInfoSet()
					&& (fDebuggeeRunnerConnection != null)) {
				String clearDebugInfo = "M0:0,I0,P0,T0,C0,L0";
				try {
					DB2ToolingUtils.setJCCClientDebugInfo(fDebuggeeRunnerConnection, clearDebugInfo);
				} catch (Exception e) {
					SPDUtils.logError(e);
				}
				setDebuggeeRunnerDebugInfoSet(false);
			}
		}
	}

	// --- memory is not supported

	public boolean supportsStorageRetrieval()
	{
		return false;
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException
	{
		return null;
	}

	public IDebugTarget getDebugTarget()
	{
		return this;
	}

	// --- the connection the routine is run on

	public Connection getDebuggeeRunner()
	{
		return fDebuggeeRunnerConnection;
	}

	public void setDebuggeeRunner(Connection debuggeeRunnerConnection, boolean close)
	{
		fDebuggeeRunnerConnection = debuggeeRunnerConnection;
		fDebuggeeRunnerConnectionNeedsToBeClosed = close;
	}

	public boolean isDebuggeeRunnerDebugInfoSet()
	{
		return fDebuggeeRunnerDebugInfoSet;
	}

	public void setDebuggeeRunnerDebugInfoSet(boolean debuggeeRunnerDebugInfoSet)
	{
		fDebuggeeRunnerDebugInfoSet = debuggeeRunnerDebugInfoSet;
	}

	public void closeRunnerConnection()
	{
		// The flag is cleared before closing, so a second call does nothing.
		if ((fDebuggeeRunnerConnection != null) && fDebuggeeRunnerConnectionNeedsToBeClosed) {
			fDebuggeeRunnerConnectionNeedsToBeClosed = false;
			try {
				fDebuggeeRunnerConnection.close();
			} catch (SQLException e) {
				SPDUtils.logError(e);
			}
		}
	}
}
