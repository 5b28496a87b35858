/*
 * Callbacks for a debug engine's listeners, one per engine event kind; each receives its own event
 * type, and an implementation can be passed to IDebugEventProvider.addListener as an
 * IModelEventListener.
 */
package com.ibm.debug.pdt.internal.core.model;

/**
 * Listener for the events of a debug engine.
 */
public interface IDebugEngineEventListener extends IModelEventListener
{
	public void processAdded(ProcessAddedEvent event);

	public void debugEngineTerminated(DebugEngineTerminatedEvent event);

	public void errorOccurred(ErrorOccurredEvent event);

	public void messageReceived(MessageReceivedEvent event);

	public void modelStateChanged(ModelStateReadyEvent event);

	public void commandLogResponse(DebugEngineCommandLogResponseEvent event);
}
