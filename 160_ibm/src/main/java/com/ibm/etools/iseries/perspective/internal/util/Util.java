package com.ibm.etools.iseries.perspective.internal.util;

import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.ExtendedIllegalArgumentException;
import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.internal.ui.Messages;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.util.DBCSUtil;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Miscellaneous reusable utilities.
 * <p>
 */
public class Util {

    ////////////////////////////////////////////////////////////////
    // Constants.
    ////////////////////////////////////////////////////////////////

    public static final String copyright =
              "\u00a9 Copyright IBM Corp. 2002, 2006.  All Rights Reserved.";  //$NON-NLS-1$

    ////////////////////////////////////////////////////////////////
    // Member fields...
    ////////////////////////////////////////////////////////////////

	private static String newLineSeparator = null;

    ////////////////////////////////////////////////////////////////
    // Utility methods...
    ////////////////////////////////////////////////////////////////

    /**
     * Creates a new instance of a SystemMessage object
     * for an internal error.
     *
     * @param e The exception which occurred.
     * @param context Additional context information.
     */
    private static SystemMessage makeInternalError(Exception e, String context) {
        // The message's substitution arguments are the exception and then the context string, in
        // that order.
        SystemMessage m =
            MessageUtil.bind(
                "IPSP3001",
                IPSmessages.E_INTERNAL_ERROR,
                IPSmessages.E_INTERNAL_ERROR_DETAILS,
                4,
                new Object[] {e, context});
        return m;
    }

    /**
     * Creates a new instance of a SystemMessage object
     * for a CoreException error, using the IPSP3031 message.
     *
     * @param e The CoreException which occurred.
     */
    private static SystemMessage makeCoreException(CoreException e) {
        // The message's substitution arguments are the exception's message text and then the
        // exception itself.
        SystemMessage m =
            MessageUtil.bind(
                "IPSP3031",
                IPSmessages.E_CORE_EXCEPTION,
                IPSmessages.E_CORE_EXCEPTION_DETAILS,
                4,
                new Object[] {e.getMessage(), e});
        return m;
    }

    /**
     * Logs an internal error to the iSeries Project log file.
     * @param e The exception which occurred.
     * @param context Additional context information.
     * @return A SystemMessage corresponding to the error condition
     *             which was logged.
     */
    public static SystemMessage logInternalError(Exception e, String context) {
        SystemMessage m         = null;
        String        msg       = null;
        // With no context, only the level-one text is logged and an empty string stands in for the
        // context. With a context, the level-one and level-two texts are joined by a colon and two
        // spaces.
        if (context == null) {
            m = makeInternalError(e, "");
            msg = m.getLevelOneText();
        } else {
            m   = makeInternalError(e, context);
            msg = m.getLevelOneText() + ":  " + m.getLevelTwoText(); //$NON-NLS-1$
        }
        // The error is logged before the message is returned, so it is recorded even if the caller
        // ignores the result.
        ProjectsPlugin.out.logError(msg, e);
        return m;
    }

    /**
     * Logs an information message to the iSeries Project log file.
     * @param msg The message to be logged.
     */
    public static void logInfo(String msg) {
        ProjectsPlugin.out.logInfo(msg);
    }

    /**
     * Writes a trace line to the debug log of the iSeries Projects plug-in.
     * @param msg The line to be traced.
     */
    public static void trace(String msg) {
        ProjectsPlugin.logDebug(Util.class, msg);
    }

    /**
     * Logs an CoreException to the iSeries Project log file.
     * @param e The CoreException which occurred.
     * @return A SystemMessage corresponding to the error condition
     *             which was logged.
     */
    public static SystemMessage logCoreException(CoreException e) {
        SystemMessage m = makeCoreException(e);
        // This logs the raw exception message, not the text of the IPSP3031 message that is
        // returned to the caller.
        ProjectsPlugin.out.logError(e.getMessage(), e);
        return m;
    }

    /**
     * Throws a SystemMessageException containing information
     * about the original exception.  This also logs the
     * original exception using the iSeries Project logger.
     * @param e The Exception which occurred.
     */
    public static void throwInternalError(Exception e) throws SystemMessageException {
        // Logging happens before the throw, so the error is recorded even when a caller catches
        // and discards the SystemMessageException.
        SystemMessage m = logInternalError(e, null);
        throw new SystemMessageException(m);
    }

    /**
     * Throws a SystemMessageException containing information
     * about the original CoreException.  This also logs the
     * original exception using the iSeries Project logger.
     * @param e The CoreException which occurred.
     */
    public static void throwCoreException(CoreException e)  throws SystemMessageException {
        SystemMessage m = logCoreException(e);
        throw new SystemMessageException(m);
    }

    /**
	 * Returns the platform new-line separator, defaulting to "\n"
	 * if the line.separator property is not set.  The value is cached.
	 */
	public static String getNewLineSeparator() {
		// The first value read is kept for the life of the class, so later changes to
		// line.separator are not seen.
		if (newLineSeparator != null) {
			return newLineSeparator;
		}
		String separator = System.getProperty("line.separator"); //$NON-NLS-1$
		if (separator == null) {
     		separator = "\n"; //$NON-NLS-1$
     	}
     	newLineSeparator = separator;
     	return separator;
	}

    /**
     * Wrapper for WorkspaceModifyOperation which includes
     * UI and error handling.  The operation is run in the
     * given runnable context (not forked, cancelable), and
     * cancellation or errors are reported in dialogs.
     */
    public static void performWorkspaceModifyOperationWithUI(
                           IRunnableContext                  context,
                           IWorkspaceModifyOperationInstance operation,
                           String                            errorMessageID,
                           Shell                             shell) {

        // This adapts the caller's operation to a WorkspaceModifyOperation so that its resource
        // changes run as one workspace operation.
        WorkspaceModifyOperation op = new WorkspaceModifyOperation () {

            protected void execute(IProgressMonitor monitor)
                throws CoreException, InvocationTargetException, InterruptedException {
                try {
                    operation.executeOperation(monitor);
                } catch (SystemMessageException e) {
                    // Wrapped so that the message can be shown once the operation returns.
                    InvocationTargetException ex = new InvocationTargetException(e);
                    throw ex;

                } finally {

                    // done() runs whether the operation succeeds or fails, so the monitor is
                    // always closed.
                    monitor.done();
                }
            }
        };

        try {
            // The operation is not forked, so it runs on the calling thread. It is cancelable, and
            // WorkspaceModifyOperation turns an OperationCanceledException from the operation into
            // the InterruptedException handled below.
            context.run(false, true, op);

        } catch (InterruptedException e) {
            // Cancelled
            DialogUtil.showMessage(shell, IPSmessages.I_OPERATION_CANCELLED,
                                   IPSmessages.I_OPERATION_CANCELLED_DETAILS,
                                   1, null);
        } catch (InvocationTargetException e) {

            // Only a SystemMessageException cause keeps its own message, and any other Exception
            // becomes a generic internal-error dialog. A cause that is an Error or null shows no
            // dialog at all.
            Throwable t = e.getCause();
            if (t instanceof SystemMessageException) {
                DialogUtil.showMessage(shell, ((SystemMessageException) t).getSystemMessage());
            } else if (t instanceof Exception) {
                DialogUtil.showInternalError(shell, errorMessageID, (Exception) t);
            }
        } catch (Exception e) {
            // Anything else thrown by run, such as a runtime exception, is reported as an internal
            // error under the given message ID.
            DialogUtil.showInternalError(shell, errorMessageID, e);
        }
    }


    /**
     * Wrapper for the other performWorkspaceModifyOperation
     * with UI which allows the caller to specify dialog strings
     * which otherwise would default when calling the other
     * performWorkspaceModifyOperation signature.
     */
    public static void performWorkspaceModifyOperationWithUI(
                           IRunnableContext                  context,
                           IWorkspaceModifyOperationInstance operation,
                           String                            errorMessageID,
                           String                            errorMessage,
                           String                            errorMessageDetailed,
                           int                               severity,
                           Shell                             shell) {

        // The flow matches the four-argument overload; only the internal-error dialog differs,
        // because it uses the caller's message texts.
        WorkspaceModifyOperation op = new WorkspaceModifyOperation () {

            protected void execute(IProgressMonitor monitor)
                throws CoreException, InvocationTargetException, InterruptedException {
                try {
                    operation.executeOperation(monitor);
                } catch (SystemMessageException e) {
                    // Wrapped so that the message can be shown once the operation returns.
                    InvocationTargetException ex = new InvocationTargetException(e);
                    throw ex;

                } finally {

                    monitor.done();
                }
            }
        };

        try {
            context.run(false, true, op);

        } catch (InterruptedException e) {
            // Cancelled
            DialogUtil.showMessage(shell, IPSmessages.I_OPERATION_CANCELLED,
                                   IPSmessages.I_OPERATION_CANCELLED_DETAILS,
                                   1, null);
        } catch (InvocationTargetException e) {

            Throwable t = e.getCause();
            if (t instanceof SystemMessageException) {
                DialogUtil.showMessage(shell, ((SystemMessageException) t).getSystemMessage());
            } else if (t instanceof Exception) {
                DialogUtil.showInternalError(shell, errorMessageID, errorMessage, errorMessageDetailed, severity, (Exception) t);
            }
        } catch (Exception e) {
            DialogUtil.showInternalError(shell, errorMessageID, errorMessage, errorMessageDetailed, severity, e);
        }
    }

	/**
	 * Wrapper for IWorkspaceRunnable which converts
	 * CoreException's into SystemMessageException's.
	 */
	public static void performWorkspaceRunOperation( IWorkspaceRunnable operation,
						 IProgressMonitor   monitor) throws SystemMessageException {
		try {
			// Workspace.run batches resource change notifications until the runnable finishes.
			ResourcesPlugin.getWorkspace().run(operation, monitor);
		} catch (CoreException e) {
			// A CoreException is logged and rethrown as a SystemMessageException that carries the
			// IPSP3031 message.
			throwCoreException(e);
		} finally {
			// The caller's monitor is marked done whether the run succeeds or fails.
			monitor.done();
		}
	}


    /**
     * Cancels the operation if the monitor has been cancelled.
     *
     * @param monitor on which we want to query the cancel status.
     */
    public static void checkCanceled(IProgressMonitor monitor){
        if(monitor.isCanceled()) {
            // OperationCanceledException is unchecked. Inside a WorkspaceModifyOperation it
            // reaches the runner as an InterruptedException.
            throw new OperationCanceledException();
        }
    }


    /**
     * Returns an empty monitor if the passed monitor is null
     * otherwise returns the monitor.
     *
     * @param monitor the monitor to check for null
     * @return the NullProgressMonitor if passed monitor is null
     */
    public static IProgressMonitor checkNullMonitorFor(IProgressMonitor monitor) {
        // This lets callers skip null checks. Each null call gets its own new NullProgressMonitor.
        return (monitor == null ? new NullProgressMonitor() : monitor);
    }

    /**
     * Converts a null string object parameter into an empty string.
     *
     * @param parameter String to check for null.
     * @return The non-null string.
     */
    public static String getNonNullString(String parameter) {
        return (parameter == null ? "" : parameter); //$NON-NLS-1$
    }

    /**
     * Converts a String representation of an integer to a Integer object.
     *
     * @param stringInteger String to check.
     * @return The Integer object or null if the String doesn't represent an Integer.
     */
    public static Integer getIntegerValue(String stringInteger) {
        Integer integer = null;
        try {
            // A null string also fails with NumberFormatException, so null input yields null. So
            // does a value outside the int range, such as "2147483648".
            integer = new Integer (stringInteger);
        }
        catch (NumberFormatException e) {
        }
        return integer;
    }

	/**
     * Does nothing; file encoding logging is currently disabled.
     *
	 * @param file The file.
	 */
    public static void logIFileEncoding(IFile file, Class loggedFromClass) {
	}

    /**
     * Returns a sub progress monitor for the given parent monitor.<p>
     *
     * @param monitor the parent monitor for which we want a child.
     * @param ticks the maximum progress that the sub monitor
     *               * can report to the parent monitor.
     * @return a new child progress monitor for the parent monitor
     *         * or a a NullProgressMonitor if the parent monitor
     *         * is null.
     */
    public static IProgressMonitor subMonitorFor(IProgressMonitor monitor,int ticks) {
    	// A null parent yields a monitor that reports nowhere.
    	if (monitor == null) {
            return new NullProgressMonitor();
    	} else if (monitor instanceof NullProgressMonitor) {
            // A NullProgressMonitor, or any subclass of it, is returned unwrapped, since a child
            // of it would report nowhere anyway.
            return monitor;
    	} else {
            // ticks is the part of the parent's work that the child accounts for once it finishes.
            return new SubProgressMonitor(monitor,ticks);
    	}
    }

    /**
     * Returns a sub progress monitor for the given parent monitor.<p>
     *
     * @param monitor the parent monitor for which we want a child.
     * @param ticks the maximum progress that the sub monitor can report to the parent monitor.
     * @param style of the work of the sub-task
     * @return a new child progress monitor for the parent monitor or a a NullProgressMonitor if the parent monitor is null.
     */
    public static IProgressMonitor subMonitorFor(IProgressMonitor monitor,int ticks, int style) {
    	// This applies the same rules as the two-argument overload; style is passed through only
    	// when a real sub monitor is built.
    	if (monitor == null) {
            return new NullProgressMonitor();
    	} else if (monitor instanceof NullProgressMonitor) {
            return monitor;
    	} else {
            return new SubProgressMonitor(monitor,ticks,style);
    	}
    }

	/**
	 * Ensures that the folders of the given filePath (all segments but the last)
	 * exist in the given project.
	 *
	 * @param filePath the path whose directories should exist.
	 * @param parent the starting point to create from.
	 * @param monitor the monitor to report to.
	 * @throws CoreException
	 */
	public static void ensureDirectoryExists(IPath filePath, IProject parent, IProgressMonitor monitor) throws CoreException {
		// This is an empty path with the same device and leading separator as filePath, and the
		// folders are built on it one segment at a time.
		IPath fldPath = filePath.uptoSegment(0);
		IFolder fld = null;
		// The last segment names the file itself, so it is excluded. For "src/qrpglesrc/a.rpgle"
		// the count is 2, so "src" and then "src/qrpglesrc" are ensured. A path of zero or one
		// segment creates nothing.
		int segmentCount = filePath.segmentCount()-1;
		// Cancellation ends the loop quietly without throwing, and the remaining folders are
		// simply not created.
		for (int i=0;i < segmentCount && !monitor.isCanceled();i++) {
			String segmentName = filePath.segment(i);
			fldPath = fldPath.append(segmentName);
			fld = parent.getFolder(fldPath);
			if (!fld.exists()) {
				// FORCE with local=true lets creation proceed when a matching directory already
				// exists on disk but not in the workspace.
				fld.create(IResource.FORCE,true,monitor);
			}
		}
	}


	/**
	 * Returns an error message if, for a DBCS CCSID, the description
	 * exceeds 50 bytes; otherwise returns null.
	 */
	public static String validDescriptionTextLength(String descriptionText, int remoteCCSID){
		// Only DBCS CCSIDs are checked; for any other CCSID no length limit is applied here.
		if (!DBCSUtil.isDBCS(remoteCCSID)) {
	        return null;
	    }
		// The limit is 50 bytes after conversion to the remote CCSID, not 50 characters.
		AS400Text memberText = new AS400Text(50, remoteCCSID);
		byte [] serverValue = new byte[50];
		boolean tooLong = false;
		String message = null;

		try {
			// Any ExtendedIllegalArgumentException from the conversion is taken to mean the text
			// does not fit in 50 bytes. The converted bytes themselves are not used.
			memberText.toBytes(descriptionText, serverValue);
		}
		catch (ExtendedIllegalArgumentException e) {
			tooLong = true;
		}

		if (tooLong) {
			message = Messages.MessageDescriptionExceed50Bytes;
		}
		return message;
	}
}
