// Stand-in for the Remote System Explorer's SystemRemoteFileDialog (outside code, not on any registry): picks a
// remote file.
package org.eclipse.rse.files.ui.dialogs;

import org.eclipse.rse.ui.dialogs.SystemRemoteResourceDialog;
import org.eclipse.swt.widgets.Shell;

public class SystemRemoteFileDialog extends SystemRemoteResourceDialog {

	public SystemRemoteFileDialog(Shell shell) {
		super(shell);
	}

	@Override
	protected boolean showFiles() {
		return true;
	}
}
