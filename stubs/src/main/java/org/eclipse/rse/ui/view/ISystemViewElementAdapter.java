// Stand-in for the Remote System Explorer's ISystemViewElementAdapter (outside code, not on any registry): how the
// explorer labels an object of its tree and finds the object's children.
package org.eclipse.rse.ui.view;

import org.eclipse.jface.resource.ImageDescriptor;

public interface ISystemViewElementAdapter {

	String getText(Object element);

	String getName(Object element);

	ImageDescriptor getImageDescriptor(Object element);

	/** Whether the element has children in the tree; adapters of containers override this. */
	default boolean hasChildren(org.eclipse.core.runtime.IAdaptable element) {
		return false;
	}

	/** The children of the element in the tree; adapters of containers override this. */
	default Object[] getChildren(org.eclipse.core.runtime.IAdaptable element, org.eclipse.core.runtime.IProgressMonitor monitor) {
		return new Object[0];
	}

	/** Gives the adapter the viewer it serves; adapters that keep it override this. */
	default void setViewer(org.eclipse.jface.viewers.Viewer viewer) {
	}

	/** The viewer the adapter serves, null when it keeps none. */
	default org.eclipse.jface.viewers.Viewer getViewer() {
		return null;
	}

	/** Adds the adapter's own actions for the selection to the menu group; adds none by default. */
	default void addActions(org.eclipse.rse.ui.SystemMenuManager menu, org.eclipse.jface.viewers.IStructuredSelection selection, org.eclipse.swt.widgets.Shell shell, String menuGroup) {
	}

	/** Deletes the element; adapters of deletable elements override this. */
	default boolean doDelete(org.eclipse.swt.widgets.Shell shell, Object element, org.eclipse.core.runtime.IProgressMonitor monitor) throws Exception {
		throw new UnsupportedOperationException("Cannot delete " + getName(element)); //$NON-NLS-1$
	}

	/** Renames the element; adapters of renamable elements override this. */
	default boolean doRename(org.eclipse.swt.widgets.Shell shell, Object element, String newName, org.eclipse.core.runtime.IProgressMonitor monitor) throws Exception {
		throw new UnsupportedOperationException("Cannot rename " + getName(element)); //$NON-NLS-1$
	}

	/** Handles a double-click on the element; false lets the viewer handle it. */
	default boolean handleDoubleClick(Object element) {
		return false;
	}
}
