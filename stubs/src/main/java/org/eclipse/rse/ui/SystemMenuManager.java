// Stand-in for the Remote System Explorer's SystemMenuManager (outside code, not on any registry): a menu manager of the explorer's pop-up menus
package org.eclipse.rse.ui;

public class SystemMenuManager {
}
