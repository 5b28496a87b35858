package com.ibm.debug.xdi.common.events;

/**
 * Reported when the connection to the debug engine has ended.
 */
public interface XDIDisconnectEvent extends XDIEvent
{
    /**
     * Returns the message that came with the disconnect, or null.
     */
    public String getMessage();

    /**
     * Returns true if the connection ended because of an error.
     */
    public boolean isError();
}
