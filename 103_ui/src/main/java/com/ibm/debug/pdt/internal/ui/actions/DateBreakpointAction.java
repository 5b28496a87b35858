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

/**
 * This is the date breakpoint action.
 */
public class DateBreakpointAction extends Action
{
  // Fields
  private PDTDebugTarget fDebugTarget;
  private IAction fDelegatedAction = null;

  /**
   * This constructor creates the date breakpoint action.
   *
   * @param delegatedAction is the action from the delegate to update.
   * @param debugTarget is the debug target.
   */
  public DateBreakpointAction(IAction delegatedAction, PDTDebugTarget debugTarget)
  {
    // When a delegated action is given, it receives this action's text, enabled state, checked
    // state and help. A menu item driven through the delegate then shows the same state.
    super(PICLLabels.DateBreakpointAction_label);

    fDelegatedAction = delegatedAction;
    fDebugTarget = debugTarget;

    // this action updates the tooltip, help content, and checked
    // status when it is created.
    setEnabled((fDebugTarget != null) && fDebugTarget.isAcceptingRequests());
    setToolTipText(PICLLabels.DateBreakpointAction_tooltip);

    boolean breakpointsEnabled = false;
    if(fDebugTarget != null && fDebugTarget.getDebugEngine() != null)
    {
      breakpointsEnabled = fDebugTarget.getDebugEngine().isDateBreakpointsEnabled();
    }
    // The checked state mirrors the engine's current date breakpoint setting, and stays unchecked
    // when there is no engine.
    this.setChecked(breakpointsEnabled);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("date_breakpoint_action")); //$NON-NLS-1$

    // update the delegated action
    if (fDelegatedAction != null)
    {
      fDelegatedAction.setText(this.getText());
      fDelegatedAction.setEnabled(this.isEnabled());
      fDelegatedAction.setChecked(this.isChecked());

      PlatformUI.getWorkbench().getHelpSystem().setHelp(fDelegatedAction, PICLUtils.getHelpResourceString("date_breakpoint_action")); //$NON-NLS-1$
    }
  }

  /**
   * This method performs the date breakpoint action.
   *
   * @see org.eclipse.jface.action.Action#run()
   */
  public void run()
  {
    Job job = new Job("Date Breakpoint action") //$NON-NLS-1$
    {
      protected IStatus run(IProgressMonitor monitor)
      {
        IStatus status = Status.OK_STATUS;
        try
        {
          // The engine flag is toggled from its current value at run time, not from this action's
          // checked state.
          fDebugTarget.getDebugEngine().setDateBreakpointsEnabled(!fDebugTarget.getDebugEngine().isDateBreakpointsEnabled());
        }
        catch (EngineRequestException e)
        {
          // Errors are reported in a dialog, but the job still returns OK.
          PICLDebugPlugin.showMessageDialog(null, e.getMessage(), true);
        }
        return status;
      }
    };

    job.schedule();
  }
}
