package com.ibm.debug.xdi;

import com.ibm.debug.xdi.client.XDITransformManager;
import com.ibm.debug.xdi.client.impl.XDIAttachingConnectorImpl;
import com.ibm.debug.xdi.client.impl.XDIListeningConnectorImpl;
import com.ibm.debug.xdi.client.impl.XDITransformManagerImpl;

import java.net.Socket;

/**
 * The entry point of the XDI client: hands out the connectors that reach the
 * XSL debug engine, and the transform manager for a socket that is already
 * connected to it.
 */
public class XDIConnect
{
    private XDIConnect()
    {
    }

    /**
     * Returns a new connector that listens for connections from the debug engine.
     */
    public static XDIListeningConnector getListeningConnector()
    {
        return new XDIListeningConnectorImpl();
    }

    /**
     * Returns a new connector that attaches to a debug engine waiting for the client.
     */
    public static XDIAttachingConnector getAttachingConnector()
    {
        return new XDIAttachingConnectorImpl();
    }

    /**
     * Returns a transform manager that talks to the debug engine over the given socket.
     */
    public static XDITransformManager getTransformManager(Socket socket)
    {
        return new XDITransformManagerImpl(socket);
    }
}
