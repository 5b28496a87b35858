/*
 * Lets the user change the declared length of one variable-length debugger variable.
 * selectionChanged stores the current structured selection in a field and enables the action only
 * for a single SPDVariable whose isVariantType is true. run then reads that stored selection,
 * shows the current size in a dialog and passes a changed length to the variable.
 */
package com.ibm.debug.spd.internal.actions;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.SPDVariable;
import com.ibm.debug.spd.internal.dialogs.SetVariableLengthDialog;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.actions.ActionDelegate;

/**
 This class implements the set length action
 */

public class SetVariableLengthAction extends ActionDelegate
{ 
	/**
	 * selectionChanged writes this field and run reads it, so run depends on selectionChanged
	 * having received a structured selection first.
	 */
	private IStructuredSelection fSelectedVariables;
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		
		if (fSelectedVariables.size() == 1)
		{
			Object o = fSelectedVariables.getFirstElement();
			if (o instanceof SPDVariable) 
			{
				SPDVariable var = (SPDVariable) o;
				int oldLen = var.getSize();
				String len = Integer.toString(oldLen);
				SetVariableLengthDialog dialog = new SetVariableLengthDialog(SPDUtils.getShell(), len);
				if (dialog.open() == Window.OK)
				{
					String length = dialog.getLength();
					try 
					{
						// The parse only validates the text: "abc" is logged and ignored, and
						// setLength receives the original string rather than newLen.
						int newLen = Integer.parseInt(length); // verify its a valid number
						if (newLen != oldLen) // only when the length changed
						{
							var.setLength(length);
						}						
					}
					catch (NumberFormatException e) 
					{
						SPDUtils.logError(e);
					}
				}
			}
		}
	}
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) 
	{
		boolean enabled = false;
		if (selection instanceof IStructuredSelection) 
		{
			fSelectedVariables = (IStructuredSelection) selection;
			
			// enable this action for a single selection of variable-length data 
			if (fSelectedVariables.size() == 1)
			{
				Object o = fSelectedVariables.getFirstElement();
				if (o instanceof SPDVariable) 
				{
					if (((SPDVariable) o).isVariantType())
					{
						enabled = true;
					}
				}
			}
		}
		// Any other selection, including an empty or multiple one, disables the action.
		action.setEnabled(enabled);
	}
}
