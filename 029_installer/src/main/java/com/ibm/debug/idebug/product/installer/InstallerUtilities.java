package com.ibm.debug.idebug.product.installer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.PlatformUI;

/**
 * File and trace helpers shared by the install handlers.
 */
public class InstallerUtilities {

    /**
     * Debug option that turns on the tracing of the install steps.
     */
    private static final String DEBUG_OPTION = Constants.ID_PLUGIN + "/debug"; //$NON-NLS-1$

    private static final int BUFFER_SIZE = 8192;

    /**
     * The install runs headless when no workbench is running, e.g. an update run from the
     * command line; no dialog can be shown then.
     * 
     * @return true if no user interface is available
     */
    public static boolean isHeadless() {
        return !PlatformUI.isWorkbenchRunning();
    }

    /**
     * Traces a message at the given severity (an IStatus severity).
     */
    public static void debug(String message, int severity) {
        debug(message, severity, null);
    }

    /**
     * Traces a message at the given severity. Errors always go to the platform log; other
     * messages only when the debug option of the installer is set to true.
     * 
     * @param message the text to trace
     * @param severity an IStatus severity, e.g. IStatus.INFO or IStatus.ERROR
     * @param exception the exception that goes with the message, or null
     */
    public static void debug(String message, int severity, Throwable exception) {
        boolean tracing = "true".equalsIgnoreCase(Platform.getDebugOption(DEBUG_OPTION)); //$NON-NLS-1$
        if (severity != IStatus.ERROR && !tracing) {
            return;
        }
        ILog.of(InstallerUtilities.class).log(
            new Status(severity, Constants.ID_PLUGIN, 0, message == null ? "" : message, exception)); //$NON-NLS-1$
    }

    /**
     * Copies a file, creating the folders of the destination.
     * 
     * @param source the file to copy
     * @param destination the file to write
     * @param monitor progress monitor, may be null; a cancelled monitor stops the copy
     * @param overwrite whether an existing destination is replaced
     * @throws IOException if the copy fails, is cancelled, or the destination exists and may not
     * be replaced
     */
    public static void copy(File source, File destination, IProgressMonitor monitor, boolean overwrite) throws IOException {
        if (source == null || destination == null) {
            throw new NullPointerException();
        }
        if (monitor != null && monitor.isCanceled()) {
            throw new IOException(source.getPath());
        }
        if (destination.exists() && !overwrite) {
            throw new IOException(destination.getPath());
        }
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException(parent.getPath());
        }
        if (monitor != null) {
            monitor.subTask(destination.getPath());
        }
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * @return the sum of the uncompressed sizes of the entries, or -1 if a size is not known
     */
    public static long getUncompressedSize(ZipFile zipfile) {
        long size = 0;
        Enumeration entries = zipfile.entries();
        while (entries.hasMoreElements()) {
            long entrySize = ((ZipEntry) entries.nextElement()).getSize();
            if (entrySize == -1) {
                return -1;
            }
            size += entrySize;
        }
        return size;
    }

    /**
     * Extracts every entry of the zip file under the given folder, keeping the entries' paths.
     */
    public static void extractZip(ZipFile zipfile, File directory) throws IOException {
        String root = directory.getCanonicalPath() + File.separator;
        Enumeration entries = zipfile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            File target = new File(directory, entry.getName());
            if (!target.getCanonicalPath().startsWith(root)) {
                throw new IOException(entry.getName());
            }
            if (entry.isDirectory()) {
                if (!target.isDirectory() && !target.mkdirs()) {
                    throw new IOException(target.getPath());
                }
                continue;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException(parent.getPath());
            }
            InputStream in = zipfile.getInputStream(entry);
            OutputStream out;
            try {
                out = new FileOutputStream(target);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                try { in.close(); } finally { out.close(); }
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     * 
     * @return true if the file no longer exists
     */
    public static boolean recursiveDelete(File file) {
        if (file == null) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                recursiveDelete(children[i]);
            }
        }
        return file.delete() || !file.exists();
    }
}
