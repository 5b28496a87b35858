package com.ibm.debug.pdt.internal.core.model;

/**
 * Detaches from a process once it has stopped: added to a running process before it is asked
 * to stop, it detaches with its detach type when the stop arrives, and then stops listening.
 */
public class DetachHandler implements IProcessEventListener
{
	private final byte fDetachType;

	public DetachHandler(int detachType)
	{
		fDetachType = (byte) detachType;
	}

	public void processStopped(ProcessStoppedEvent event)
	{
		event.getProcess().removeEventListener(this);
		try {
			event.getProcess().detach(fDetachType);
		} catch (EngineRequestException e) {
			// the detach failed: the process stays attached
		}
	}

	public void moduleAdded(ModuleAddedEvent event) {}

	public void breakpointAdded(BreakpointAddedEvent event) {}

	public void expressionAdded(ExpressionAddedEvent event) {}

	public void processDetached(ProcessDetachedEvent event) {}

	public void processEnded(ProcessEndedEvent event) {}

	public void programError(ProcessPgmError event) {}

	public void programOutput(ProcessPgmOutput event) {}

	public void threadAdded(ThreadAddedEvent event) {}
}
