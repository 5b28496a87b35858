package com.ibm.debug.wsa.internal.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IDebugEventFilter;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;

/**
 * Debug target that wraps a debug target of another model (the sub debug target). Each thread
 * of the sub target gets a WSAThread wrapper, made by createThread.
 */
public abstract class WSADebugTarget extends WSADebugElement implements IDebugTarget, IDebugEventFilter
{
	protected ILaunch fLaunch;
	protected IDebugTarget fSubDebugTarget;

	/**
	 * Maps each sub thread to its WSAThread wrapper.
	 */
	protected Hashtable fThreads = new Hashtable();

	/**
	 * The same wrappers in the order they were created.
	 */
	protected Vector fWSAThreads = new Vector();

	public WSADebugTarget(ILaunch launch, IDebugTarget subDebugTarget)
	{
		super(null);
		fLaunch = launch;
		fSubDebugTarget = subDebugTarget;
	}

	/**
	 * Creates and records the wrapper for a sub thread. Returns null when the thread gets none.
	 */
	protected abstract WSAThread createThread(IThread thread);

	public abstract WSAJavaDebugTarget getWSAJavaDebugTarget();

	public IDebugElement getSubElement()
	{
		return fSubDebugTarget;
	}

	public IDebugTarget getSubDebugTarget()
	{
		return fSubDebugTarget;
	}

	public IDebugTarget getDebugTarget()
	{
		return this;
	}

	public ILaunch getLaunch()
	{
		return fLaunch;
	}

	protected IBreakpointManager getBreakpointManager()
	{
		return DebugPlugin.getDefault().getBreakpointManager();
	}

	public List<ILogicalStackframeProvider> getLogicalStackframeProviders()
	{
		return WSAUtils.getLogicalStackframeProviders();
	}

	/**
	 * Makes wrappers for the sub threads that have none yet.
	 */
	protected synchronized void updateThreads()
	{
		IThread[] threads;
		try
		{
			threads = fSubDebugTarget.getThreads();
		}
		catch (DebugException e)
		{
			WSAUtils.logError(e);
			return;
		}
		for (int i = 0; i < threads.length; i++)
		{
			if (!fThreads.containsKey(threads[i]))
				createThread(threads[i]);
		}
	}

	/**
	 * Returns the wrapper of a sub thread, making it when the thread has none yet.
	 */
	public synchronized WSAThread getWSAThread(IThread thread)
	{
		if (thread == null)
			return null;
		WSAThread wsaThread = (WSAThread) fThreads.get(thread);
		if (wsaThread == null)
			wsaThread = createThread(thread);
		return wsaThread;
	}

	/**
	 * Forgets the wrapper of a thread that has ended.
	 */
	protected synchronized void threadTerminated(WSAThread wsaThread)
	{
		if (wsaThread == null)
			return;
		fThreads.remove(wsaThread.getSubElement());
		fWSAThreads.remove(wsaThread);
	}

	/**
	 * Forgets the wrapper of the sub thread that has ended.
	 */
	protected synchronized void threadTerminated(IThread thread)
	{
		WSAThread wsaThread = (WSAThread) fThreads.remove(thread);
		if (wsaThread != null)
			fWSAThreads.remove(wsaThread);
	}

	/**
	 * Splits an event set into groups of consecutive events with the same source. Each element of
	 * the enumeration is a Vector of DebugEvent.
	 */
	protected Enumeration groupEvents(DebugEvent[] events)
	{
		Vector groups = new Vector();
		Vector current = null;
		Object currentSource = null;
		for (int i = 0; i < events.length; i++)
		{
			Object source = events[i].getSource();
			if (current == null || source != currentSource)
			{
				current = new Vector();
				groups.add(current);
				currentSource = source;
			}
			current.add(events[i]);
		}
		return groups.elements();
	}

	/**
	 * Drops all thread wrappers and stops filtering events for this target.
	 */
	protected void doCleanup()
	{
		DebugPlugin.getDefault().removeDebugEventFilter(this);
		Enumeration threads = fThreads.elements();
		while (threads.hasMoreElements())
		{
			((WSAThread) threads.nextElement()).doCleanup();
		}
		fThreads.clear();
		fWSAThreads.clear();
	}

	/**
	 * Resumes the sub target, logging a failure rather than passing it on.
	 */
	protected void doResume()
	{
		try
		{
			fSubDebugTarget.resume();
		}
		catch (DebugException e)
		{
			WSAUtils.logError(e);
		}
	}

	public DebugEvent[] filterDebugEvents(DebugEvent[] events)
	{
		return events;
	}

	public IThread[] getThreads() throws DebugException
	{
		return (IThread[]) fWSAThreads.toArray(new IThread[fWSAThreads.size()]);
	}

	public boolean hasThreads() throws DebugException
	{
		return !fWSAThreads.isEmpty();
	}

	public String getName() throws DebugException
	{
		return fSubDebugTarget.getName();
	}

	public IProcess getProcess()
	{
		return fSubDebugTarget.getProcess();
	}

	public boolean supportsBreakpoint(IBreakpoint breakpoint)
	{
		return fSubDebugTarget.supportsBreakpoint(breakpoint);
	}

	public boolean canTerminate()
	{
		return fSubDebugTarget.canTerminate();
	}

	public boolean isTerminated()
	{
		return fSubDebugTarget.isTerminated();
	}

	public void terminate() throws DebugException
	{
		fSubDebugTarget.terminate();
	}

	public boolean canResume()
	{
		return fSubDebugTarget.canResume();
	}

	public boolean canSuspend()
	{
		return fSubDebugTarget.canSuspend();
	}

	public boolean isSuspended()
	{
		return fSubDebugTarget.isSuspended();
	}

	public void resume() throws DebugException
	{
		fSubDebugTarget.resume();
	}

	public void suspend() throws DebugException
	{
		fSubDebugTarget.suspend();
	}

	public void breakpointAdded(IBreakpoint breakpoint)
	{
		fSubDebugTarget.breakpointAdded(breakpoint);
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta)
	{
		fSubDebugTarget.breakpointRemoved(breakpoint, delta);
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta)
	{
		fSubDebugTarget.breakpointChanged(breakpoint, delta);
	}

	public boolean canDisconnect()
	{
		return fSubDebugTarget.canDisconnect();
	}

	public void disconnect() throws DebugException
	{
		fSubDebugTarget.disconnect();
	}

	public boolean isDisconnected()
	{
		return fSubDebugTarget.isDisconnected();
	}

	public boolean supportsStorageRetrieval()
	{
		return fSubDebugTarget.supportsStorageRetrieval();
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException
	{
		return fSubDebugTarget.getMemoryBlock(startAddress, length);
	}

	public Object getAdapter(Class adapter)
	{
		if (adapter == IDebugTarget.class || adapter == WSADebugTarget.class)
			return this;
		return super.getAdapter(adapter);
	}
}
