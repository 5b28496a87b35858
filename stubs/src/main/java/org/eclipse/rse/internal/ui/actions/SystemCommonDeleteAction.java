// Stand-in for the Remote System Explorer's SystemCommonDeleteAction (outside code, not on any registry): asks the
// user to confirm, then lets the delete target delete its selection.
package org.eclipse.rse.internal.ui.actions;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.ui.ISystemDeleteTarget;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.rse.ui.view.SystemAdapterHelpers;
import org.eclipse.swt.widgets.Shell;

/**
 * Deletes the action's selection, or the target's when that is empty, after a plain confirm dialog
 * listing the names, and only if the target can delete.
 */
public class SystemCommonDeleteAction extends SystemBaseAction {

	private final ISystemDeleteTarget target;

	public SystemCommonDeleteAction(Shell shell, ISystemDeleteTarget target) {
		super("Delete...", "Delete the selected resources", shell); //$NON-NLS-1$ //$NON-NLS-2$
		this.target = target;
		setContextMenuGroup("group.reorganize"); //$NON-NLS-1$
	}

	@Override
	public void run() {
		IStructuredSelection selection = getSelection();
		if (selection == null || selection.isEmpty())
			selection = (IStructuredSelection) target.getSelection();
		if (selection == null || selection.isEmpty() || !target.canDelete())
			return;
		StringBuilder names = new StringBuilder();
		for (Object element : selection.toList()) {
			ISystemViewElementAdapter adapter = SystemAdapterHelpers.getViewAdapter(element);
			names.append('\n').append(adapter != null ? adapter.getName(element) : String.valueOf(element));
		}
		if (MessageDialog.openConfirm(getShell(), "Confirm Delete", "Delete these resources?" + names)) //$NON-NLS-1$ //$NON-NLS-2$
			target.doDelete(new NullProgressMonitor());
	}
}
