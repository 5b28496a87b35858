package com.ibm.debug.pdt.internal.core.model;

/**
 * Listener for the events of a debuggee thread.
 */
public interface IThreadEventListener extends IModelEventListener
{
	public void expressionLocalAdded(ExpressionAddedEvent event);

	public void threadChanged(ThreadChangedEvent event);

	public void threadEnded(ThreadEndedEvent event);

	public void threadStopped(ThreadStoppedEvent event);
}
