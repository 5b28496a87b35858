/*
 * Object contribution that opens the index range dialog for the selected expression node.
 * selectionChanged keeps the first selected node only when its expression is enabled and not
 * deferred and it has more than one original child. Otherwise it disables the action. run opens
 * the dialog on the kept node.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.model.ExprNode;
import com.ibm.debug.pdt.internal.ui.dialogs.ChangeIndexRangeDialog;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ChangeIndexRangeDelegate implements IObjectActionDelegate
{
	private ExprNode fVariable;

	public ChangeIndexRangeDelegate()
	{
	}

	public void run(IAction action)
	{
		// Without an accepted node the action does nothing.
		if (fVariable == null)
			return;

		ChangeIndexRangeDialog dialog = new ChangeIndexRangeDialog(CommonUtils.getShell(), fVariable);

		dialog.open();
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		if (!(selection instanceof IStructuredSelection))
			return;

		IStructuredSelection selectedVar = (IStructuredSelection)selection;

		// The first element is cast to ExprNode. An empty selection gives null, which disables the
		// action.
		ExprNode var = (ExprNode)selectedVar.getFirstElement();

		if (var != null && var.getExpression().isEnabled() && !var.getExpression().isDeferred() &&
			var.getOrigNumChildren() > 1)
			fVariable = var;
		else
			action.setEnabled(false);
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
	}
}
