/*
 * Enables or disables the expressions behind the variable monitors selected in a view.
 * selectionChanged enables the action only when every selected item is a root ExprNodeBase and the
 * target supports enabling and disabling monitors. It checks the action when none of the inspected
 * expressions is enabled. setChecked also swaps the tooltip. run reads the checked state and, in a
 * background job, disables every selected expression when checked or enables each one when
 * unchecked.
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

public class DisableVariableMonitorAction extends SelectionProviderAction
{

	public DisableVariableMonitorAction(ISelectionProvider provider)
	{
		super(provider, PICLLabels.DisableVariableMonitorAction_label_disable);
		setToolTipText(PICLLabels.DisableVariableMonitorAction_tooltip_disable);

		// At construction the action is enabled for any non-empty selection; selectionChanged
		// narrows this later.
		setEnabled(!getStructuredSelection().isEmpty());
		PlatformUI.getWorkbench().getHelpSystem()
					.setHelp(this, PICLUtils.getHelpResourceString("disable_variable_monitor_action")); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Action#run()
	 */
	public void run()
	{
		final IStructuredSelection selections = getStructuredSelection();
		if (selections.isEmpty())
		{
			return;
		}

		// The checked state is read here on the calling thread, because the job may run after the
		// action's state has changed.
		final boolean state = isChecked();

		new Job("Enable/Disable monitor")
		{
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime
			 * .IProgressMonitor)
			 */
			@Override
			protected IStatus run(IProgressMonitor monitor)
			{
				// Cancellation is checked before each item, and items that are not ExprNodeBase
				// are skipped. An engine error on one item opens a dialog, and the loop then goes
				// on with the next item.
				for (Object mon : selections.toArray())
				{
					if (monitor.isCanceled())
					{ return Status.CANCEL_STATUS; }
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
							PICLDebugPlugin.showMessageDialog(null, e
									.getMessage(), true);
						}
					}
				}
				return Status.OK_STATUS;
			}
		}.schedule();

		return;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Action#setChecked(boolean)
	 */
	public void setChecked(boolean value)
	{
		super.setChecked(value);
		// When checked, the tooltip uses the enable text; when unchecked, it uses the disable
		// text.
		setToolTipText(value ? PICLLabels.DisableVariableMonitorAction_tooltip_enable
				: PICLLabels.DisableVariableMonitorAction_tooltip_disable);
	}

	public void selectionChanged(IStructuredSelection sel)
	{
		PlatformUI.getWorkbench().getHelpSystem()
					.setHelp(this, PICLUtils.getHelpResourceString("disable_variable_monitor_action")); //$NON-NLS-1$
		
		// The action is reset to disabled and unchecked before any early return, so state from a
		// previous selection never stays.
		setEnabled(false);
		setChecked(false);
		if (sel.isEmpty())
		{ return; }

		PDTDebugTarget target = PICLDebugPlugin.getPDTDebugTarget(sel);
		if (target == null || !target.supportsEnableDisableMonitors())
		{ return; }

		boolean allDisabled = true;
		boolean allRootNodes = true;
		// The loop stops at the first non-root or non-ExprNodeBase item, so allDisabled covers
		// only the items before it. Example: [disabled root B, child C] stops at C, which leaves
		// the action disabled but checked.
		for (Iterator<?> vars = sel.iterator(); vars.hasNext() && allRootNodes;)
		{
			Object item = vars.next();
			if (item instanceof ExprNodeBase)
			{
				ExprNodeBase node = (ExprNodeBase) item;
				if (!node.isRootNode())
				{
					allRootNodes = false;
					continue;
				}
				if (node.getExpression().isEnabled())
				{
					allDisabled = false;
				}
			}
			else
			{
				allRootNodes = false;
			}
		}
		if (allRootNodes)
		{
			setEnabled(true);
		}
		// Checked and enabled are set separately. Example: [enabled root A, disabled root B] gives
		// enabled but unchecked.
		if (allDisabled)
		{
			setChecked(true);
		}
	}

}
