// Stand-in for the Remote System Explorer's SystemSeparatorAction (outside code, not on any registry): a menu entry that stands for a
// separator line.
package org.eclipse.rse.internal.ui.actions;

import org.eclipse.rse.ui.actions.SystemBaseAction;

public class SystemSeparatorAction extends SystemBaseAction {

	public SystemSeparatorAction() {
		super("", null); //$NON-NLS-1$
		setEnabled(false);
	}
}
