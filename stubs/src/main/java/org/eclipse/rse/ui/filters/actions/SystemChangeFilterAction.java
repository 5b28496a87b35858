// Stand-in for the Remote System Explorer's SystemChangeFilterAction (outside code, not on any registry): opens the
// change-filter dialog on the selected filter (or filter reference); subclasses set up the dialog in
// configureFilterDialog.
package org.eclipse.rse.ui.filters.actions;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.filters.dialogs.SystemChangeFilterDialog;
import org.eclipse.swt.widgets.Shell;

public class SystemChangeFilterAction extends SystemBaseAction {

	private String dialogTitle;
	private String dialogHelpId;

	public SystemChangeFilterAction(Shell shell) {
		super("Change...", shell); //$NON-NLS-1$
		allowOnMultipleSelection(false);
	}

	public void setDialogTitle(String title) { dialogTitle = title; }

	public void setDialogHelp(String helpId) { dialogHelpId = helpId; }

	private static ISystemFilter filterOf(Object element) {
		if (element instanceof ISystemFilterReference) return ((ISystemFilterReference) element).getReferencedFilter();
		return element instanceof ISystemFilter ? (ISystemFilter) element : null;
	}

	@Override
	public boolean updateSelection(IStructuredSelection selection) {
		return filterOf(selection.getFirstElement()) != null;
	}

	/** Sets up the dialog before it opens; nothing by default. */
	protected void configureFilterDialog(SystemChangeFilterDialog dlg) {
	}

	@Override
	public void run() {
		ISystemFilter filter = filterOf(getFirstSelection());
		if (filter == null) return;
		SystemChangeFilterDialog dlg = new SystemChangeFilterDialog(getShell(), dialogTitle, filter);
		dlg.setHelp(dialogHelpId);
		configureFilterDialog(dlg);
		dlg.open();
	}
}
