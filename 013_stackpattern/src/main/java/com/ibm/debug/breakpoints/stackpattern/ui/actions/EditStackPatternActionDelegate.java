/*
 * Menu action delegate that opens the breakpoint properties dialog at the page named by the
 * breakpoint's language adapter, so the user can edit its stack pattern condition.
 * selectionChanged stores the selection and enables the action only when exactly one item is
 * selected. run then opens a dialog for each breakpoint in the stored selection.
 */
package com.ibm.debug.breakpoints.stackpattern.ui.actions;

import com.ibm.debug.breakpoints.stackpattern.IStackPatternLanguageAdapter;
import com.ibm.debug.breakpoints.stackpattern.StackPatternUtils;

import java.util.Iterator;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Opens the dialog to edit the stack pattern condition of a selected breakpoint.
 *
 */
public class EditStackPatternActionDelegate implements IObjectActionDelegate {

	/**
	 * Set by selectionChanged and read by run.
	 */
	private ISelection fSelection;

	@Override
	public void run(IAction action) {
		if (fSelection instanceof IStructuredSelection) {
			IStructuredSelection strucSel = (IStructuredSelection) fSelection;
			// The dialogs open one after another, because each open call returns only when its
			// dialog is closed.
			for (Iterator<?> iter = strucSel.iterator(); iter.hasNext();) {
				Object selection = iter.next();
				if (selection instanceof IBreakpoint) {
					IBreakpoint breakpoint = (IBreakpoint) selection;
					IStackPatternLanguageAdapter languageAdapter = StackPatternUtils.getLanguageAdapter(breakpoint);
					PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(
						StackPatternUtils.getShell(),
						breakpoint, languageAdapter.getPropertyPageID(), 
						null, null);
					dialog.open(); // block until user completes the changes
				}
			}
		}

	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		fSelection = selection;
		if (fSelection instanceof IStructuredSelection) {
			IStructuredSelection strucSel = (IStructuredSelection) fSelection;
			// Two selected items or none disable the action; a selection that is not structured
			// leaves the enablement as it was.
			if (strucSel.size() != 1) {
				action.setEnabled(false);
			} else {
				action.setEnabled(true);
			}
		}
	}

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
}
