package com.ibm.debug.xdi;

import com.ibm.debug.xdi.client.XDITransformManager;

import java.io.IOException;

/**
 * A XDIConnector which can be used to attach to a running XSL transformation.
 */
public interface XDIAttachingConnector extends XDIConnector
{
    /**
     * Interface fields are implicitly static and final, so every implementation shares this
     * string; the NON-NLS marker keeps it out of translation.
     */
    public static final String IBMCopyRight =
            "(C) Copyright Sample Vendor 2004. All rights reserved."; //$NON-NLS-1$

    /**
     * Attach to a suspended XSL transformation.
     * @param address A connection string used in attaching to the transform.
     * @param password A security password, or null for no password.
     * @returns A transportation handler.
     */
    public XDITransformManager attach(String address, String password)
        throws IOException, SecurityException;
}
