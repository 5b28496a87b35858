// Stand-in for the Remote System Explorer's SystemViewMenuListener (outside code, not on any registry): listens to the
// explorer's pop-up menus; it remembers whether a menu is shown so that menu item help can follow it.
package org.eclipse.rse.internal.ui.view;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;

public class SystemViewMenuListener implements IMenuListener, MenuListener {

	private final boolean showHelp;
	private boolean shown;

	public SystemViewMenuListener() {
		this(true);
	}

	public SystemViewMenuListener(boolean showHelp) {
		this.showHelp = showHelp;
	}

	public void menuAboutToShow(IMenuManager manager) {
		shown = true;
	}

	public void menuShown(MenuEvent e) {
		shown = true;
	}

	public void menuHidden(MenuEvent e) {
		shown = false;
	}

	public boolean isShown() {
		return shown;
	}

	public boolean isShowingHelp() {
		return showHelp;
	}
}
