/*
 * Provides a menu or toolbar action that turns date breakpoints on or off in the debug engine of
 * one debug target. The constructor sets the enabled state from whether the target accepts
 * requests, and the checked state from the engine's current setting. It copies the text, enabled
 * state, checked state and help context to an optional delegated action. Running the action
 * schedules a background job that flips the engine's setting. Engine errors are shown in a message
 * dialog.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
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

public class DateBreakpointAction extends Action
{

	private PDTDebugTarget fDebugTarget;
	private IAction fDelegatedAction = null;

	public DateBreakpointAction(IAction action, PDTDebugTarget debugTarget)
	{
		super(PICLLabels.DateBreakpointAction_label);
		fDelegatedAction = action;
		fDebugTarget = debugTarget;
		setEnabled(fDebugTarget.isAcceptingRequests());
		setToolTipText(PICLLabels.DateBreakpointAction_tooltip);

		// Without a target or engine the action starts unchecked, because there is no setting to
		// read.
		boolean isChecked = false;
		if (fDebugTarget != null && fDebugTarget.getDebugEngine() != null)
		{
			isChecked = fDebugTarget.getDebugEngine()
					.isDateBreakpointsEnabled();
		}
		setChecked(isChecked);
		
		PlatformUI.getWorkbench().getHelpSystem()
							.setHelp(this, PICLUtils.getHelpResourceString("date_breakpoint_action")); //$NON-NLS-1$
		
		

		// The delegated action gets these values only once, here; nothing shown here updates it
		// later.
		if (fDelegatedAction != null)
		{
			fDelegatedAction.setText(getText());
			fDelegatedAction.setEnabled(isEnabled());
			fDelegatedAction.setChecked(isChecked());
			PlatformUI
			.getWorkbench().getHelpSystem()
			.setHelp(fDelegatedAction, PICLUtils.getHelpResourceString("date_breakpoint_action")); //$NON-NLS-1$
		}
	}

	/**
	 * @see Action#run()
	 */
	@Override
	public void run()
	{
		new Job("Date Breakpoint action") //$NON-NLS-1$
		{
			@Override
			protected IStatus run(IProgressMonitor monitor)
			{
				try
				{
					// The new value is the inverse of what the engine reports when the job runs,
					// not this action's checked state, so the toggle follows the engine even if
					// the two differ.
					fDebugTarget.getDebugEngine().setDateBreakpointsEnabled(
							!fDebugTarget.getDebugEngine()
									.isDateBreakpointsEnabled());
				} catch (EngineRequestException e)
				{
					PICLDebugPlugin.showMessageDialog(null, e.getMessage(),
							true);
				}

				// The job returns OK even after an engine error, since that error has already been
				// shown in the dialog.
				return Status.OK_STATUS;
			}
		}.schedule();

	}

}
