package com.ibm.debug.pdt.internal.ui.actions;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener2;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.widgets.Display;

/**
 * Listens to the context menus of the Variables view. The representation and locals filter
 * delegates add one item per representation or filter to their submenus each time the selection
 * changes; once the menu has closed (and a chosen item has run) those items are taken out again,
 * so the next menu shows only the items for its own selection.
 */
public class VariablesViewMenuListener implements IMenuListener2
{
	private static final String CHANGE_REPRESENTATION_MENU = "com.ibm.debug.pdt.ui.actions.ChangeRepresentation.menu"; //$NON-NLS-1$
	private static final String LOCALS_FILTER_MENU = "com.ibm.debug.pdt.ui.actions.LocalsFilterMenu.menu"; //$NON-NLS-1$

	public void menuAboutToShow(IMenuManager manager)
	{
		// The submenus are filled by the delegates when they get the selection.
	}

	public void menuAboutToHide(final IMenuManager manager)
	{
		// The chosen item runs after the menu hides, so the items are removed afterwards.
		Display display = Display.getCurrent();
		if (display == null)
		{
			removeAddedItems(manager);
			return;
		}
		display.asyncExec(new Runnable()
		{
			public void run()
			{
				removeAddedItems(manager);
			}
		});
	}

	private void removeAddedItems(IMenuManager manager)
	{
		removeItems(manager.findMenuUsingPath(CHANGE_REPRESENTATION_MENU), ChangeRepresentationAction.class);
		removeItems(manager.findMenuUsingPath(LOCALS_FILTER_MENU), LocalFilterAction.class);
	}

	private void removeItems(IMenuManager submenu, Class<?> actionClass)
	{
		if (submenu == null)
			return;
		IContributionItem[] items = submenu.getItems();
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] instanceof ActionContributionItem
					&& actionClass.isInstance(((ActionContributionItem) items[i]).getAction()))
			{
				submenu.remove(items[i]);
				items[i].dispose();
			}
		}
	}
}
