package com.ibm.debug.xdi.common.events;

/**
 * A message the debug engine asks the client to write to its log.
 */
public interface XDILogEvent extends XDIEvent
{
    /**
     * Returns the text to log.
     */
    public String getMessage();
}
