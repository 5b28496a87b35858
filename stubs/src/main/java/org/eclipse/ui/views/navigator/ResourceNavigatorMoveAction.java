// Stand-in for the Eclipse IDE's former navigator move action (org.eclipse.ui.views.navigator.ResourceNavigatorMoveAction,
// no longer in the workbench): moves the selected resources and selects them at their new place in the viewer.
package org.eclipse.ui.views.navigator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.MoveResourceAction;

public class ResourceNavigatorMoveAction extends MoveResourceAction {

	private final StructuredViewer viewer;

	public ResourceNavigatorMoveAction(Shell shell, StructuredViewer structureViewer) {
		super(shell);
		viewer = structureViewer;
	}

	@Override
	public void run() {
		super.run();
		List<?> paths = getDestinations();
		if (paths == null || paths.isEmpty()) return;
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		List<IResource> moved = new ArrayList<IResource>();
		for (Object p : paths) {
			IResource r = root.findMember((IPath) p);
			if (r != null) moved.add(r);
		}
		viewer.setSelection(new StructuredSelection(moved), true);
	}
}
