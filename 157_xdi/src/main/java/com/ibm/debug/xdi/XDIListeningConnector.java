package com.ibm.debug.xdi;

import com.ibm.debug.xdi.client.XDITransformManager;

import java.io.IOException;

/**
 * A XDIConnector which can be used to accept a remote connection.
 */
public interface XDIListeningConnector extends XDIConnector
{
    /**
     * As a static final String set from a literal, this is a compile-time constant, so code that
     * reads it gets the value inlined.
     */
    public static final String IBMCopyRight =
            "(C) Copyright Sample Vendor 2004. All rights reserved."; //$NON-NLS-1$

    /**
     * Listen for a connection from the debug engine.
     * @returns The listening address.
     */
    public String startListening()
        throws IOException;

    /**
     * Stop listening for connections from the debug engine.
     */
    public void stopListening()
        throws IOException;

    /**
     * Accept a connection from the debug engine.
     * @returns A transportation handler.
     */
    public XDITransformManager accept()
        throws IOException;
}
