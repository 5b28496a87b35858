package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.PointerExprNode;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * Handles pointer dereferencing in the Variable views. Implemented as an object
 * delegate which executes operation with regard to the current selection
 * provided by the sender action
 * 
 * @see org.eclipse.ui.IObjectActionDelegate
 */

public class DereferencePointerDelegate implements IObjectActionDelegate
{
	/**
	 * Set from the first selected element. It is null when that element is not a pointer node, and
	 * then run does nothing.
	 */
	private PointerExprNode fCurrentElement;

	/**
	 * @see IObjectActionDelegate
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
		// intentionally empty
	}

	/**
	 * The action has been activated. The argument of the method represents the
	 * 'real' action sitting in the workbench UI.
	 */
	public void run(IAction action)
	{
		if (fCurrentElement != null)
		{
			try
			{

				// The stack frame change event is fired only when dereference returns without
				// throwing.
				fCurrentElement.dereference();
				// Notify listeners that the stack frame has changed after
				// the pointer is dereferenced.
				PICLDebugPlugin.getCurrentStackFrame().fireChangeEvent(512);

			}
			/**
			 * This action can not be completed because an error occurred in the
			 * engine.
			 */
			catch (EngineRequestErrorException ere)
			{
				// Engine errors are shown to the user. Other engine request failures are only
				// logged.
				PICLDebugPlugin.showMessageDialog(null, ere.getMessage(), true);
			}
			catch (EngineRequestException e)
			{
				PICLUtils.logError(e);
			}
		}
	}

	/**
	 * Notifies this action delegate that the selection has changed.
	 * 
	 * @see IActionDelegate
	 */
	public void selectionChanged(IAction action, ISelection selection)
	{
		PlatformUI.getWorkbench().getHelpSystem()
					.setHelp(action, PICLUtils.getHelpResourceString("dereference_pointer_action")); //$NON-NLS-1$
		
		// A selection that is not structured leaves the current element and the enabled state as
		// they are.
		if (selection instanceof IStructuredSelection)
		{
			Object sel = ((IStructuredSelection) selection).getFirstElement();
			if (sel instanceof PointerExprNode)
			{
				fCurrentElement = (PointerExprNode) sel;
				// Enabled only while the pointer's expression is enabled.
				if (fCurrentElement.getExpression().isEnabled())
				{
					action.setEnabled(true);
				}
				else
				{
					action.setEnabled(false);
				}
			}
			else
			{
				fCurrentElement = null;
			}

		}
	}

}
