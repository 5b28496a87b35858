// Stand-in for the Remote System Explorer's SystemRemoteFolderDialog (outside code, not on any registry): picks a
// remote folder.
package org.eclipse.rse.files.ui.dialogs;

import org.eclipse.rse.ui.dialogs.SystemRemoteResourceDialog;
import org.eclipse.swt.widgets.Shell;

public class SystemRemoteFolderDialog extends SystemRemoteResourceDialog {

	public SystemRemoteFolderDialog(Shell shell) {
		super(shell);
	}

	@Override
	protected boolean showFiles() {
		return false;
	}
}
