/*
 * Lets the user change the length of one selected variant-type SPDVariable through a dialog.
 * selectionChanged stores the structured selection, which run later reads, and enables the action
 * only for a single variant-type variable. run fills the dialog with the current size and passes
 * the entered text to setLength when it parses to a different number.
 */
package com.ibm.debug.spd.oracle.internal.actions;

import com.ibm.debug.spd.oracle.internal.core.SPDUtils;
import com.ibm.debug.spd.oracle.internal.core.SPDVariable;
import com.ibm.debug.spd.oracle.internal.dialogs.SetVariableLengthDialog;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.actions.ActionDelegate;

public class SetVariableLengthAction extends ActionDelegate {

	private IStructuredSelection fSelectedVariables;

	@Override
	public void run(IAction action) {
		// Rechecks the selection, since run only sees what selectionChanged last stored.
		if (fSelectedVariables.size() == 1) {
			Object o = fSelectedVariables.getFirstElement();
			if (o instanceof SPDVariable) {
				SPDVariable var = (SPDVariable) o;
				int oldLen = var.getSize();
				String len = Integer.toString(oldLen);
				SetVariableLengthDialog dialog = new SetVariableLengthDialog(SPDUtils.getShell(), len);
				if (dialog.open() == Window.OK) {
					String length = dialog.getLength();
					try {
						// A non-numeric entry throws NumberFormatException and nothing changes. If
						// the size is 10, entering "10" makes no call, while "20" calls
						// setLength("20").
						int newLen = Integer.parseInt(length);
						if (newLen != oldLen) {
							var.setLength(length);							
						}
					} catch (NumberFormatException e) {
					}
				}
				
			}
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			fSelectedVariables = (IStructuredSelection) selection;
			boolean enable = false;
			if (fSelectedVariables.size() == 1) {
				Object o = fSelectedVariables.getFirstElement();
				if (o instanceof SPDVariable && ((SPDVariable)o).isVariantType()) {
					enable = true;
				}				
			}
			action.setEnabled(enable);
		} else {
			action.setEnabled(false);
		}
	}
}
