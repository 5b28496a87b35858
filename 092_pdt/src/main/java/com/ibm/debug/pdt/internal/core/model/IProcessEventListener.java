/*
 * Callbacks for a debuggee process's listeners: modules, breakpoints, expressions and threads
 * added, the process stopping, detaching or ending, and program error or output.
 */
package com.ibm.debug.pdt.internal.core.model;

/**
 * Listener for the events of a debuggee process.
 */
public interface IProcessEventListener extends IModelEventListener
{
	public void moduleAdded(ModuleAddedEvent event);

	public void breakpointAdded(BreakpointAddedEvent event);

	public void processStopped(ProcessStoppedEvent event);

	/**
	 * Process-level counterpart of IThreadEventListener.expressionLocalAdded; both receive an
	 * ExpressionAddedEvent.
	 */
	public void expressionAdded(ExpressionAddedEvent event);

	public void processDetached(ProcessDetachedEvent event);

	public void processEnded(ProcessEndedEvent event);

	public void programError(ProcessPgmError event);

	public void programOutput(ProcessPgmOutput event);

	public void threadAdded(ThreadAddedEvent event);
}
