// Stand-in for the Remote System Explorer's SystemCommonRenameAction (outside code, not on any registry): asks the
// user for a new name of each selected object, then lets the rename target rename them.
package org.eclipse.rse.internal.ui.actions;

import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.ui.ISystemRenameTarget;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.rse.ui.view.SystemAdapterHelpers;
import org.eclipse.swt.widgets.Shell;

public class SystemCommonRenameAction extends SystemBaseAction {

	private final ISystemRenameTarget target;

	public SystemCommonRenameAction(Shell shell, ISystemRenameTarget target) {
		super("Rename...", "Rename the selected resources", shell); //$NON-NLS-1$ //$NON-NLS-2$
		this.target = target;
		setContextMenuGroup("group.reorganize"); //$NON-NLS-1$
	}

	@Override
	public void run() {
		IStructuredSelection selection = getSelection();
		if (selection == null || selection.isEmpty())
			selection = (IStructuredSelection) target.getSelection();
		if (selection == null || selection.isEmpty() || !target.canRename())
			return;
		List<?> elements = selection.toList();
		String[] newNames = new String[elements.size()];
		for (int i = 0; i < newNames.length; i++) {
			Object element = elements.get(i);
			ISystemViewElementAdapter adapter = SystemAdapterHelpers.getViewAdapter(element);
			String oldName = adapter != null ? adapter.getName(element) : String.valueOf(element);
			InputDialog dialog = new InputDialog(getShell(), "Rename", "New name for " + oldName, oldName, null); //$NON-NLS-1$ //$NON-NLS-2$
			if (dialog.open() != Window.OK)
				return;
			newNames[i] = dialog.getValue().trim();
		}
		target.doRename(newNames);
	}
}
