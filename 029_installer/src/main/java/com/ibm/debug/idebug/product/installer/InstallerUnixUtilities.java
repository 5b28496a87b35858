package com.ibm.debug.idebug.product.installer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Helpers for installing on UNIX systems: the current user and the native installp command.
 */
public class InstallerUnixUtilities {

    /**
     * Milliseconds allowed for the short user queries.
     */
    private static final int QUERY_TIMEOUT = 10000;

    private static final String COMMAND_USER_NAME = "id -un"; //$NON-NLS-1$
    private static final String COMMAND_USER_ID = "id -u";    //$NON-NLS-1$
    private static final String COMMAND_INSTALLP = "installp"; //$NON-NLS-1$

    /**
     * installp options: apply and commit (-a -c), install prerequisites (-g), expand file
     * systems if needed (-X), from the given device or directory (-d).
     */
    private static final String INSTALLP_OPTIONS = "-acgX"; //$NON-NLS-1$
    private static final String INSTALLP_DEVICE = "-d"; //$NON-NLS-1$

    /**
     * @return the login name of the current user, or null if it cannot be determined
     */
    public static String getUserName() {
        return runQuery(COMMAND_USER_NAME);
    }

    /**
     * @return the numeric id of the current user, or null if it cannot be determined
     */
    public static String getUserId() {
        return runQuery(COMMAND_USER_ID);
    }

    /**
     * Runs a command and returns the first line it prints, or null on any failure.
     */
    protected static String runQuery(String command) {
        try {
            CommandRunner runner = CommandRunner.exec(command, QUERY_TIMEOUT);
            if (runner.returnCode() != 0) {
                return null;
            }
            String output = readAll(runner.getStdOut()).trim();
            int end = output.indexOf('\n');
            if (end != -1) {
                output = output.substring(0, end).trim();
            }
            return output.length() == 0 ? null : output;
        } catch (Exception e) {
            InstallerUtilities.debug(command, IStatus.INFO, e);
            return null;
        }
    }

    /**
     * @return the space free for the current user in the directory, in kilobytes, or -1 if the
     * directory does not exist
     */
    public static long getAvailableSpace(File directory) {
        if (directory == null || !directory.exists()) {
            return -1;
        }
        return directory.getUsableSpace() / 1024;
    }

    /**
     * Installs filesets from an install image with the native installp command.
     * 
     * @param imageSource the folder holding the install image
     * @param filesets the names of the filesets to install
     * @return OK if installp succeeded, else an error status with its output
     */
    public static IStatus installp(IPath imageSource, String[] filesets) {
        List command = new ArrayList();
        command.add(COMMAND_INSTALLP);
        command.add(INSTALLP_OPTIONS);
        command.add(INSTALLP_DEVICE);
        command.add(imageSource.toOSString());
        for (int i = 0; i < filesets.length; i++) {
            if (filesets[i] != null) {
                command.add(filesets[i]);
            }
        }
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.redirectErrorStream(true);
            Process process = builder.start();
            String output = readAll(process.getInputStream());
            int rc = process.waitFor();
            InstallerUtilities.debug(output, IStatus.INFO);
            if (rc == 0) {
                return Status.OK_STATUS;
            }
            return new Status(IStatus.ERROR, Constants.ID_PLUGIN, rc,
                MessageFormat.format(Messages.getString("InstallerUnixUtilities.0"), //$NON-NLS-1$
                    new Object[] {String.valueOf(rc), output}), null);
        } catch (IOException e) {
            return new Status(IStatus.ERROR, Constants.ID_PLUGIN, 0, e.getMessage() == null ? COMMAND_INSTALLP : e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new Status(IStatus.CANCEL, Constants.ID_PLUGIN, 0, COMMAND_INSTALLP, e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString();
    }
}
