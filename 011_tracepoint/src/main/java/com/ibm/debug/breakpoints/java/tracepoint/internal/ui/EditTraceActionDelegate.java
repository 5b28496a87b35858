/*
 * Context-menu action that opens the tracepoint properties page for a selected Java breakpoint.
 * selectionChanged keeps the selection and enables the item only when exactly one element is
 * selected. run then opens a property dialog on the tracepoint page for each Java breakpoint in
 * that stored selection.
 */
package com.ibm.debug.breakpoints.java.tracepoint.internal.ui;

import java.util.Iterator;

import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Edit trace action delegate from Breakpoints View and Outline View context menus
 */
public class EditTraceActionDelegate implements IObjectActionDelegate {

	private ISelection fSelection;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}
	
	@Override
	public void run(IAction action) {
		if (fSelection instanceof IStructuredSelection) {
			IStructuredSelection strucSel = (IStructuredSelection)fSelection;
			Object selection;
			Iterator<?> iter = strucSel.iterator();
			while (iter.hasNext()) {
				selection = iter.next();
				if (selection instanceof IJavaBreakpoint){ 
					// The page id picks the tracepoint properties page inside the breakpoint's
					// property dialog. With JFace's default blocking open, the loop waits for each
					// dialog to close before moving to the next breakpoint.
					PreferenceDialog dialog  = PreferencesUtil.createPropertyDialogOn(TracepointUIUtils.getShell(), (IJavaBreakpoint)selection, "com.ibm.debug.breakpoints.java.tracepoint.TracepointPropertiesPage", null, null); //$NON-NLS-1$
					dialog.open();
				} 
			}
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		fSelection = selection;

		if (fSelection instanceof IStructuredSelection) {
			IStructuredSelection strucSel = (IStructuredSelection)fSelection;
			if (strucSel.size() != 1) { // enable 'Edit trace' only for exactly one selected element
				action.setEnabled(false);
			} else action.setEnabled(true);
		}

	}
	
}
