/*
 * Lets the user dereference a pointer expression selected in a debug view. selectionChanged keeps
 * the first selected element when it is a PointerExprNode, and enables the action from that node's
 * expression state. run then dereferences the kept node and fires a CONTENT change event on the
 * current stack frame, so the views refresh. Engine request errors are shown to the user, and
 * other engine request failures are only logged.
 */
package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.PointerExprNode;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * Dereferences a pointer, to show context of pointer
 */
public class DereferencePointerDelegate implements IObjectActionDelegate
{
  /**
   * Set by selectionChanged and cleared when the first selected element is not a pointer node; run
   * does nothing while it is null.
   */
  private PointerExprNode fCurrentElement;

  public DereferencePointerDelegate()
  {
  }

  public void setActivePart(IAction action, IWorkbenchPart targetPart)
  {
  }

  /**
   * Do the action
   * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
   */
  public void run(IAction action)
  {
    if (fCurrentElement != null)
    {
      try
      {
        // The change event is fired only after a dereference that does not throw.
        fCurrentElement.dereference();
        // Fire that something has changed to refresh model
        PICLDebugPlugin.getCurrentStackFrame().fireChangeEvent(DebugEvent.CONTENT);
      }
      catch (EngineRequestErrorException ere)
      {
        // This catch comes before the broader EngineRequestException catch, so these messages
        // reach a dialog instead of the log.
        PICLDebugPlugin.showMessageDialog(null, ere.getMessage(), true);
      }
      catch (EngineRequestException e)
      {
        PICLUtils.logError(e);
      }
    }
  }

  /**
   * Enable action only for pointer types
   * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
   */
  public void selectionChanged(IAction action, ISelection selection)
  {
    PlatformUI
        .getWorkbench()
        .getHelpSystem()
        .setHelp(action, PICLUtils.getHelpResourceString("dereference_pointer_action"));

    if (selection instanceof IStructuredSelection)
    {
      Object sel = ((IStructuredSelection) selection).getFirstElement();
      if (sel instanceof PointerExprNode)
      {
        fCurrentElement = (PointerExprNode) sel;
        // A pointer whose expression is disabled can still be kept here, but the action is greyed
        // out.
        if (fCurrentElement.getExpression().isEnabled())
	        action.setEnabled(true);
        else
          action.setEnabled(false);
      }
      else
      {
        fCurrentElement = null;
      }
    }
  }
}
