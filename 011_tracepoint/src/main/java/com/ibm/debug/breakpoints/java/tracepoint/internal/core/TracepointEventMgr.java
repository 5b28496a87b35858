package com.ibm.debug.breakpoints.java.tracepoint.internal.core;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Passes the errors of tracepoint evaluations to the registered error listeners.
 *
 * @see ITracepointErrorListener
 */
public class TracepointEventMgr {

	// the single manager shared by the tracepoint delegate and the plug-in
	public static final TracepointEventMgr EVENT_MGR = new TracepointEventMgr();

	private ListenerList<ITracepointErrorListener> fErrorListeners = new ListenerList<ITracepointErrorListener>();

	private TracepointEventMgr() {
	}

	public void addErrorListener(ITracepointErrorListener listener) {
		fErrorListeners.add(listener);
	}

	public void removeErrorListener(ITracepointErrorListener listener) {
		fErrorListeners.remove(listener);
	}

	/**
	 * Tells every listener of an error while the tracepoint snippet ran.
	 *
	 * @param breakpoint - breakpoint that the error occured on
	 * @param title - title for the dialog box
	 * @param detail - error text or stacktrace to display
	 */
	public void notifyTracepointRuntimeError(IBreakpoint breakpoint, String title, String detail) {
		for (ITracepointErrorListener listener : fErrorListeners) {
			listener.tracepointHasRuntimeError(breakpoint, title, detail);
		}
	}
}
