package com.ibm.etools.iseries.subsystems.qsys.comm;

/**
 * Told of the interactive job events of the connections: connect, command completed and
 * disconnect. Listeners register with RSEInteractiveJobHandler.
 */
public interface IInteractiveJobListener
{
	public void eventOccured(InteractiveJobEvent event);
}
