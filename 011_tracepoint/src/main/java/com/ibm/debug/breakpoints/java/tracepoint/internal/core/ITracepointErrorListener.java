package com.ibm.debug.breakpoints.java.tracepoint.internal.core;

import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Class that listens for errors emitted from the tracepoint breakpoint delegate.
 *
 * @see TracepointEventMgr
 */
public interface ITracepointErrorListener {

	/**
	 * Handler for compile errors from evaluating breakpoint expression.
	 * 
	 * @param breakpoint - breakpoint that the error occured on
	 * @param title - title for the dialog box
	 * @param errors - errors to display
	 */
	public void tracepointHasCompiledError(IBreakpoint breakpoint, String title, String errors);
	
	/**
	 * Handler for errors that occured while the program was running.
	 * 
	 * @param breakpoint - current breakpoint that the exception was thrown
	 * @param title - title for the dialog box
	 * @param stacktrace - stacktrace to display
	 */
	public void tracepointHasRuntimeError(IBreakpoint breakpoint, String title, String stacktrace);
}
