package com.ibm.etools.iseries.subsystems.qsys.comm;

import org.eclipse.rse.core.model.IHost;

/**
 * Carries one interactive job notification for a connection. The type is one of the three
 * constants above. Listeners match the connection by identity, so it must be the same IHost
 * instance.
 */
public class InteractiveJobEvent
{
    public final static String copyright = "(c) Copyright Sample Software Ltd 2002, 2003."; //$NON-NLS-1$

    /**
     * Constant for connect event type
     */
    public final static int CONNECT_EVENT = 1;
    /**
     * Constant for command completed type
     */
    public final static int COMMAND_COMPLETED_EVENT = 2;
    /**
     * Constant for disconnect event type
     */
    public final static int DISCONNECT_EVENT = 3;

    private int _eventType;
    private IHost _connection;

    /**
     * Constructor for InteractiveJobEvent
     * @param eventType
     * @param connection
     */
    public InteractiveJobEvent(int eventType, IHost connection)
    {
        _eventType = eventType;
        _connection = connection;
    }

    /**
     * Get event type
     * @return the event type
     */
    public int getEventType()
    {
        return _eventType;
    }

    public IHost getSystemConnection()
    {
        return _connection;
    }
}
