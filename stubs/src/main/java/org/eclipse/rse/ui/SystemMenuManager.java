// Stand-in for the Remote System Explorer's SystemMenuManager (outside code, not on any registry): wraps a pop-up menu manager so that adapters add their
// actions to its groups.
package org.eclipse.rse.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;

public class SystemMenuManager {

	private final IMenuManager menu;

	public SystemMenuManager(IMenuManager menu) {
		this.menu = menu;
	}

	public IMenuManager getMenuManager() {
		return menu;
	}

	public void add(String group, IAction action) {
		if (group != null && menu.find(group) != null) menu.appendToGroup(group, action);
		else menu.add(action);
	}

	public void add(String group, IContributionItem item) {
		if (group != null && menu.find(group) != null) menu.appendToGroup(group, item);
		else menu.add(item);
	}

	/** Appends the action to the end of the group; a separator action appends a separator line. */
	public void appendToGroup(String group, IAction action) {
		if (action instanceof org.eclipse.rse.internal.ui.actions.SystemSeparatorAction) add(group, new org.eclipse.jface.action.Separator());
		else add(group, action);
	}
}
