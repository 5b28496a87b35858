// Stand-in for the Remote System Explorer's SystemViewExpandToBaseAction (outside code, not on any registry): an "expand to" action that
// sets the filter string a selected remote container is expanded with and re-expands it in the tree.
package org.eclipse.rse.internal.ui.actions;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.swt.widgets.Shell;

public abstract class SystemViewExpandToBaseAction extends SystemBaseAction {

	/** The expand-to filter string set per element; no entry: the element expands to all its children. */
	private static final Map<Object, String> expandToFilters = new WeakHashMap<Object, String>();

	public SystemViewExpandToBaseAction(String label, String tooltip, ImageDescriptor image, Shell shell) {
		super(label, tooltip, image, shell);
		allowOnMultipleSelection(false);
		setContextMenuGroup("group.expandto"); //$NON-NLS-1$
	}

	/** The filter string the selected object is expanded with; null expands to all its children. */
	protected abstract String getFilterString(Object selectedObject);

	/** The expand-to filter string last set for the element, or null. */
	public static String getExpandToFilter(Object element) {
		synchronized (expandToFilters) {
			return expandToFilters.get(element);
		}
	}

	@Override
	public void run() {
		Object element = getFirstSelection();
		if (element == null) return;
		String filter = getFilterString(element);
		synchronized (expandToFilters) {
			if (filter == null) expandToFilters.remove(element);
			else expandToFilters.put(element, filter);
		}
		Viewer viewer = getViewer();
		if (viewer instanceof AbstractTreeViewer) {
			AbstractTreeViewer tree = (AbstractTreeViewer) viewer;
			tree.refresh(element);
			tree.expandToLevel(element, 1);
		}
	}
}
