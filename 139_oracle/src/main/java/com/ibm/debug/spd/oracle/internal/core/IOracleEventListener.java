package com.ibm.debug.spd.oracle.internal.core;

/**
 * Receives the events of an Oracle debug session ("started", "resumed step",
 * "suspended breakpoint", "terminated" ...) queued by the debug thread.
 */
public interface IOracleEventListener
{
	public void handleEvent(String event);
}
