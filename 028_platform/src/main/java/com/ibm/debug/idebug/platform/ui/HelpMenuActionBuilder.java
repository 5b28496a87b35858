/*
 * Builds the Help menu. The base builder gets the help label, the ids and the end group id,
 * buildActions lists the standard help actions, and every other step passes straight to the base
 * class.
 */
package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.PlatformPluginMessages;

import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.IActionBarConfigurer;

public class HelpMenuActionBuilder
	extends AbstractMenuActionBuilder
{
	public HelpMenuActionBuilder() 
	{
		super(PlatformPluginMessages.HelpMenuActionBuilder_helpMenuLabel, "help", "com.ibm.debug.idebug.platform.help.", "menu.group.end");	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
	
	public void buildActions(IWorkbenchWindow window, IActionBarConfigurer configurer)
	{
		super.buildActions(window, configurer);
		// The intro action and its separator are added only when the workbench has an intro.
		// Without one, the menu starts at Help Contents.
		if (window.getWorkbench().getIntroManager().hasIntro())
		{
			_startActions.add(buildWorkbenchAction(window, ActionFactory.INTRO));
			_startActions.add(new Separator());
		}
		_startActions.add(buildWorkbenchAction(window, ActionFactory.HELP_CONTENTS));
		_startActions.add(buildWorkbenchAction(window, ActionFactory.HELP_SEARCH));
		_startActions.add(buildWorkbenchAction(window, ActionFactory.DYNAMIC_HELP));	
		// About sits alone in the end list, behind a separator and apart from the help actions.
		_endActions.add(new Separator());
		_endActions.add(buildWorkbenchAction(window, ActionFactory.ABOUT));
	}

	public void fillMenuBar(IMenuManager menubar)
	{
		super.fillMenuBar(menubar);
	}

	public void fillCoolBar(ICoolBarManager coolbar)
	{
		super.fillCoolBar(coolbar);
	}

	public void fillStatusLine(IStatusLineManager statusline)
	{
		super.fillStatusLine(statusline);
	}

	public void initializeActions()
	{
		super.initializeActions();
	}
}
