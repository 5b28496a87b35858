package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * An action which pops up a list of possible source location types
 * and delegates to the selected type to add source location
 * entries.
 */
public class AddLocationAction extends SourceLocationAction {
	private IAction[] fActions;
	public static final String IBMCopyRight = "(C) Copyright Example Vendor 2003, 2004. All rights reserved."; //$NON-NLS-1$
	
	public AddLocationAction(SourceLocationViewer viewer, IAction[] actions) {
		super(CommonUtils.getResourceString("sourceTab.addButton"), viewer); //$NON-NLS-1$
		fActions = actions;
	}
	
	public void run() {
		// call the dialog open method AddSourceLocationDialog
		AddSourceLocationDialog dialog = new AddSourceLocationDialog(getShell(), getViewer());
		dialog.open();
	}
	
	/**
	 * @see SourceLocationAction#updateSelection
	 */
	protected boolean updateSelection(IStructuredSelection selection) {
		// Enablement ignores the selection and depends only on the viewer's state.
		return getViewer().isEnabled();
	}
	
	/**
	 * Passes the viewer on to every delegate action that is a SourceLocationAction, so those
	 * actions work on the same viewer as this one. Other IAction entries and a null array are left
	 * alone.
	 */
	public void setViewer(SourceLocationViewer viewer) {
		super.setViewer(viewer);
		if (fActions != null) {
			for (int i = 0; i < fActions.length; i++) {
				if (fActions[i] instanceof SourceLocationAction) {
					((SourceLocationAction)fActions[i]).setViewer(viewer);
				}
			}
		}
	}
}
