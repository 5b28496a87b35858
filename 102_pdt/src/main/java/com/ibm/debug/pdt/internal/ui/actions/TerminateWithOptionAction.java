package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

/**
 * Defines a terminate action which terminates using a given type of terminate.
 */
public class TerminateWithOptionAction extends Action {
	private PDTDebugTarget fDebugTarget;
	private byte fTerminateType;
	private IAction fDelegatedAction = null;

	/**
	 * @param action
	 *            - delegated action for setup purposes
	 * @param debugTarget
	 *            - debug target for which to perform
	 * @param terminateType
	 *            the type of terminate
	 */
	public TerminateWithOptionAction(IAction action, PDTDebugTarget debugTarget, byte terminateType) {
		// The label is always the abend text, whatever terminateType is.
		super(PICLLabels.DebugTargetOptions_terminateAbend);
		fDelegatedAction = action;
		fTerminateType = terminateType;
		fDebugTarget = debugTarget;
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("terminate_abend_action"));
	    // Enablement is read once here and not refreshed later.
	    setEnabled(fDebugTarget.isAcceptingRequests());
	    // The delegated action copies this action's label, enablement and help context so both
	    // show the same state.
	    if (fDelegatedAction != null) {
	    	fDelegatedAction.setText(getText());
	    	fDelegatedAction.setEnabled(isEnabled());
		    PlatformUI.getWorkbench().getHelpSystem().setHelp(fDelegatedAction, PICLUtils.getHelpResourceString("terminate_abend_action"));	    	
	    }
	}
	
	/**
	 * Terminates the program using the termination type given at construction.
	 */
	public void run() {
		// Terminates in a job so the UI does not wait on the engine. A DebugException becomes an
		// ERROR status carrying the exception's message.
		Job job = new Job("Terminate Engine action") {
			protected IStatus run(IProgressMonitor monitor) {
				try {
					fDebugTarget.terminate(fTerminateType);
				} catch (DebugException e) {
					return new Status(Status.ERROR, PICLDebugPlugin.getPluginID(), e.getMessage());
				}
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}
}
