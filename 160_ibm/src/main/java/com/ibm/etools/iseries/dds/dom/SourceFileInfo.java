package com.ibm.etools.iseries.dds.dom;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * What the model knows of the source member it was read from: the connection to the system it
 * belongs to.
 */
public interface SourceFileInfo
{
    /**
     * @return the connection the source's references are resolved on; null if none is set
     */
    IBMiConnection getConnection();

    /**
     * Set the connection the source's references are resolved on.
     */
    void setConnection(IBMiConnection connection);
}
