/*
 * Builds one top-level menu for a workbench window and fills it from two lists of entries. The
 * constructor creates the menu manager and empty start and end lists. fillMenuBar gives the menu
 * three group markers, appends it to the named group of the menu bar, and puts each start entry in
 * the start group and each end entry in the end group. buildWorkbenchAction creates a factory
 * action and, when a command id built from the prefix is defined, binds the action to that
 * command. The update methods pass straight through to the menu manager.
 */
package com.ibm.debug.idebug.platform.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.commands.ActionHandler;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Builds a menu whose start and end groups are filled from the start and end action lists.
 *
 */
public abstract class AbstractMenuActionBuilder implements IActionBuilder {

	protected MenuManager _menu = null;
	protected ArrayList _startActions = null;
	protected ArrayList _endActions = null;
	protected String _configurationIdPrefix = null;
	protected String _groupId = null;
	
	protected AbstractMenuActionBuilder(String menuText, String menuId, String configurationIdPrefix, String menuAddGroup)
	{
		// The configuration prefix may be null; a null prefix only turns off command binding in
		// buildWorkbenchAction.
		if ((menuId == null) || (menuText == null) || (menuAddGroup == null))
		{
			throw new IllegalArgumentException();
		}
		
		// Create the menu		
		_menu = new MenuManager(menuText, menuId);		

		_startActions = new ArrayList();
		_endActions = new ArrayList();

		_configurationIdPrefix = configurationIdPrefix;
		_groupId = menuAddGroup;
	}

	protected IWorkbenchAction buildWorkbenchAction(IWorkbenchWindow window, ActionFactory actionFactory)
	{
		IWorkbenchAction action = actionFactory.create(window);
		
		String id = action.getId();
		if ((id != null) && (_configurationIdPrefix != null))
		{
			// The command id is the prefix followed by the action id; for example, prefix "p." and
			// action id "copy" give "p.copy".
			String definitionId = new StringBuffer(_configurationIdPrefix).append(action.getId()).toString();
			
			// Add the action to the command and handler services
			
			 // Get the command from the command service           
			ICommandService commandService = PlatformUI.getWorkbench().getAdapter(ICommandService.class);
			if (commandService != null)
			{
				Collection commandDefList = commandService.getDefinedCommandIds();
				// The action is bound only when the composed id is a defined command; otherwise it
				// is returned unbound.
				if(commandDefList.contains(definitionId))
				{
					// Set the action definition id
					action.setActionDefinitionId(definitionId);
					
					// Add the handler
					IHandlerService HandlerService = PlatformUI.getWorkbench().getAdapter(IHandlerService.class);
					if(HandlerService != null)
					{
						// The ActionHandler lets the command, and any key binding on it, run the
						// action.
						HandlerService.activateHandler(definitionId, new ActionHandler(action));
					}
				}
			}
		}
		
		return action;
	}
	
	protected void setupMenu(IMenuManager parent, MenuManager menu) {

		menu.setParent(parent);
		menu.setVisible(true);
		// These group ids must match the ones fillMenuBar appends to; the additions marker sits
		// between them, so start entries come first and end entries come last.
		menu.add(new GroupMarker("menu.group.start")); //$NON-NLS-1$
		menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		menu.add(new GroupMarker("menu.group.end")); //$NON-NLS-1$
	}

	public void buildActions(IWorkbenchWindow window, IActionBarConfigurer configurer) {
	}

	 public void fillCoolBar(ICoolBarManager coolbar) {
	 }

	public void fillMenuBar(IMenuManager menubar) {
		
		setupMenu(menubar, _menu);
		// _groupId must already exist as a group in the menu bar.
		menubar.appendToGroup(_groupId, _menu);
		
		Iterator i = _startActions.iterator();
		while(i.hasNext()) {
			Object element = i.next();
			// Null entries are skipped. Any entry that is not an IAction is cast to
			// IContributionItem, so each entry must be one of these two types.
			if(element == null)
				continue;
			if (element instanceof IAction) {
				_menu.appendToGroup("menu.group.start", (IAction)element); //$NON-NLS-1$
			} else {
				_menu.appendToGroup("menu.group.start", (IContributionItem)element); //$NON-NLS-1$
			}
		}
		
		i = _endActions.iterator();
		while(i.hasNext()) {
			Object element = i.next();
			if(element == null)
				continue;
			
			if (element instanceof IAction) {
				_menu.appendToGroup("menu.group.end", (IAction)element); //$NON-NLS-1$
			} else {
				_menu.appendToGroup("menu.group.end", (IContributionItem)element); //$NON-NLS-1$
			}
			
		}
	
	}

	 public void fillStatusLine(IStatusLineManager statusline) {

	 }

	 public void initializeActions() {

	 }

	public void update() {
		_menu.update();
	}

	public void update(boolean force) {
		_menu.update(force);
	}

	public void update(String id) {
		_menu.update(id);
	}

	public void updateAll(boolean force) {
		_menu.updateAll(force);
	}
}
