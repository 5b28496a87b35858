// Stand-in for the Remote System Explorer's AbstractSystemViewAdapter (outside code, not on any registry): the base of the explorer's element adapters; keeps
// the viewer it serves.
package org.eclipse.rse.ui.view;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractSystemViewAdapter implements ISystemViewElementAdapter {

	private Viewer viewer;

	@Override
	public void setViewer(Viewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public Viewer getViewer() {
		return viewer;
	}

	/** Adds the actions common to remote objects (none in this stand-in beyond the adapter's own). */
	public void addCommonRemoteActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup) {
	}
}
