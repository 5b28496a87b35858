/*
 * Builds a top-level menu that mirrors the action items of one view. Each of the view's cool bar,
 * tool bar and menu managers gets a ViewToMenuMapper, which adds its own group marker to this menu
 * and wraps each action item it finds in a DelegateAction appended to that group. The menu listens
 * to itself, so just before it shows, each mapper compares the view's current items with what it
 * has mapped: wrappers for vanished items are removed and new items are wrapped. All wrappers of
 * one menu share one MnemonicRegistry, and each looks up its command string by action id in
 * actionToCommandMap.
 */
package com.ibm.debug.idebug.platform.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.jface.action.AbstractGroupMarker;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IActionBars2;
import org.eclipse.ui.IViewPart;

public class DelegateMenu extends MenuManager implements IMenuListener
{

	// unique id obtainer - the id of a menu is required to be unique
	protected static int count = 0 ;

	protected MnemonicRegistry mnemonics = null ;

	/**
	 * Stays null when the view's action bars are not IActionBars2; menuAboutToShow checks for that
	 * before use.
	 */
	protected ViewToMenuMapper coolBarMapper = null ;
	protected ViewToMenuMapper toolBarMapper = null ;
	protected ViewToMenuMapper menuBarMapper = null ;

	/**
	 * Maps action id strings to command strings; the caller's table is kept as given, and an empty
	 * table replaces null so lookups never need a null check.
	 */
	protected Hashtable actionToCommandMap = null ;

	protected String menuText = null ;

	DelegateMenu( String name,
		String id,
		IViewPart view,
		Hashtable controlledActionCommands) throws IllegalArgumentException
	{
		super( name, id ) ;

		if(view == null) throw new IllegalArgumentException() ;

		mnemonics = new MnemonicRegistry() ;

		menuText = name ;

		if(controlledActionCommands == null)
		{
			actionToCommandMap = new Hashtable() ;
		}
		else
		{
			actionToCommandMap = controlledActionCommands ;
		}

		IActionBars bars = view.getViewSite().getActionBars() ;

		// With no action bars the menu keeps only its name: no mappers and no listener are made,
		// so it never fills or refreshes.
		if(bars == null) return ;
		
		if(bars instanceof IActionBars2)
		{
			// Each mapper constructor adds its group to this menu, so groups appear in creation
			// order: cool bar, then tool bar, then menu bar.
			coolBarMapper = new ViewToMenuMapper(
				((IActionBars2)bars).getCoolBarManager(),
				new GroupMarker("coolBar") ) ;
		}

		toolBarMapper = new ViewToMenuMapper(
			bars.getToolBarManager(),
			new Separator("toolBar") ) ;

		menuBarMapper = new ViewToMenuMapper(
			bars.getMenuManager(),
			new Separator("menuBar" ) ) ;

		// Registering last means menuAboutToShow only runs once the tool bar and menu bar mappers
		// exist, which is why it calls them without null checks.
		addMenuListener(this) ;
	}

	public void menuAboutToShow(IMenuManager manager)
	{
		if(coolBarMapper != null) coolBarMapper.updateMappedActionItems() ;

		toolBarMapper.updateMappedActionItems() ;

		menuBarMapper.updateMappedActionItems() ;

	}

	/**
	 * Overrides MenuManager's label source, so the label shown is whatever setMenuText last
	 * stored.
	 */
	public String getMenuText()
	{
		return menuText ;
	}

	public void setMenuText(String text)
	{
		menuText = text ;

		// Marks the manager dirty so the next update redraws the label with the new text.
		setDirty(true) ;
	}



	/**
	 * Keys of actionMap are the view's own ActionContributionItems; values are the wrapper items
	 * placed in the enclosing DelegateMenu.
	 */
	class ViewToMenuMapper
	{
		IContributionManager viewsMenu = null ;

		Hashtable actionMap = null ;

		AbstractGroupMarker menuGroup = null ;

		public ViewToMenuMapper( IContributionManager viewMenu,
			AbstractGroupMarker group) throws IllegalArgumentException
		{
			if( (viewMenu == null) ||
				(group == null) ) throw new IllegalArgumentException() ;

			menuGroup = group ;

			viewsMenu = viewMenu ;

			actionMap = new Hashtable() ;

			// The group must be in the menu before updateMappedActionItems runs, since
			// addMappedActionItem appends wrappers to it by group name.
			DelegateMenu.this.add(menuGroup) ;

			IContributionItem[] items = viewsMenu.getItems() ;


			if(items != null)
			{
				for(int i=0; i<items.length; i++)
				{
					IContributionItem item = items[i] ;

					if(item == null) continue ;

					ActionContributionItem menuItem = getActionContributionItem(items[i]) ;

					if(menuItem == null) continue ;

					IAction action = menuItem.getAction() ;

					if(action == null) continue ;

					// Every existing action text is primed into the shared registry before any
					// wrapper is made.
					mnemonics.prime(action.getText()) ;
				}
			}

			// actionMap is still empty here, so this first pass wraps every action item the view
			// already has.
			updateMappedActionItems() ;
		}

		/**
		 * Unwraps one level of SubContributionItem; anything that is not an action item, such as a
		 * separator, yields null and is skipped by callers.
		 */
		ActionContributionItem getActionContributionItem(IContributionItem item)
		{
			if(item == null) return null ;

			ActionContributionItem contributionItem = null ;
			if(item instanceof ActionContributionItem)
			{
				contributionItem = (ActionContributionItem)item ;
			}
			else if(item instanceof SubContributionItem)
			{
				IContributionItem innerItem = ((SubContributionItem)item).getInnerItem() ;

				if(innerItem instanceof ActionContributionItem)
				{
					contributionItem = (ActionContributionItem)innerItem ;
				}
			}

			return contributionItem ;
		}

	
		/**
		 * Example: view items [A, B, C] and mapped keys {A, D}: A is found and struck from the
		 * list, D is gone so its wrapper is removed, and B and C are left over and get new
		 * wrappers.
		 */
		public void updateMappedActionItems()
		{
			IContributionItem[] viewActions = viewsMenu.getItems() ;

			if(viewActions == null) return ;

			Enumeration e = actionMap.keys() ;

			if(e == null) return ;

			// A mutable copy, so matched items can be struck out and whatever remains is the set
			// not yet mapped.
			ArrayList actionList = new ArrayList(Arrays.asList(viewActions)) ;

			while(e.hasMoreElements())
			{
				ActionContributionItem mappedAction = (ActionContributionItem)e.nextElement() ;

				if(mappedAction == null) continue ;

				int nResult = actionList.indexOf(mappedAction) ;

				if(nResult != -1)
				{
					actionList.remove(nResult) ;
				}
				else
				{
					removeMappedActionItem(mappedAction) ;
				}
			}

			Iterator iter = actionList.iterator() ;

			while(iter.hasNext())
			{
				IContributionItem item = (IContributionItem)iter.next() ;

				if(item == null) continue ;

				ActionContributionItem menuItem = getActionContributionItem(item) ;

				if(menuItem == null) continue ;

				addMappedActionItem(menuItem) ;
			}
		}


		protected void addMappedActionItem(ActionContributionItem contribution)
		{
			if(contribution == null) return ;

			IAction action = contribution.getAction() ;

			if(action == null) return ;

			String id = action.getId() ;

			String command = null ;

			// command stays null when the action has no id or its id is not in the table.
			if(id != null)
			{
				command = (String)actionToCommandMap.get(id);
			}

			String actionId = new StringBuffer("delegate.action").append(count++).toString() ;

			IAction delegateAction = new DelegateAction(
				actionId,
				mnemonics,
				action,
				command) ;
  
			ActionContributionItem menuItem = new ActionContributionItem(delegateAction) ;

			if(menuItem != null)
			{
				appendToGroup(menuGroup.getGroupName(), menuItem) ;

				// The view's item is the key, so a later update can find and remove this wrapper
				// once that item disappears.
				actionMap.put(contribution, menuItem) ;
			}
		}

		protected void removeMappedActionItem(ActionContributionItem contribution)
		{
			// Removes both the map entry and the wrapper from the enclosing menu; an unmapped item
			// does nothing.
			Object mappedValue = actionMap.remove(contribution) ;

			if((mappedValue != null) &&
				(mappedValue instanceof ContributionItem))
			{
				remove((ContributionItem)mappedValue) ;
			}
		}
	}
}
