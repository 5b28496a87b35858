package com.ibm.etools.iseries.projects.internal.transfers;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.resources.SaveFileTransfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class BinaryObjectSaveFileTransfer extends SaveFileTransfer
{
    /**
     * Class constructor.
     * 
     * @param connection       The local connection object.
     */
    public BinaryObjectSaveFileTransfer(IBMiConnection connection)
    {
        super(connection);
    }
    
    /**
     * Upload the save file, via a preallocated IFS file object.
     * 
     * @param localFilePath The path of the file to upload.
     * @param remoteFileName The name of the remote save file.
     * @throws SystemMessageException If an error is occurred during the transfer then
     *         a SystemMessageException will be thrown, containing the error message.
     */
    public void uploadSavf(String localFilePath, String remoteFileName) throws SystemMessageException
    {
        SystemMessage errorMessage = null;       
        String remoteFilePath;
        
        // Get the user preferences work directory.
        String workingDirectoryPath = connection.getCommandSubSystem().getUserPreferencesIFSDirectory();
        
        // Create the name of the temporary file, it is identical in name and extension to the IFS target file.
        remoteFilePath = workingDirectoryPath + remoteFileName + ".FILE";
        
        AS400 as400 = connection.getAS400ToolboxObject();
        IFSFile targetFile = new IFSFile(as400, remoteFilePath);
        
        // Delete the existing file 
        errorMessage = deleteIFSFile(errorMessage, remoteFilePath, targetFile);
        
        // Open the local file input stream.
        FileInputStream inputStream = null;
        File localFile = new File(localFilePath);
        try {
            inputStream = new FileInputStream(localFile);
        } catch (FileNotFoundException exc)
        {
            // EVFF1106 marks a failure to open the local file. EVFF1107 marks failures on the IFS
            // side.
            String msg = NLS.bind(QSYSResources.MSG_SAVEFILE_LOCAL_ERROR, localFilePath, exc.getLocalizedMessage());
            String msgDetails = NLS.bind(QSYSResources.MSG_SAVEFILE_LOCAL_ERROR, exc.getClass().getName());
            errorMessage = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "EVFF1106", IStatus.ERROR, msg, msgDetails);
            String logMessage = NLS.bind("Unexpected local save file error. The local file {0} was not found.", localFilePath);
            log(logMessage, exc);
        }
        
        // If no errors so far, then write to the IFS stream.
        if (errorMessage == null)
        {
            IFSFileOutputStream target = null; 
            String targetName = remoteFilePath;
            // This is 256 * 1024 = 262144 bytes per read and write.
            int CHUNKSIZE = 256*1024;
            try {
                
                // Open the IFS output stream.
                as400 = connection.getAS400ToolboxObject();
                // The false argument opens without appending, so writing starts at the beginning
                // of the file. The share option is passed through unchanged.
                target = new IFSFileOutputStream(as400, targetName, -4, false);
             
                // Transfer the file.
                byte[] buffer = new byte[CHUNKSIZE];
                int bytesRead = inputStream.read(buffer);
                // read returns -1 at end of input, which ends the loop. It returns 0 only for an
                // empty buffer, and this buffer is 262144 bytes.
                while (bytesRead > 0) {
                    target.write(buffer, 0, bytesRead);
                    bytesRead = inputStream.read(buffer);
                }
            } catch (Exception exc)
            {
                String msg = NLS.bind(QSYSResources.MSG_SAVEFILE_UPLOAD_ERROR, remoteFilePath, exc.getLocalizedMessage());
                String msgDetails = NLS.bind(QSYSResources.MSG_SAVEFILE_UPLOAD_ERROR, exc.getClass().getName());
                errorMessage = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "EVFF1107", IStatus.ERROR, msg, msgDetails);
                QSYSSubSystemPlugin.logError("Unexpected error uploading to " + targetName, exc);  
            } finally {
                
                // Close the streams.
               closeIFSOutputStream(target);
               closeFileInputStream(inputStream);
            }
        }
        else
        {
            // The local file may have been opened even though an earlier step failed.
            closeFileInputStream(inputStream);
        }
        
        // An error occurred, throw an exception
        if (errorMessage != null)
            throw new SystemMessageException(errorMessage);
    }
    
    /**
     * Download the save file to a local file.
     * 
     * @param localFilePath The path of the file to download to.
     * @param remoteFilePath The path of the save file to download.
     * @param monitor The progress monitor.
     * @return The local file of the downloaded raw file.
     */
    public File downloadSavf(String localFilePath, String remoteFilePath, IProgressMonitor monitor) throws SystemMessageException
    {
        // Create the IFS file input stream.
        AS400 system = connection.getAS400ToolboxObject();
        IFSFile sourceFile = new IFSFile(system, remoteFilePath);
        File targetFile = new File(localFilePath);
        // A failed open here only logs and returns null. The method then throws after cleanup.
        IFSFileInputStream sourceStream = openIFSInputStream(sourceFile);
        transferException = null;
        
        // Open the local output file.  
        FileOutputStream targetStream = openFileOutputStream(targetFile);
        
        // Create a byte array for efficient transfer.
        if (sourceStream != null && targetStream != null)
        {
            int CHUNK_SIZE = 256*1024;
            byte[] buffer = new byte[CHUNK_SIZE];
            
            // Transfer the data in CHUNK_SIZE blocks.
            int bytesRead = readIFSInputStream(sourceStream, buffer);
            while (bytesRead > 0 && transferException == null) {
                // Write failures are logged and recorded, which ends the copy.
                writeFileOutputStream(targetStream, buffer, bytesRead);
                bytesRead = readIFSInputStream(sourceStream, buffer);
            }
        }
        boolean transferFailed = sourceStream == null || targetStream == null || transferException != null;
                
        // Close the local output file.
        if (targetStream != null)
        {
            // closeFileOutputStream does not check for null, so the check above is required.
            closeFileOutputStream(targetStream);
            targetStream = null;
        }
        
        // Close the IFS file input stream.
        if (sourceStream != null)
        {
            // closeIFSInputStream does not check for null, so the check above is required.
            closeIFSInputStream(sourceStream);
            sourceStream = null;
        }

        if (transferFailed)
        {
            transferException = null;
            throw new SystemMessageException(new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "EVFF1107", IStatus.ERROR, "Error downloading " + remoteFilePath + " to " + localFilePath));
        }

        return targetFile;
    }
    
    /**
     * Delete the temporary IFS version of the save file in the
     * user preferences work directory.
     * 
     * @param saveFileName The name of the save file to delete.
     * @return true if the file was deleted; false otherwise.
     */
    public boolean deleteTempSavf(String saveFileName) throws SystemMessageException
    {
        // Build the path of the IFS version in the work directory.
        String workingDirectoryName = connection.getCommandSubSystem().getUserPreferencesIFSDirectory();        
        // This must match the name uploadSavf builds: working directory + save file name +
        // ".FILE".
        String qualifiedSavfName = workingDirectoryName + saveFileName + ".FILE";

        AS400 as400 = null;
        try {
            as400 = connection.getAS400ToolboxObject();
        } catch (SystemMessageException exc)
        {
            log("Exception getting toolbox.", exc);
            // The failure is logged here and still passed to the caller. Delete failures below are
            // only logged.
            throw exc;
        }
        
        // Delete the IFS version.
        boolean isDeleted = false;
        IFSFile savfFile = new IFSFile(as400, qualifiedSavfName);
        try {
            // The method returns false when the file is not deleted or delete throws IOException.
            isDeleted = savfFile.delete();
        } catch (IOException e) {
            log("Exception deleting temporary file.", e);
        }
        return isDeleted;
    }

    /*-----------------------------------------
     * Private utility methods
     *-----------------------------------------*/
    
    private SystemMessage deleteIFSFile(SystemMessage errorMessage, String remoteFilePath, IFSFile targetFile) {
        try {
            // The result of delete is ignored, so a file that stays in place without an exception
            // is not reported. The upload then overwrites it from the start.
            if (targetFile.exists())
              targetFile.delete();  
        } catch (Exception e)
        {
            String message = NLS.bind(QSYSResources.MSG_SAVEFILE_UPLOAD_ERROR, remoteFilePath, e.getLocalizedMessage());
            String messageDetails = NLS.bind(QSYSResources.MSG_SAVEFILE_UPLOAD_ERROR, e.getClass().getName());
            errorMessage = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "EVFF1107", IStatus.ERROR, message, messageDetails);
            QSYSSubSystemPlugin.logError("Unexpected error uploading to " + remoteFilePath, e);
        }
        // This is the caller's message unless an exception replaced it with EVFF1107.
        return errorMessage;
    }
    
    private FileOutputStream openFileOutputStream(File targetFile)
    {
        // Create the local output file.  Recreate the directory to make sure it exists.
        File parentDirectory = targetFile.getParentFile();
        // The mkdirs result is ignored. An existing directory makes it return false, and the open
        // below reports any real problem.
        parentDirectory.mkdirs();   
        FileOutputStream targetStream = null;
        try {
            // An existing local file is truncated. A null return means the open failed and was
            // logged.
            targetStream = new FileOutputStream(targetFile);
        } catch (FileNotFoundException e) {
            log("Local output file was not found.", e);
        }
        return targetStream;
    }
    
    private IFSFileInputStream openIFSInputStream(IFSFile sourceFile) {
        IFSFileInputStream sourceStream = null;
        try {
            sourceStream = new IFSFileInputStream(sourceFile);
        } catch (AS400SecurityException e) {
            log("Exception opening IFS file for input.", e);
        } catch (IOException e) {
            log("Exception opening IFS file for input.", e);
        } 
        return sourceStream;
    }
    
    private void closeFileInputStream (FileInputStream inputStream) {
        try {
            if (inputStream != null)
                inputStream.close();
        } catch (IOException exc) {
            log("Exception closing local input file.", exc);
        }
    }
    
    private void closeFileOutputStream(FileOutputStream targetStream)
    {
        try {
            targetStream.close();
        } catch (IOException e) {
            log("Exception closing local output file.", e);
        }
    }
    
    private void closeIFSOutputStream (IFSFileOutputStream target) {
        try {
            if (target != null)
                target.close();
        } catch (IOException exc) {
            log("Exception closing IFS output file.", exc);
        }
    }
    
    private void closeIFSInputStream(IFSFileInputStream sourceStream) {
        try {
            sourceStream.close();
        } catch (IOException e) {
            log("Exception closing IFS input file.", e);
        }
    }
    
    private int readIFSInputStream(IFSFileInputStream sourceStream, byte[] buffer)
    {
        int bytesRead = 0;
        try {
            bytesRead = sourceStream.read(buffer);
        } catch (IOException e) {
            log("Exception reading IFS input file.", e);
            // Returning 0 ends the copy loop; the recorded exception marks it as a failure.
            transferException = e;
            bytesRead = 0;
        }
        return bytesRead;
    }
    
    private void writeFileOutputStream(FileOutputStream targetStream, byte[] buffer, int bytesRead)
    {
        try {
            targetStream.write(buffer, 0, bytesRead);
        } catch (IOException e) {
            log("Exception writing local output file.", e);
            transferException = e;
        }
    }

    private IOException transferException;
    
    private void log(String reason, Exception e) 
    {
        // Entries are logged under the projects plugin id. The user messages above use the qsys
        // subsystem id.
        String id = "com.ibm.etools.iseries.projects";        //$NON-NLS-1$
        IStatus status = new Status(IStatus.ERROR, id, reason, e);
        ProjectsPlugin.getDefault().getLog().log(status);
    }
}
