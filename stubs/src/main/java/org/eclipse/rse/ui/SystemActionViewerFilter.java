// Stand-in for the Remote System Explorer's SystemActionViewerFilter (outside code, not on any registry): the filter
// a remote selection dialog applies to the objects it shows; the plain one shows everything.
package org.eclipse.rse.ui;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class SystemActionViewerFilter extends ViewerFilter {

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return true;
	}
}
