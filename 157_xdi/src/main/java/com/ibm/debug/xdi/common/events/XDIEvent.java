package com.ibm.debug.xdi.common.events;

/**
 * An event reported by the debug engine. Events arrive in sets through
 * XDIEventListener.eventNotify.
 */
public interface XDIEvent
{
}
