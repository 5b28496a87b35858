/*
 * Builds a dynamic menu from the launch shortcuts of the coverage launch group: each fill copies
 * the contribution items out of a temporary shortcuts menu, disposes that menu and the action, and
 * lets the compound item add the copied items.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.ui.actions.LaunchShortcutsAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.actions.CompoundContributionItem;

@SuppressWarnings("restriction")
public class CodeCoverageAsMenu extends CompoundContributionItem
{
	/**
	 * Rebuilt on each fill; getContributionItems returns an array copy of it.
	 */
	List<IContributionItem> fItems = new ArrayList<IContributionItem>();

	public CodeCoverageAsMenu()
	{
		super();
	}

	public CodeCoverageAsMenu(String id)
	{
		super(id);
	}

	@Override
	protected IContributionItem[] getContributionItems()
	{
		return fItems.toArray(new IContributionItem[fItems.size()]);
	}

	@Override
	public void fill(Menu menu, int index)
	{
		// Fill in the menu with launch shortcuts
		fItems.clear();

		LaunchShortcutsAction action = new LaunchShortcutsAction("com.ibm.debug.launch.pdt.coverage"); //$NON-NLS-1$
		Menu m = action.getMenu(menu);
		// Sends Show so the action fills the temporary menu before its items are read.
		m.notifyListeners(SWT.Show, new Event());
		MenuItem[] items = m.getItems();
		// Copying starts at the first item of the temporary menu, so no shortcut is skipped.
		for (int i = 0; i < items.length; i++)
		{
			addAction(items[i]);
		}
		m.dispose();
		action.dispose();
		
		super.fill(menu, index);
	}

	private void addAction(MenuItem menuItem)
	{
		Object data = menuItem.getData();
		// Items whose data is not a contribution item are skipped.
		if (data instanceof IContributionItem)
		{
			fItems.add((IContributionItem)data);
		}
	}
}
