/*
 * Shows a dialog when a tracepoint reports an error, whether it arises at compile time or at run
 * time, and lets the user go to that breakpoint's trace properties. Both listener callbacks share
 * handleError, which schedules a UI job so the dialog opens on the UI thread whatever thread
 * reports the error. Choosing OK opens the breakpoint's property dialog on
 * TracepointPropertiesPage.
 */
package com.ibm.debug.breakpoints.java.tracepoint.internal.ui;

import com.ibm.debug.breakpoints.java.tracepoint.internal.Messages;
import com.ibm.debug.breakpoints.java.tracepoint.internal.TracepointErrorUtils;
import com.ibm.debug.breakpoints.java.tracepoint.internal.core.ITracepointErrorListener;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.progress.UIJob;

public class TracepointErrorHandler implements ITracepointErrorListener {

    @Override
    public void tracepointHasCompiledError(IBreakpoint breakpoint, String error, String detail) {
        handleError(breakpoint, error, detail);
    }

    @Override
    public void tracepointHasRuntimeError(IBreakpoint breakpoint, String error, String detail) {
        handleError(breakpoint, error, detail);
    }

    /**
     * The error text and an error status built from the detail are handed to
     * TraceEvaluationErrorDialog; the parameters are captured by the job and used later on the UI
     * thread.
     */
    private void handleError(IBreakpoint breakpoint, String error, String detail) {

        UIJob job = new UIJob("open error") { //$NON-NLS-1$
            public IStatus runInUIThread(IProgressMonitor monitor) {
                TraceEvaluationErrorDialog dialog = new TraceEvaluationErrorDialog(TracepointUIUtils.getShell(),
                                                                                   Messages.TracepointUIUtils_0,
                                                                                   error,
                                                                                   TracepointErrorUtils.newErrorStatus(detail));

                int ret = dialog.open();
                // Only the OK button leads on to the properties; any other return value ends the
                // job without further action.
                if (ret == IDialogConstants.OK_ID) {
                    openBreakpointProperties(breakpoint);
                }

                return Status.OK_STATUS;
            }
        };

        // A system job is kept out of the progress views, so the dialog appears without a visible
        // job entry.
        job.setSystem(true);
        job.schedule();
    }

    private void openBreakpointProperties(IBreakpoint breakpoint) {
        // Opens the property dialog with the tracepoint page selected. With no page filter, the
        // breakpoint's other property pages are listed too.
        PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(TracepointUIUtils.getShell(),
                                                                         breakpoint,
                                                                         TracepointPropertiesPage.PAGE_ID,
                                                                         null,
                                                                         null);
        dialog.open();
    }

}
