package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.XDIAttachingConnector;
import com.ibm.debug.xdi.client.XDITransformManager;
import com.ibm.debug.xdi.common.util.DbgTrace;

import java.io.IOException;
import java.net.Socket;

/**
 * XDIAttachingConnectorImpl connects to a debug engine that waits for the client
 * on a host and port, and returns the transform manager for that connection.
 */
public class XDIAttachingConnectorImpl implements XDIAttachingConnector
{
    /**
     * Attaches to the debug engine.
     * @param host the host the debug engine runs on
     * @param port the port the debug engine waits on (the XSL debug target passes the port
     *        in the second argument)
     * @return the transform manager of the new connection
     * @exception IOException if the engine cannot be reached (yet)
     */
    @Override
    public XDITransformManager attach(String host, String port)
        throws IOException, SecurityException
    {
        int portNumber;
        try
        {
            portNumber = Integer.parseInt(port.trim());
        }
        catch (NumberFormatException e)
        {
            throw new IOException("Bad port: " + port); //$NON-NLS-1$
        }
        if (DbgTrace.XDIListeningConnectorImpl)
        {
            DbgTrace.println("XDIAttachingConnectorImpl.attach() - connecting to " + host + ":" + portNumber);
        }
        Socket socket = new Socket(host, portNumber);
        return new XDITransformManagerImpl(socket);
    }
}
