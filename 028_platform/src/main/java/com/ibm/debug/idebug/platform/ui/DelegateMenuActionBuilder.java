/*
 * Places view-delegate menus in the workbench window's main menu bar. buildActions has to run
 * first: it stores the window and main menu and primes a shared MnemonicRegistry with the texts of
 * existing top-level menus. fillMenuBar then puts a start and an end group marker after the
 * additions group, and every delegate menu is inserted between them, sorted by title with its
 * mnemonic removed. initializeActions creates the DelegateMenuController, which calls showViewMenu
 * and removeViewMenu as views become visible or hidden, and gives a new mnemonic to delegate menus
 * that clash with menus outside the markers. Per-view descriptors come from a DelegateMenuRegistry
 * built in the constructor.
 */
package com.ibm.debug.idebug.platform.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPart2;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IActionBarConfigurer;

class DelegateMenuActionBuilder implements IActionBuilder
{
	protected IWorkbenchWindow _window = null ;

	protected IMenuManager _mainMenu = null ;

	/**
	 * Static, so menu ids rise across all builders: delegate.menu0, delegate.menu1 and so on.
	 */
	protected static int _count = 0 ;

	protected DelegateMenuRegistry _viewRegistry = null ;

	protected MnemonicRegistry _mnemonics = null ;

	/**
	 * The start and end markers bound the range that insertMenu and initializeActions treat as
	 * delegate menus.
	 */
	protected GroupMarker _beginMarker = null ;

	protected GroupMarker _endMarker = null ;

	protected DelegateMenuController _controller = null ;

	public DelegateMenuActionBuilder()
	{
		_viewRegistry = new DelegateMenuRegistry() ;

		_mnemonics = new MnemonicRegistry() ;

		_beginMarker = new GroupMarker("menu.group.delegate.menus.start") ;

		_endMarker = new GroupMarker("menu.group.delegate.menus.end") ;
	}

	public void buildActions(IWorkbenchWindow window, IActionBarConfigurer config)
	{
		// Set only here; fillMenuBar, insertMenu and initializeActions read _mainMenu, so they
		// throw NullPointerException if called before buildActions.
		_mainMenu = config.getMenuManager() ;

		_window = window ;

		IContributionItem[] items = _mainMenu.getItems() ;

		MenuManager menu = null ;
		IContributionItem item = null ;

		for(int i=0; i<items.length; i++)
		{
			item = items[i] ;

			if(item == null) continue ;

			// Peels any depth of SubContributionItem wrapping to reach the real item.
			while((item != null) &&
				(item instanceof SubContributionItem))
			{
				item = ((SubContributionItem)item).getInnerItem() ;
			}

			if(item instanceof MenuManager)
			{
				menu = (MenuManager)item ;

				if(menu != null)
				{
					_mnemonics.prime(menu.getMenuText()) ;
				}
			}
		}
	}

	public void fillCoolBar(ICoolBarManager coolbar)
	{
	}

	public void fillMenuBar(IMenuManager menubar)
	{
		_mainMenu.insertAfter(IWorkbenchActionConstants.MB_ADDITIONS, _beginMarker) ;
		// The end marker is placed by the start marker's id, so the order becomes additions,
		// start, end.
		_mainMenu.insertAfter("menu.group.delegate.menus.start", _endMarker);
	}

	/**
	 * Linear scan between the markers, inserting before the first menu whose stripped title sorts
	 * after the new one; e.g. with Breakpoints and Variables present, Monitors passes Breakpoints
	 * and lands before Variables. compareTo is case-sensitive, so uppercase titles sort before
	 * lowercase.
	 */
	protected void insertMenu(DelegateMenuDescriptor attributes)
		throws IllegalStateException
	{
		if(attributes == null) throw new IllegalArgumentException() ;

		DelegateMenu menu = attributes.getMenu() ;

		if(menu == null) return ;

		IContributionItem[] items = _mainMenu.getItems() ;

		if( (items == null) ||
			(items.length == 0) ) throw new IllegalStateException() ;

		String title = MnemonicRegistry.removeMnemonicCharacter(menu.getMenuText()) ;

		// A menu without a title is simply put last, just before the end marker.
		if(title == null)
		{
			_mainMenu.insertBefore(_endMarker.getId(), menu) ;
			return ;
		}

		MenuManager mgr = null ;
		ArrayList itemList = new ArrayList(Arrays.asList(items)) ;

		final int BEGIN_MARKER = itemList.indexOf(_beginMarker) ;
		final int END_MARKER = itemList.indexOf(_endMarker) ;

		if( (BEGIN_MARKER == -1) ||
			(END_MARKER == -1) ) throw new IllegalStateException() ;
 
		for(int i = BEGIN_MARKER; i < END_MARKER; i++)
		{
			if( (items[i]) != null &&
				(items[i] instanceof MenuManager) )
			{
				mgr = (MenuManager)items[i] ;

				String compare = MnemonicRegistry.removeMnemonicCharacter(mgr.getMenuText()) ;

				// A menu in range with no title also stops the scan, so the new menu goes in front
				// of it.
				if( (compare == null) ||
					(title.compareTo(compare) < 0) )
				{ 
					_mainMenu.insertBefore(items[i].getId(), menu) ;
					return ;
				}
			}
		}
		_mainMenu.insertBefore(_endMarker.getId(), menu) ;

	}

	public void fillStatusLine(IStatusLineManager statusline)
	{
	}

	/**
	 * If the controller constructor throws, _controller stays null, no part events are followed,
	 * and the mnemonic pass below still runs.
	 */
	public void initializeActions()
	{
		try
		{
			_controller = new DelegateMenuController(_window, this) ;
		}
		catch(Exception e)
		{
		}

		IContributionItem[] items = _mainMenu.getItems() ;

		if( (items == null) ||
			(items.length == 0) ) return ;

		IContributionItem item = null ;
		MenuManager mgr = null ;
		DelegateMenu menu = null ;
		Character ch = null ;
		String text = null ;


		ArrayList itemList = new ArrayList(Arrays.asList(items)) ;

		int listSize = itemList.size() ;

		final int BEGIN_MARKER = itemList.indexOf(_beginMarker) ;
		final int END_MARKER = itemList.indexOf(_endMarker) ;

		if( (BEGIN_MARKER == -1) ||
			(END_MARKER == -1) ) throw new IllegalStateException() ;

		// Gathers the mnemonic characters of every menu outside the markers, priming each text
		// too, so delegate menus can be checked for clashes.
		ArrayList userDefinedMnemonics = new ArrayList() ;

		for(int i=0; i<BEGIN_MARKER; i++)
		{
			item = items[i] ;

			if(item == null) continue ;

			while( (item != null) &&
				(item instanceof SubContributionItem) )
			{
				item = ((SubContributionItem)item).getInnerItem() ;
			}

			if(item instanceof MenuManager)
			{
				mgr = (MenuManager)item ;

				if(mgr != null)
				{
					ch = MnemonicRegistry.getMnemonic(mgr.getMenuText()) ;

					if(ch != null)
					{
						userDefinedMnemonics.add(ch) ;

						_mnemonics.prime(mgr.getMenuText()) ;
					}
				}
			}
		}

		for(int i=END_MARKER + 1; i < listSize; i++)
		{
			item = items[i] ;

			if(item == null) continue ;

			while( (item != null) &&
				(item instanceof SubContributionItem) )
			{
				item = ((SubContributionItem)item).getInnerItem() ;
			}

			if(item instanceof MenuManager)
			{
				mgr = (MenuManager)item ;

				if(mgr != null)
				{
					ch = MnemonicRegistry.getMnemonic(mgr.getMenuText()) ;

					if(ch != null)
					{
						userDefinedMnemonics.add(ch) ;

						_mnemonics.prime(mgr.getMenuText()) ;
					}
				}
			}
		}

		// Only items that are DelegateMenu instances themselves are checked; when a delegate
		// menu's mnemonic is one gathered above, its text is stripped and given a fresh mnemonic
		// from the registry.
		for(int i = BEGIN_MARKER; i < END_MARKER; i++)
		{
			if( (items[i]) != null &&
				(items[i] instanceof DelegateMenu) )
			{
				menu = (DelegateMenu)items[i] ;

				ch = MnemonicRegistry.getMnemonic(menu.getMenuText()) ;

				if(userDefinedMnemonics.contains(ch))
				{
					text = MnemonicRegistry.removeMnemonicCharacter(menu.getMenuText()) ;

					text = _mnemonics.assignMnemonic(text) ;

					menu.setMenuText(text) ;
				}
			}
		}
	}


	/**
	 * Returns null when the descriptor, its view id, or the view on the active page is missing.
	 * The label is the part name for IWorkbenchPart2, otherwise the title, falling back to the
	 * tooltip when that is null.
	 */
	protected DelegateMenu createDelegateMenu(DelegateMenuDescriptor attributes)
	{
		if(attributes == null) return null ;

		String id = attributes.getViewId() ;

		if(id == null) return null ;

		IWorkbench workbench = PlatformUI.getWorkbench() ;

		IViewPart view = _window.getActivePage().findView(id) ;

		if(view == null) return null ;

		Hashtable actionCommandTable = attributes.getCommands() ;

		String menuText = null ;

		if(view instanceof IWorkbenchPart2)
		{
			menuText = ((IWorkbenchPart2)view).getPartName() ;
		}
		else
		{
			menuText = view.getTitle() ;
		}

		if(menuText == null)
		{
			menuText = view.getTitleToolTip() ;
		}

		if(menuText != null)
		{
			menuText = _mnemonics.assignMnemonic(menuText) ;
		}
		
		DelegateMenu menu = new DelegateMenu(
			menuText,
			new StringBuffer("delegate.menu").append(_count++).toString(),
			view,
			actionCommandTable) ;

		menu.setParent(_mainMenu) ;

		// insertMenu reads the menu from the descriptor, so it has to be stored there first.
		attributes.setMenu(menu) ;

		insertMenu(attributes) ;

		return menu ;


	}


	public void showViewMenu(IViewReference reference)
	{
		DelegateMenu menu = null ;

		if(reference == null) return ;

		String id = reference.getId() ;		

		if(id == null) return ;

		DelegateMenuDescriptor element = _viewRegistry.getDescriptor(id) ;
		
		// A view without a descriptor gets a fresh one that is visible and has no commands, so a
		// view gets a menu unless its descriptor is marked invisible.
		if(element == null)
		{
			element = new DelegateMenuDescriptor(id) ;
			_viewRegistry.putDescriptor(id, element) ;
		}

		if(!element.isVisible()) return ;

		menu = element.getMenu() ;

		if(menu == null)
		{
			menu = createDelegateMenu(element) ;

			if(menu == null) return ;

			_viewRegistry.set(id, menu) ;
		}
		else
		{
			// A menu built earlier, for instance one that removeViewMenu took out, is put back in
			// sorted position rather than rebuilt.
			insertMenu(element) ;
		}

		menu.setVisible(true) ;	

		_mainMenu.update(true) ;
	}

	public void removeViewMenu(IViewReference reference)
	{
		if(reference == null) return ;

		String id = reference.getId() ;

		if(id == null) return ;

		DelegateMenuDescriptor element = _viewRegistry.getDescriptor(id) ;
		
		if(element == null) return ;
		
		DelegateMenu menu = element.getMenu() ;

		if(menu != null)
		{
			// The menu stays on its descriptor, so a later showViewMenu reuses this same instance.
			menu.setVisible(false) ;

			_mainMenu.remove(menu) ;

			_mainMenu.update(true) ;
		}
	}
}
