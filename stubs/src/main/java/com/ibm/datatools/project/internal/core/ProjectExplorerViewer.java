// Stand-in for the data tools' data project explorer viewer ProjectExplorerViewer (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.internal.core;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.navigator.CommonViewer;

/**
 * The tree viewer of the data project explorer.
 */
public class ProjectExplorerViewer extends CommonViewer {

	public ProjectExplorerViewer(String viewerId, Composite parent, int style) {
		super(viewerId, parent, style);
	}
}
