package com.ibm.etools.iseries.subsystems.qsys.resources;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * Moves save files between the local file system and a connection's system.
 */
public abstract class SaveFileTransfer
{
    /**
     * The connection whose system the save files go to and come from.
     */
    protected IBMiConnection connection;

    public SaveFileTransfer(IBMiConnection connection)
    {
        this.connection = connection;
    }

    /**
     * Uploads the local save file to the save file of the given name on the system.
     */
    public abstract void uploadSavf(String localFilePath, String remoteFileName) throws SystemMessageException;

    /**
     * Downloads the system's save file to the local path.
     * @return the local file
     */
    public abstract File downloadSavf(String localFilePath, String remoteFilePath, IProgressMonitor monitor) throws SystemMessageException;

    /**
     * Deletes the temporary save file the transfer made on the system.
     * @return whether it was deleted
     */
    public abstract boolean deleteTempSavf(String saveFileName) throws SystemMessageException;
}
