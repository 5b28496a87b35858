// Stand-in for the Remote System Explorer's SystemBaseSubMenuAction (outside code, not on any registry): an action that
// stands for a cascading menu, filled by populateSubMenu when the menu is made (or each time it is shown).
package org.eclipse.rse.ui.actions;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;

public abstract class SystemBaseSubMenuAction extends SystemBaseAction {

	private boolean createMenuEachTime = true;
	private boolean populateMenuEachTime = true;
	private MenuManager subMenu;

	public SystemBaseSubMenuAction(String label, String tooltip, Shell shell) {
		super(label, tooltip, shell);
	}

	public SystemBaseSubMenuAction(String label, String tooltip, ImageDescriptor image, Shell shell) {
		super(label, tooltip, image, shell);
	}

	public void setCreateMenuEachTime(boolean each) {
		createMenuEachTime = each;
	}

	public void setPopulateMenuEachTime(boolean each) {
		populateMenuEachTime = each;
	}

	/** Fills the cascading menu; returns it. */
	public abstract IMenuManager populateSubMenu(IMenuManager menu);

	/** The cascading menu, labelled with this action's text. */
	public IMenuManager getSubMenu() {
		if (subMenu == null || createMenuEachTime) {
			subMenu = new MenuManager(getText(), getImageDescriptor(), getId());
			populateSubMenu(subMenu);
		} else if (populateMenuEachTime) {
			subMenu.removeAll();
			populateSubMenu(subMenu);
		}
		return subMenu;
	}
}
