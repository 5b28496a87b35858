package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.javascript.IJavascriptDebugTarget;
import com.ibm.debug.javascript.IJavascriptThread;

import java.rmi.RemoteException;
import java.util.Enumeration;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ITerminate;
import org.eclipse.debug.core.model.IThread;

public class WSAJavascriptDebugTargetElement extends WSADebugTargetElement
{
	protected WSAJavascriptBreakpointManager fWSABreakpointManager;
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002. All rights reserved.";

	public WSAJavascriptDebugTargetElement(ILaunch launch,
									   	   WSAJavaDebugTarget javaDebugTarget,
									   	   IDebugTarget javascriptDebugTarget)
	{
		super(launch, javaDebugTarget, javascriptDebugTarget);

		// Step-by-step mode stays off until setEntryExitMode turns it on.
		getJavascriptDebugTarget().setStepByStep(false);

		// The manager installs existing user breakpoints into the Javascript target on
		// construction. It then listens for later changes until doCleanup removes it.
		fWSABreakpointManager = new WSAJavascriptBreakpointManager(javascriptDebugTarget);
		getBreakpointManager().addBreakpointListener(fWSABreakpointManager);

		DebugPlugin.getDefault().addDebugEventFilter(this);
	}

	/**
	 * A thread that stopped before this element existed (one standing at the script's entry) stops
	 * its Java thread as its suspend event would have. Called once the VM runs.
	 */
	public void joinThreads()
	{
		Enumeration threads = fThreads.keys();
		while (threads.hasMoreElements())
		{
			IThread thread = (IThread)threads.nextElement();
			if (thread.isSuspended())
				((WSAThread)fThreads.get(thread)).handleDebugEvents(new DebugEvent[] { new DebugEvent(thread, DebugEvent.SUSPEND) });
		}
	}

	public void setEntryExitMode(boolean fillMode)
	{
		getJavascriptDebugTarget().setStepByStep(fillMode);
	}

	protected IJavascriptDebugTarget getJavascriptDebugTarget()
	{
		return (IJavascriptDebugTarget)fSubDebugTarget;
	}

	/**
	 * Create a WSA thread wrapper for a Javascript thread.
	 * @param thread
	 * @return WSAThread
	 */
	protected synchronized WSAThread createThread(IThread thread)
	{
		// Ignore threads that are already dead.

		if (((ITerminate)thread).isTerminated()) return null;

		// Null is returned for a terminated thread or one with no matching Java thread; such
		// threads are not recorded.
		WSAJavascriptThreadElement wsaThread = null;
		IJavascriptThread jsThread = (IJavascriptThread)thread;
		WSAJavaThread correspondingJavaThread = null;

		try
		{
			// Use the name/group from the Javascript thread to
			// find the corresponding java thread (if there is one).

			String name =  jsThread.name();
			String group = jsThread.groupName();

			// The lookup runs only when both name and group are known. A RemoteException leaves no
			// match.
			if (name != null && group != null)
			{
				correspondingJavaThread = super.fJavaDebugTarget.getWSAJavaThread(group, name);
			}
		}
		catch (RemoteException re)
		{
			WSAUtils.logError(re);
		}

		// If we found a Java thread, we have one of the threads we are
		// interested in - create a WSA thread proxy, register it and return.

		if (correspondingJavaThread != null)
		{
			wsaThread = new WSAJavascriptThreadElement(this, correspondingJavaThread, thread);

			// Recorded in both collections only when a Java thread matched.
			fThreads.put(thread, wsaThread);
			fWSAThreads.add(wsaThread);
		}

		return wsaThread;
	}

	/**
	 * Do internal cleanup.
	 */
	protected void doCleanup()
	{
		// The listener is removed first, so no breakpoint events reach the manager while the rest
		// of cleanup runs.
		getBreakpointManager().removeBreakpointListener(fWSABreakpointManager);

		super.doCleanup();
	}
}
