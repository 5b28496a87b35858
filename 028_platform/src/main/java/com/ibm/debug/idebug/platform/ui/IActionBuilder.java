/*
 * Contract for one menu builder as the action bar advisor drives it: buildActions for a window
 * first, then filling the menu bar, cool bar and status line, and finally initializeActions.
 */
package com.ibm.debug.idebug.platform.ui;

import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.IActionBarConfigurer;

public interface IActionBuilder
{	
	void buildActions(IWorkbenchWindow window, IActionBarConfigurer configurer);

	void fillCoolBar(ICoolBarManager coolbar);

	void fillMenuBar(IMenuManager menubar);
	
	void fillStatusLine(IStatusLineManager statusline);
	
	void initializeActions();
}
