package com.ibm.debug.pdt.internal.core.model;

/**
 * An implementation of IDebugEngineEventListener whose methods do nothing, for listeners that are
 * interested in a few of the events only.
 */
public class DebugEngineEventAdapter implements IDebugEngineEventListener
{
	public void processAdded(ProcessAddedEvent event)
	{
	}

	public void debugEngineTerminated(DebugEngineTerminatedEvent event)
	{
	}

	public void errorOccurred(ErrorOccurredEvent event)
	{
	}

	public void messageReceived(MessageReceivedEvent event)
	{
	}

	public void modelStateChanged(ModelStateReadyEvent event)
	{
	}

	public void commandLogResponse(DebugEngineCommandLogResponseEvent event)
	{
	}
}
