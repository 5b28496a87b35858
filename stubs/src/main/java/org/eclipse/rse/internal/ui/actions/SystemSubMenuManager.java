// Stand-in for the Remote System Explorer's SystemSubMenuManager (outside code, not on any registry): a cascading menu of the explorer's pop-up menus
package org.eclipse.rse.internal.ui.actions;

public class SystemSubMenuManager extends org.eclipse.jface.action.MenuManager {
}
