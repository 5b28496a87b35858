package com.ibm.debug.pdt.internal.core.model;

/**
 * Listener of a process for the code coverage and trace data the engine sends.
 */
public interface IProcessCCEventListener extends IModelEventListener
{
	public void codeCoverageData(ProcessCCEvent event);

	public void traceData(ProcessTraceEvent event);
}
