/*
 * A checkable action that shows whether the debuggee process has heap checking enabled, and
 * toggles it when run. The constructor reads the process state once into fState. It then copies
 * the checked, label, enabled and help settings onto an optional delegated action. run asks the
 * engine, on a background job, to set the opposite of fState and reports engine errors in a
 * message dialog.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

public class HeapCheckAction extends Action {

    private PDTDebugTarget fDebugTarget;

    /**
     * Heap-check state read only in the constructor; run requests its negation.
     */
    private boolean fState;

    /**
     * Optional action kept in step with this one's checked state, label, enabled flag and help;
     * null when none is passed.
     */
    private IAction fDelegatedAction = null;

    public HeapCheckAction(IAction action, PDTDebugTarget debugTarget) {
        super(PICLLabels.HeapCheckAction_label);
        fDelegatedAction = action;
        fDebugTarget = debugTarget;
        try {
            // If this lookup throws a NullPointerException, the action starts unchecked.
            fState = ((DebuggeeProcess) fDebugTarget.getProcess()).isHeapCheckEnabled();
        } catch (NullPointerException e) {
            fState = false;
        }
        setChecked(fState);
        // The action is disabled while the target is not accepting engine requests.
        setEnabled(fDebugTarget.isAcceptingRequests());

        PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("heap_check_action")); //$NON-NLS-1$
        if (fDelegatedAction != null) {
            fDelegatedAction.setChecked(isChecked());
            fDelegatedAction.setText(getText());
            fDelegatedAction.setEnabled(isEnabled());
            PlatformUI.getWorkbench().getHelpSystem().setHelp(fDelegatedAction, PICLUtils.getHelpResourceString("heap_check_action")); //$NON-NLS-1$
        }
    }

    public void run() {
        // The engine request runs off the calling thread; a failed request is shown in a dialog,
        // and the job still returns OK.
        Job job = new Job("Heap Check action") { //$NON-NLS-1$
            protected IStatus run(IProgressMonitor monitor) {
                try {
                    ((DebuggeeProcess) fDebugTarget.getProcess()).setHeapCheckEnabled(!fState);
                } catch (EngineRequestException e) {
                    PICLDebugPlugin.showMessageDialog(null, e.getMessage(), true);
                }
                return Status.OK_STATUS;
            }
        };
        job.schedule();
    }
}
