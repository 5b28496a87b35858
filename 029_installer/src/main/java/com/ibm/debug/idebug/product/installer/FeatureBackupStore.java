package com.ibm.debug.idebug.product.installer;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Keeps copies of the files that an install is about to overwrite, in a backup folder, so the
 * files that were there before stay available if the install must be undone.
 */
public class FeatureBackupStore {

    /**
     * The folder holding the backups.
     */
    protected File backupDirectory = null;

    /**
     * Number of backups taken, used to give each backup its own sub-folder.
     */
    protected int count = 0;

    /**
     * @param backupDirectory the folder to keep the backups in; created when the first backup
     * is taken
     */
    public FeatureBackupStore(File backupDirectory) {
        if (backupDirectory == null) {
            throw new NullPointerException();
        }
        this.backupDirectory = backupDirectory;
    }

    /**
     * Backs up a file if it exists; a file that does not exist needs no backup.
     * 
     * @param file the file about to be overwritten
     * @param monitor progress monitor, may be null
     * @param move true to move the file into the store, false to copy it and leave it in place
     * @return the backup copy, or null if the file did not exist
     * @throws IOException if the backup cannot be written
     */
    public synchronized File backup(File file, IProgressMonitor monitor, boolean move) throws IOException {
        if (file == null || !file.isFile()) {
            return null;
        }
        File backup = new File(new File(backupDirectory, String.valueOf(count++)), file.getName());
        if (move) {
            File parent = backup.getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException(parent.getPath());
            }
            if (file.renameTo(backup)) {
                return backup;
            }
            InstallerUtilities.copy(file, backup, monitor, true);
            if (!file.delete()) {
                throw new IOException(file.getPath());
            }
            return backup;
        }
        InstallerUtilities.copy(file, backup, monitor, true);
        return backup;
    }
}
