/*
 * Opens a dialog for changing the index range of a variable node. selectionChanged records the
 * first selected ExprNode when it qualifies, and run opens ChangeIndexRangeDialog on the recorded
 * node.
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

/**
 * This is the delegate for the Change Index Range action.
 * 
 */
public class ChangeIndexRangeDelegate implements IObjectActionDelegate
{
  private ExprNode fVariable;

  public void run(IAction action)
  {
    // Nothing has qualified yet, so no dialog is shown.
    if (fVariable == null) {
      return;
    }

    ChangeIndexRangeDialog dialog = new ChangeIndexRangeDialog(CommonUtils.getShell(), fVariable);
    dialog.open();
  }

  public void selectionChanged(IAction action, ISelection sel)
  {
    if (!(sel instanceof IStructuredSelection)) {
      return;
    }

    IStructuredSelection selectedVar = (IStructuredSelection)sel;
    ExprNode var = (ExprNode)selectedVar.getFirstElement();
    // A node qualifies only when its expression is enabled and not deferred and it originally had
    // more than one child. For example, a node with one original child does not qualify.
    boolean enable =
        (var != null) && (var.getExpression().isEnabled() && !var.getExpression().isDeferred())
            && (var.getOrigNumChildren() > 1);

    if (enable)
    {
      fVariable = var;
    }
    else
    {
      action.setEnabled(false);
    }
  }

  public void setActivePart(IAction action, IWorkbenchPart workbenchpart)
  {
  }
}
