package com.ibm.debug.idebug.product.installer;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.ui.PlatformUI;
import org.eclipse.update.core.BaseInstallHandler;
import org.eclipse.update.core.ContentReference;
import org.eclipse.update.core.IFeatureContentConsumer;
import org.eclipse.update.core.IFeatureContentProvider;
import org.eclipse.update.core.INonPluginEntry;
import org.eclipse.update.core.IVerificationListener;
import org.eclipse.update.core.Utilities;

/**
 * Custom install handler to handle installation of Debugger Engine on AIX platforms
 */
public class EngineInstallHandler extends BaseInstallHandler {

    /**
     * Identifier of the archive reference holding the engine image. nonPluginDataDownloaded
     * matches it exactly.
     */
    private static final String     ENGINE_INSTALLATION_ZIP_FILE  = 
        "engine/AIX/PPC/ibmdebugger.zip";      //$NON-NLS-1$
    /**
     * Fileset names passed to installp after the image has been extracted.
     */
    private static final String[]   ENGINE_INSTALLATION_FILE_SET  = {"ibmdebugger.engine"}; //$NON-NLS-1$
    private static final String     ROOT_USER_NAME                = "root"; //$NON-NLS-1$
    /**
     * Checked only when the user name cannot be determined.
     */
    private static final String     ROOT_USER_ID                  = "0";    //$NON-NLS-1$

    private static final String     SYSTEM_TEMP_PROPERTY          = "java.io.tmpdir";//$NON-NLS-1$
    private static final String     SYSTEM_TEMP_DEFAULT           = "/tmp"; //$NON-NLS-1$
    private static final String     TEMP_DIRECTORY_PREFIX         = "engine";//$NON-NLS-1$
    private static final String     TEMP_DIRECTORY_SUFFIX         = "image"; //$NON-NLS-1$
    
    private File                    engineInstallImage            = null;
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.update.core.BaseInstallHandler#installInitiated()
     */
    public void installInitiated() throws CoreException {
        // Compared against lowercase literals, case-sensitive. Any other OS or architecture aborts
        // before the user checks.
        super.installInitiated();
        
        
        // Only supported on AIX platforms
        if (!Platform.getOS().equals("aix") ||      //$NON-NLS-1$ 
            !Platform.getOSArch().equals("ppc")) {  //$NON-NLS-1$
            // Only AIX is supported
            throw Utilities.newCoreException(
                Messages.getString("EngineInstallHandler.0"),   //$NON-NLS-1$
                (Throwable) null
            );
        }

        // Need to run as the 'root' user since installing software at system level
        String userName = InstallerUnixUtilities.getUserName();
        String userId = InstallerUnixUtilities.getUserId();
        // The name check takes precedence. The numeric id is consulted only when the name is null,
        // and the user is asked only when both are unknown.
        if (userName != null) {
            // The name is compared case-insensitively by lowercasing it first.
            if (!userName.toLowerCase().equals(ROOT_USER_NAME)) {
                // Only root user is supported
                throw Utilities.newCoreException(
                    Messages.getString("EngineInstallHandler.1"),   //$NON-NLS-1$
                    (Throwable) null
                );
            }
        }
        else if (userId != null) {
            if (!userId.equals(ROOT_USER_ID)) {
                // Only root user is supported
                throw Utilities.newCoreException(
                    Messages.getString("EngineInstallHandler.1"),   //$NON-NLS-1$
                    (Throwable) null
                );
            }            
        }
        else {
            // Asks on the active workbench window's shell. The install is aborted when
            // openQuestion returns true.
            final boolean result = MessageDialog.openQuestion(
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
                Messages.getString("EngineInstallHandler.2"),       //$NON-NLS-1$
                Messages.getString("EngineInstallHandler.3")        //$NON-NLS-1$
            );
            if (result) {
                // Only root user is supported
                throw Utilities.newCoreException(
                    Messages.getString("EngineInstallHandler.4"),   //$NON-NLS-1$
                    (Throwable) null
                );
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.update.core.BaseInstallHandler#nonPluginDataDownloaded(org.eclipse.update.core.INonPluginEntry[], org.eclipse.update.core.IVerificationListener)
     */
    public void nonPluginDataDownloaded(INonPluginEntry[] nonPluginData, IVerificationListener verifier) throws CoreException {
        // A null or empty array fails before the content provider is consulted.
        super.nonPluginDataDownloaded(nonPluginData, verifier);
        
        // Validate
        if (nonPluginData == null || nonPluginData.length == 0) {
            // Engine installable image is missing from plugin entries
            throw Utilities.newCoreException(
                Messages.getString("EngineInstallHandler.9"),   //$NON-NLS-1$
                (Throwable) null
            );
        }
        
        // Obtain the engine installation image zip file
        IFeatureContentProvider provider = feature.getFeatureContentProvider();
        
        // Check all NonPluginEntries
        for (int i = 0; i < nonPluginData.length; i++) {
            INonPluginEntry entry = nonPluginData[i];
            
            if (entry != null) {
                ContentReference[] entryContext = provider.getNonPluginEntryArchiveReferences(entry, monitor);
                
                // Compare each entryContext ID if found
                for (int j = 0; j < entryContext.length; j++) {
                    ContentReference context = entryContext[j];
                    
                    if (context != null) {
                        String id = context.getIdentifier();
                        
                        if (id != null && id.equals(ENGINE_INSTALLATION_ZIP_FILE)) {
                            try {
                                // Get the image file if found
                                engineInstallImage = context.asFile();
                                // break leaves only the inner loop. The outer loop continues, so a
                                // later matching entry replaces engineInstallImage.
                                break;
                            }
                            catch (IOException e) {
                                // Unable to unpack the engine installable image
                                throw Utilities.newCoreException(
                                    Messages.getString("EngineInstallHandler.9"),   //$NON-NLS-1$
                                    e
                                );
                            }
                        }
                    }
                }
            }
        }
        
        // Fail if the engine archive was not found
        if (engineInstallImage == null) {
            // Engine installable image is missing from plugin entries
            throw Utilities.newCoreException(
                Messages.getString("EngineInstallHandler.9"),   //$NON-NLS-1$
                (Throwable) null
            );
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.update.core.BaseInstallHandler#completeInstall(org.eclipse.update.core.IFeatureContentConsumer)
     */
    public void completeInstall(IFeatureContentConsumer consumer) throws CoreException {
        super.completeInstall(consumer);
        
        // Default temp directory for the installation image
        File systemTempDirectory = new File(
            System.getProperty(SYSTEM_TEMP_PROPERTY, SYSTEM_TEMP_DEFAULT)
        );
        
        File installable = null;
        // ZipException is caught before IOException because it is a subclass; the other order
        // would leave its handler unreachable.
        ZipFile zipfile = null;
        
        try {
            // Open the engine image and verify enough space exists for installation to proceed
            zipfile = new ZipFile(engineInstallImage);
            // imageSize is in bytes and is divided by 1024 for the comparison. For example,
            // 5,000,000 bytes gives 4882 KB. The prompt is skipped when either size is -1.
            long imageSize = InstallerUtilities.getUncompressedSize(zipfile);
            long imageSizeKBytes = imageSize/1024;
            long freeSpace = InstallerUnixUtilities.getAvailableSpace(systemTempDirectory);
            
            if ((imageSize != -1) && (freeSpace != -1) && (freeSpace < imageSizeKBytes)) {
                // Only display prompt dialog if enough space not available and size was determined
                final PromptTempLocationDialog dialog = new PromptTempLocationDialog(
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
                    new Path(systemTempDirectory.getPath()).toOSString(),
                    imageSizeKBytes
                );
                // Cancelling becomes an IOException, which is reported through the generic install
                // error below.
                if (dialog.open() == SWT.CANCEL) {
                    // Operation cancelled by user so throw an exception to be caught by the installer
                    throw new IOException(Messages.getString("EngineInstallHandler.5"));   //$NON-NLS-1$
                }
                else {
                    // Update the temp directory where the image file will be stored
                    systemTempDirectory = dialog.getDirectory();
                }
            }
            
            // Create a temp file...
            installable = File.createTempFile(TEMP_DIRECTORY_PREFIX, TEMP_DIRECTORY_SUFFIX, systemTempDirectory);
            //...and convert it to a folder to hold the image
            if (!installable.delete() || !installable.mkdirs()) {
                // Either step failing aborts. On success, the unique name chosen by createTempFile
                // is reused as the extraction folder.
                throw new IOException(Messages.getString("EngineInstallHandler.6"));   //$NON-NLS-1$
            }
            
            // Unzip the engine image into the target folder
            InstallerUtilities.extractZip(zipfile, installable);
            
            // Convert the folder to a path
            Path imageSource = new Path(installable.getPath()); 
            
            // Install the fileset included within the installable image
            IStatus result = InstallerUnixUtilities.installp(imageSource, ENGINE_INSTALLATION_FILE_SET);
            // A null status is treated as success.
            if (result != null && !result.isOK()) {
                // Failed to complete installation
                throw new CoreException(result);
            }
        }
        catch (ZipException e) {
            // Failed to extract the engine image
            throw Utilities.newCoreException(
                Messages.getString("EngineInstallHandler.7"),   //$NON-NLS-1$
                e
            );
        }
        catch (IOException e) {
            // Generic install error
            throw Utilities.newCoreException(
                Messages.getString("EngineInstallHandler.8"),   //$NON-NLS-1$
                e
            );
        } finally {
            // Always attempt to clean up any temporary files
            if (installable != null && installable.exists()) {
                // The extracted folder is removed whether installp succeeded or not. Close
                // failures are ignored so they do not replace the exception already in flight.
                InstallerUtilities.recursiveDelete(installable);
            }
            if (zipfile != null) {
                try {zipfile.close();} catch (IOException e) {}
            }
        }
    }
}
