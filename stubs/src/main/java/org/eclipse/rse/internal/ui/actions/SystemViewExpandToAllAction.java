// Stand-in for the Remote System Explorer's SystemViewExpandToAllAction (outside code, not on any registry): clears the "expand to" filter of
// the selected remote container so that it shows all its children again.
package org.eclipse.rse.internal.ui.actions;

import org.eclipse.swt.widgets.Shell;

public class SystemViewExpandToAllAction extends SystemViewExpandToBaseAction {

	public SystemViewExpandToAllAction(Shell shell) {
		super("All", "Expand to show all contents", null, shell); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected String getFilterString(Object selectedObject) {
		return null;
	}
}
