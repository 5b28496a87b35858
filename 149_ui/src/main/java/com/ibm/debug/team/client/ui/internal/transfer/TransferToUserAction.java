/*
 * A view and object action that hands the current selection to a new TransferToUserOperation each
 * time it runs. The selection arrives through selectionChanged and is passed along unchanged, so
 * the operation finds the debug target itself.
 */
package com.ibm.debug.team.client.ui.internal.transfer;

import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that transfers the selected debug session to another user.
 */
public class TransferToUserAction implements IObjectActionDelegate, IViewActionDelegate
{
	/**
	 * Null until the first selection event.
	 */
	private ISelection fSelection;

	public ISelection getSelection()
	{
		return fSelection;
	}

	/**
	 * Does nothing unless isRTCInstalled() returns true.
	 */
	public void run(IAction action)
	{
		if (TeamDebugUIUtil.isRTCInstalled())
		{
			// A new operation is created on every run, so no receiver or state carries over from
			// an earlier transfer.
			TransferToUserOperation operation = new TransferToUserOperation(getSelection());
			operation.run(action);
		}
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		fSelection = selection;
	}

	/**
	 * Neither the active part nor the view is needed, because the action depends only on the
	 * selection.
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
	}

	public void init(IViewPart view)
	{
	}
}
