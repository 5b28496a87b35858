/*
 * Builds the debugger's Window menu in two phases. buildActions creates one
 * SwitchPerspectiveAction for each debugger perspective that resolves, and queues the standard
 * workbench window actions (maximize, editor cycling, part cycling) in the inherited _startActions
 * list. fillMenuBar then places the perspective submenu and the Switch View submenu ahead of the
 * "menu.group.start" item and fills the perspective submenu. Switch View actions are cached by
 * view id and are added to or removed from their submenu on demand. The call order matters:
 * buildActions must run before fillMenuBar and initializeActions, which read _perspectiveActions
 * and _window, and fillMenuBar must run before the Switch View menu is edited.
 */
package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.DebuggerPerspectiveDescriptor;
import com.ibm.debug.idebug.platform.PerspectiveExtensionReader;
import com.ibm.debug.idebug.platform.PlatformPluginMessages;
import com.ibm.debug.idebug.platform.ui.actions.PerspectiveNotFoundException;
import com.ibm.debug.idebug.platform.ui.actions.SwitchPerspectiveAction;
import com.ibm.debug.idebug.platform.ui.actions.SwitchViewAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Builds the Window menu actions, including the 
 * perspective and Switch View submenus.
 */
public class WindowMenuActionBuilder extends AbstractMenuActionBuilder
{
	/**
	 * Set by buildActions and read by initializeActions; it stays null until buildActions has run.
	 */
	protected IWorkbenchWindow _window = null;
	/**
	 * Holds the perspective actions that buildActions managed to create; fillMenuBar moves them
	 * into _perspectiveMenu.
	 */
	protected ArrayList _perspectiveActions = null;
	/**
	 * Maps each view id to its SwitchViewAction, so a view id keeps the same action instance
	 * across repeated add and remove calls.
	 */
	protected Hashtable _viewActions = null;
	protected MenuManager _perspectiveMenu = null;
	protected MenuManager _viewMenu = null;

	public WindowMenuActionBuilder(){
		super(PlatformPluginMessages.WindowMenuActionBuilder_windowMenuLabel, "menu.window", //$NON-NLS-1$
				"com.ibm.debug.idebug.platform.window.", "menu.group.end"); //$NON-NLS-1$ //$NON-NLS-2$
		// Both submenus are created once here, but they only become part of the window menu in
		// fillMenuBar.
		_perspectiveMenu = new MenuManager(PlatformPluginMessages.WindowMenuActionBuilder_perspectiveMenuLabel, "menu.file.new"); //$NON-NLS-1$
		_perspectiveActions = new ArrayList();
		_viewMenu = new MenuManager(PlatformPluginMessages.WindowMenuActionBuilder_viewMenuLabel, "menu.view"); //$NON-NLS-1$
		_viewActions = new Hashtable();		
	}

	/**
	 * Runs the superclass build first, then remembers the window for initializeActions and queues
	 * this menu's own items behind the superclass's start actions.
	 */
	public void buildActions(IWorkbenchWindow window, IActionBarConfigurer configurer)
	{
		super.buildActions(window, configurer);
		_window = window;
		// Keeps whatever the superclass put in _startActions apart from the items queued below.
		_startActions.add(new Separator());	
			
		// Build all perspectives actions.
		DebuggerPerspectiveDescriptor perspectives[] = PerspectiveExtensionReader.getDebuggerPerspectives(); 
		// Null descriptors are skipped. SwitchPerspectiveAction throws IllegalArgumentException
		// for a null window and PerspectiveNotFoundException for an id missing from the registry;
		// in either case that perspective is left out of the submenu without notice.
		for(int i=0; i<perspectives.length; i++){
			DebuggerPerspectiveDescriptor perspective = perspectives[i];
			if (perspective != null) {
			    SwitchPerspectiveAction action = null;
				try{
					action = new SwitchPerspectiveAction(window, perspective.getPerspectiveId(), perspective.getDefinitionId());
					_perspectiveActions.add(action);
				}
				catch(IllegalArgumentException e){
				}
				catch(PerspectiveNotFoundException e){
				}
			}
		}
				
		// The perspective actions are not queued here; they go into the perspective submenu during
		// fillMenuBar.
		_startActions.add(new Separator());
		_startActions.add(buildWorkbenchAction(window, ActionFactory.MAXIMIZE));
		_startActions.add(new Separator());
		_startActions.add(buildWorkbenchAction(window, ActionFactory.ACTIVATE_EDITOR));
		ActionFactory.IWorkbenchAction nextEditorAction = buildWorkbenchAction(window, ActionFactory.NEXT_EDITOR);
		_startActions.add(nextEditorAction);
		ActionFactory.IWorkbenchAction previousEditorAction = buildWorkbenchAction(window, ActionFactory.PREVIOUS_EDITOR);
		_startActions.add(previousEditorAction);
		// Connects the forward and backward editor-cycling actions so that each knows its
		// counterpart, as cycle pairs require.
		ActionFactory.linkCycleActionPair(nextEditorAction, previousEditorAction);
		_startActions.add(buildWorkbenchAction(window, ActionFactory.SHOW_OPEN_EDITORS));
		_startActions.add(buildWorkbenchAction(window, ActionFactory.SHOW_WORKBOOK_EDITORS));
		_startActions.add(new Separator());
		ActionFactory.IWorkbenchAction nextPartAction = buildWorkbenchAction(window, ActionFactory.NEXT_PART);
		_startActions.add(nextPartAction);
		ActionFactory.IWorkbenchAction previousPartAction = buildWorkbenchAction(window, ActionFactory.PREVIOUS_PART);
		_startActions.add(previousPartAction);
		// Connects the part-cycling pair in the same way as the editor pair above.
		ActionFactory.linkCycleActionPair(nextPartAction, previousPartAction);
		_startActions.add(buildWorkbenchAction(window, ActionFactory.SHOW_PART_PANE_MENU));
		_startActions.add(buildWorkbenchAction(window, ActionFactory.SHOW_VIEW_MENU));
	}
	
	/**
	 * Concatenates the view ids of every debugger perspective in registry order and keeps
	 * duplicates. For example, perspective A with views [v1, v2] and perspective B with [v2] give
	 * [v1, v2, v2]. Null perspective ids and null view arrays are skipped, so the result can be
	 * empty but is never null.
	 */
	public String[] getPerspectiveViews()
	{
		String perspectives[] = PerspectiveExtensionReader.getDebuggerPerspectiveIds();
		ArrayList viewIdList = new ArrayList();
		for(int i=0; i<perspectives.length; i++){
			String perspective = perspectives[i];
			if (perspective != null) {
				String viewIds[] = PerspectiveExtensionReader.getViewIds(perspective);
				if (viewIds != null) {
					viewIdList.addAll(Arrays.asList(viewIds));
				}
			}
		}	
		
		return (String[])viewIdList.toArray(new String[viewIdList.size()]);
	}
	
	/**
	 * Lookup only: returns null for a view id that has no cached action and never creates one.
	 */
	public SwitchViewAction getSwitchViewAction(String viewId)
	{
		return (SwitchViewAction)_viewActions.get(viewId);
	}
	
	/**
	 * Returns the cached action when there is one. Otherwise it builds and caches a new one, so a
	 * second call with the same id returns the same instance. It returns null for a null id or
	 * when the constructor throws, for example for an id absent from the view registry, and
	 * failures are not cached.
	 */
	public SwitchViewAction newSwitchViewAction(String viewId)
	{
		SwitchViewAction action = null;
		if(viewId == null)
			return action;
		action = getSwitchViewAction(viewId);
		if (action != null)
			return action;
		try{
			action = new SwitchViewAction(viewId);
			_viewActions.put(viewId, action);
		}
		catch(Exception e){
			action = null;
		}
		return action;
	}
	
	/**
	 * A null action throws. An action whose id is already in the submenu is ignored, which keeps
	 * repeated adds from duplicating entries. Marking both the submenu and its parent dirty makes
	 * the menu rebuild. getParent is only set once fillMenuBar has inserted _viewMenu into the
	 * window menu, so this method must be called after fillMenuBar.
	 */
	public void addSwitchViewAction(SwitchViewAction action)
	{
		if(action == null)
			throw new IllegalArgumentException();
		if (_viewMenu.find(action.getId()) != null) 
			return;
		_viewMenu.appendToGroup("menu.group.start", action); //$NON-NLS-1$
		_viewMenu.markDirty();
		_viewMenu.getParent().markDirty();
	}
	/**
	 * Does nothing for a null id, for an id with no cached action, or for an action that is not
	 * currently in the submenu. The action stays in _viewActions, so a later add reuses it.
	 */
	public void removeSwitchViewAction(String viewId)
	{
		if(viewId == null)
			return;
		SwitchViewAction action = getSwitchViewAction(viewId);
		if (action == null) 
			return;
		IContributionItem item = _viewMenu.find(action.getId());
		if (item == null) 
			return;
		_viewMenu.remove(item);
		_viewMenu.markDirty();
		_viewMenu.getParent().markDirty();
	}	
	
	public MenuManager getSwitchViewMenu()
	{
		return _viewMenu;
	}

	/**
	 * Both submenus are inserted just before the "menu.group.start" item. Because the view submenu
	 * is inserted second, the result reads perspective submenu, then view submenu, then that item.
	 */
	public void fillMenuBar(IMenuManager menubar)
	{
		super.fillMenuBar(menubar);
		setupMenu(_menu, _perspectiveMenu);
		_menu.insertBefore("menu.group.start",  //$NON-NLS-1$
							_perspectiveMenu);
		setupMenu(_menu, _viewMenu);
		_menu.insertBefore("menu.group.start", _viewMenu); //$NON-NLS-1$
		
		Iterator i = _perspectiveActions.iterator();
		while(i.hasNext()){
			Object element = i.next();
			// Only IAction elements are appended, in the order buildActions created them.
			if(element != null && element instanceof IAction){
				_perspectiveMenu.appendToGroup("menu.group.start", (IAction)element); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Adds nothing beyond the superclass cool bar contribution.
	 */
	public void fillCoolBar(ICoolBarManager coolbar)
	{
		super.fillCoolBar(coolbar);
	}

	public void fillStatusLine(IStatusLineManager statusline)
	{
		super.fillStatusLine(statusline);
	}
	
	/**
	 * Needs _window, so it depends on buildActions having run first.
	 */
	public void initializeActions()
	{
		super.initializeActions();

		// Create the controller that keeps the Switch View menu up to date.
		new ViewMenuController(_window, this);
	}
}
