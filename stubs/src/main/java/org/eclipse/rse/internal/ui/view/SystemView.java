// Stand-in for the Remote System Explorer's SystemView (outside code, not on any registry): the explorer's tree; here the standard groups of its pop-up menus
// and the selection of the tree.
package org.eclipse.rse.internal.ui.view;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

public class SystemView extends TreeViewer {

	/** The groups of the explorer's pop-up menus, in menu order. */
	public static final String[] STANDARD_GROUPS = { "group.new", "group.goto", "group.expandto", "group.openwith", //-NLS-1$ //-NLS-2$ //-NLS-3$ //-NLS-4$
			"group.browsewith", "group.open", "group.show", "group.build", "group.change", "group.reorganize", //-NLS-1$ //-NLS-2$ //-NLS-3$ //-NLS-4$ //-NLS-5$ //-NLS-6$
			"group.reorder", "group.generate", "group.search", "group.connection", "group.staticother", //-NLS-1$ //-NLS-2$ //-NLS-3$ //-NLS-4$ //-NLS-5$
			"group.adapters", "group.importexport", "group.remoteservers", "group.team", "additions", "group.properties" }; //-NLS-1$ //-NLS-2$ //-NLS-3$ //-NLS-4$ //-NLS-5$ //-NLS-6$

	public SystemView(Composite parent, int style) {
		super(parent, style);
	}

	public static void createStandardGroups(IMenuManager menu) {
		if (!menu.isEmpty()) return;
		for (String group : STANDARD_GROUPS)
			menu.add("additions".equals(group) ? new GroupMarker(group) : new Separator(group)); //-NLS-1$
	}
}
