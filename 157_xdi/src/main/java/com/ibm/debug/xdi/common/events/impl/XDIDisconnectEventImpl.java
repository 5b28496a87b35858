package com.ibm.debug.xdi.common.events.impl;

import com.ibm.debug.xdi.common.events.XDIDisconnectEvent;

/**
 * Reported when the debug engine connection ended (driver terminated, request 58).
 * The request data holds the error flag ("0" for a normal end) and the message.
 */
public class XDIDisconnectEventImpl implements XDIDisconnectEvent
{
    private final boolean m_error;
    private final String m_message;

    public XDIDisconnectEventImpl(String[] data)
    {
        m_error = data != null && data.length > 0 && data[0] != null && !data[0].equals("0");
        m_message = data != null && data.length > 1 ? data[1] : null;
    }

    public String getMessage()
    {
        return m_message;
    }

    public boolean isError()
    {
        return m_error;
    }
}
