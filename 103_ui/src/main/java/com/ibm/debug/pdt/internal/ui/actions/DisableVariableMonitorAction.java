/*
 * Toggle action that disables or re-enables the monitored expressions behind selected variable
 * nodes. selectionChanged resets the action, then enables it only when every selected element is a
 * root node on a target that supports enabling and disabling monitors. It is checked when none of
 * the examined roots is enabled. run reads that checked state and applies it to every selected
 * node in a background job.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

/**
 * This action toggles whether a variable monitor is enabled.
 *
 */
public class DisableVariableMonitorAction extends SelectionProviderAction
{
  public DisableVariableMonitorAction(ISelectionProvider provider)
  {
    super(provider, PICLLabels.DisableVariableMonitorAction_label_disable);

    // set initial tooltip label
    setToolTipText(PICLLabels.DisableVariableMonitorAction_tooltip_disable);
    // At construction the action is enabled only when the selection is non-empty; selectionChanged
    // refines this later.
    setEnabled(!getStructuredSelection().isEmpty());

    // help context id
    PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("disable_variable_monitor_action")); //$NON-NLS-1$
  }

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.jface.action.Action#run()
   */
  public void run()
  {
    // The selection and checked state are copied into finals before scheduling, so the job works
    // on the values at the time of the click.
    final IStructuredSelection selections = getStructuredSelection();
    if (selections.isEmpty())
      return;

    final boolean state = isChecked();

    Job job = new Job("Enable/Disable monitor") { //$NON-NLS-1$

      protected IStatus run(IProgressMonitor monitor)
      {
        for (Object mon : selections.toArray())
        {
          // Cancellation is checked before each node, and nodes already processed keep their new
          // state.
          if (monitor.isCanceled())
          {
            return Status.CANCEL_STATUS;
          }
          if (mon instanceof ExprNodeBase)
          {
            ExprNodeBase node = (ExprNodeBase) mon;
            try
            {
              if (state)
              {
                node.getExpression().disable();
              }
              else
              {
                node.getExpression().enable();
              }
            }
            catch (EngineRequestException e)
            {
              // A failure on one node shows a dialog, and the loop carries on with the remaining
              // nodes.
              PICLDebugPlugin.showMessageDialog(null, e.getMessage(), true);
            }
          }
        }
        return Status.OK_STATUS;
      }
    };

    job.schedule();
  }

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.jface.action.Action#setChecked(boolean)
   */
  public void setChecked(boolean enabled)
  {
    super.setChecked(enabled);
    // The tooltip follows the checked state: when checked it offers enabling, otherwise disabling.
    this.setToolTipText(enabled ? PICLLabels.DisableVariableMonitorAction_tooltip_enable:PICLLabels.DisableVariableMonitorAction_tooltip_disable);
  }

  public void selectionChanged(IStructuredSelection sel)
  {
    // update help content
    PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("disable_variable_monitor_action")); //$NON-NLS-1$
    // Resetting first means an empty selection or an unsupported target leaves the action disabled
    // and unchecked.
    this.setEnabled(false);
    setChecked(false);

    if (sel.isEmpty())
      return;

    PDTDebugTarget target = PICLDebugPlugin.getPDTDebugTarget(sel);
    if (target != null && target.supportsEnableDisableMonitors())
    {
      boolean allDisabled = true;
      boolean allRootNodes = true;

      // check if any selected node is not a root node
      Iterator<?> vars = sel.iterator();
      // The loop stops at the first element that is not a root ExprNodeBase, so allDisabled
      // reflects only the elements seen before it. For example, [disabled root, child] yields
      // allRootNodes false and allDisabled true, which gives disabled but checked.
      while(vars.hasNext() && allRootNodes)
      {
        Object item = vars.next();
        if(item instanceof ExprNodeBase)
        {
          ExprNodeBase node = (ExprNodeBase) item;
          if (!node.isRootNode())
          {
            allRootNodes = false;
          }
          else
          {
            if (node.getExpression().isEnabled())
            {
              allDisabled = false;
            }
          }
        }
        else
        {
          allRootNodes = false;
        }
      }

      // Enabled only when every selected element is a root ExprNodeBase.
      if (allRootNodes)
        this.setEnabled(true);

      // if all disabled, toggle should be turned on
      if (allDisabled)
      {
        // Checked when none of the examined root nodes has an enabled expression, which also
        // switches the tooltip to the enable text.
        setChecked(true);
      }
    }
  }
}
