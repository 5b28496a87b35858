/*
 * Stands in as the debug target of a launch while a remote debug request is handled, and holds the
 * request handler so getHandler can return it. Apart from termination it does nothing: it reports
 * no threads and no process, cannot suspend, resume or disconnect, and ignores breakpoint changes.
 * Its name is the requested program file once the handler has its listener info.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.egl.common.core.EGLBreakpoint;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;

/**
 * Placeholder target of a launch started for a remote debug request. It carries the request's
 * handler until the real interpretive target takes the request over and removes it (see
 * EGLIntDebugTarget.handleListenerDebugTarget). It has no threads.
 */
public class EGLRemoteDummyDebugTarget implements IDebugTarget {

	private final ILaunch fLaunch;
	private final EGLRemoteDebugRequestHandler fHandler;
	/**
	 * False until terminate is called, and canTerminate is its negation; because terminate checks
	 * it first, a second terminate fires no event.
	 */
	private boolean fIsTerminated;

	public EGLRemoteDummyDebugTarget(ILaunch launch, EGLRemoteDebugRequestHandler handler) {
		fLaunch = launch;
		fHandler = handler;
	}

	public EGLRemoteDebugRequestHandler getHandler() {
		return fHandler;
	}

	public IProcess getProcess() {
		return null;
	}

	public IThread[] getThreads() {
		return new IThread[0];
	}

	public boolean hasThreads() {
		return false;
	}

	/**
	 * The program the remote caller asked for, once the request has been read.
	 */
	public String getName() {
		// Either the handler or its listener info may be null, and in both cases the name is
		// empty.
		if (fHandler != null && fHandler.getListenerInfo() != null) {
			return fHandler.getListenerInfo().getProgramFile();
		}
		return ""; //$NON-NLS-1$
	}

	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		return breakpoint instanceof EGLBreakpoint;
	}

	public String getModelIdentifier() {
		return "com.ibm.debug.egl.interpretive"; //$NON-NLS-1$
	}

	public IDebugTarget getDebugTarget() {
		return this;
	}

	public ILaunch getLaunch() {
		return fLaunch;
	}

	public boolean canTerminate() {
		return !isTerminated();
	}

	public boolean isTerminated() {
		return fIsTerminated;
	}

	public void terminate() {
		if (!fIsTerminated) {
			fIsTerminated = true;
			// The TERMINATE event goes out through the debug plug-in's event set so that listeners
			// such as the debug views can update.
			DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { new DebugEvent(this, DebugEvent.TERMINATE) });
		}
	}

	public boolean canResume() {
		return false;
	}

	public boolean canSuspend() {
		return false;
	}

	public boolean isSuspended() {
		return false;
	}

	public void resume() {
	}

	public void suspend() {
	}

	public void breakpointAdded(IBreakpoint breakpoint) {
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	public boolean canDisconnect() {
		return false;
	}

	public void disconnect() {
	}

	public boolean isDisconnected() {
		return false;
	}

	public boolean supportsStorageRetrieval() {
		return false;
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) {
		return null;
	}

	/**
	 * Only its own two types adapt to it; there is no fallback to any other adapter lookup, so
	 * every other request returns null.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IDebugTarget.class || adapter == EGLRemoteDummyDebugTarget.class) {
			return this;
		}
		return null;
	}
}
