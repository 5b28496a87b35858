/*
 * Builds the navigator's menus and tool bar from its actions. Selection actions are created once,
 * on first use, and kept in a field. Each time the context menu is filled, every action is given
 * the current selection and added only if it then reports itself enabled. The two verify actions
 * follow the same pattern but are offered only when every selected element is a native member.
 * dispose passes on to the refactor group, which owns the clipboard.
 */
package com.ibm.etools.iseries.perspective.internal.ui.navigator;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.SelectionListenerAction;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.actions.AddSequenceNumbersAction;
import com.ibm.etools.iseries.perspective.internal.actions.AddToProjectAction;
import com.ibm.etools.iseries.perspective.internal.actions.ImportOtherAction;
import com.ibm.etools.iseries.perspective.internal.actions.AssociateConnectionAndLibraryAction;
import com.ibm.etools.iseries.perspective.internal.actions.FilterLocalObjectsAction;
import com.ibm.etools.iseries.perspective.internal.actions.FilterRemoteObjectsAction;
import com.ibm.etools.iseries.perspective.internal.actions.MigrateProjectAction;
import com.ibm.etools.iseries.perspective.internal.actions.NavigatorCollapseAllAction;
import com.ibm.etools.iseries.perspective.internal.actions.NavigatorExpandAllAction;
import com.ibm.etools.iseries.perspective.internal.actions.RefreshAllAction;
import com.ibm.etools.iseries.perspective.internal.actions.ReplaceFromLibraryAction;
import com.ibm.etools.iseries.perspective.internal.actions.ShowRemoteObjectsAction;
import com.ibm.etools.iseries.perspective.internal.actions.SortByNameAction;
import com.ibm.etools.iseries.perspective.internal.actions.SortByTypeAction;
import com.ibm.etools.iseries.perspective.internal.actions.ToggleLinkingAction;
import com.ibm.etools.iseries.perspective.internal.actions.VerifyProjectSourceAction;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeMember;

/**
 * The action groups of the iSeries navigator: the actions on the selection in its context menu,
 * and the view actions (collapse, expand, linking, sorting, filters) in its tool bar and menu.
 */
public class ISeriesNavigatorActionGroup
{
	private final ISeriesNavigator navigator;
	/**
	 * Made in the constructor for the same navigator and handed out by getRefactorActionGroup, so
	 * the copy, paste, delete and move commands act on this view's selection.
	 */
	private final ISeriesRefactorActionGroup refactorActionGroup;
	/**
	 * Null until the first context menu; after that the same instances are reused, so only their
	 * selection is refreshed between menus.
	 */
	private SelectionListenerAction[] selectionActions;
	private VerifyProjectSourceAction[] verifyActions;

	public ISeriesNavigatorActionGroup(ISeriesNavigator navigator)
	{
		this.navigator = navigator;
		refactorActionGroup = new ISeriesRefactorActionGroup(navigator);
	}

	public ISeriesRefactorActionGroup getRefactorActionGroup()
	{
		return refactorActionGroup;
	}

	private SelectionListenerAction[] getSelectionActions()
	{
		if (selectionActions == null) {
			// The order of this array is the order of the menu entries; the two import actions
			// share a class, the second one built for source imports.
			selectionActions = new SelectionListenerAction[] {
				new AddToProjectAction(navigator),
				new ImportOtherAction(navigator),
				new ImportOtherAction(navigator, ImportOtherAction.ImportType.SOURCE),
				new ReplaceFromLibraryAction(navigator),
				new AssociateConnectionAndLibraryAction(navigator),
				new MigrateProjectAction(navigator),
				new AddSequenceNumbersAction(navigator),
				new RefreshAllAction(navigator),
			};
		}
		return selectionActions;
	}

	/**
	 * Adds the actions on the selection, updated to it, to the context menu.
	 */
	public void fillContextMenu(IMenuManager menu, IStructuredSelection selection)
	{
		SelectionListenerAction[] actions = getSelectionActions();
		menu.add(new Separator("group.selection")); //$NON-NLS-1$
		for (SelectionListenerAction action : actions) {
			// The update must come before isEnabled, because enablement is worked out from the
			// selection just passed; without it an action would answer for the previous menu's
			// selection.
			action.selectionChanged(selection);
			if (action.isEnabled()) menu.add(action);
		}
		// Verify and verify with prompt, when only native members are selected
		if (!selection.isEmpty() && isNativeMemberSelection(selection)) {
			// Created on the first menu that qualifies and then reused; the two differ only in the
			// boolean argument, and both get the view site's shell.
			if (verifyActions == null) {
				verifyActions = new VerifyProjectSourceAction[] {
					new VerifyProjectSourceAction(navigator.getSite().getShell(), false),
					new VerifyProjectSourceAction(navigator.getSite().getShell(), true),
				};
			}
			for (VerifyProjectSourceAction action : verifyActions) {
				action.selectionChanged(selection);
				if (action.isEnabled()) menu.add(action);
			}
		}
	}

	/**
	 * Answers true for an empty selection because the loop never runs, which is why the caller
	 * checks isEmpty first. Example: a member plus a library gives false when the library is
	 * reached.
	 */
	private static boolean isNativeMemberSelection(IStructuredSelection selection)
	{
		for (Object element : selection.toList()) {
			if (!(element instanceof ISeriesNativeMember)) return false;
		}
		return true;
	}

	/**
	 * Adds the view actions to the tool bar and menu of the view.
	 */
	public void fillActionBars(IActionBars actionBars)
	{
		IToolBarManager toolBar = actionBars.getToolBarManager();
		// New action instances are made on each call, so calling this method twice would add the
		// tool bar and menu entries twice.
		toolBar.add(new NavigatorCollapseAllAction(navigator));
		toolBar.add(new NavigatorExpandAllAction(navigator));
		toolBar.add(new ToggleLinkingAction(navigator, "Link with Editor")); //$NON-NLS-1$

		IMenuManager viewMenu = actionBars.getMenuManager();
		MenuManager sort = new MenuManager(IPStrings.Navigator_Actions_sort);
		sort.add(new SortByNameAction(navigator));
		sort.add(new SortByTypeAction(navigator));
		viewMenu.add(sort);
		MenuManager show = new MenuManager(IPStrings.Navigator_Actions_show);
		show.add(new FilterLocalObjectsAction(navigator));
		show.add(new FilterRemoteObjectsAction(navigator));
		viewMenu.add(show);
		viewMenu.add(new ShowRemoteObjectsAction(navigator));
		// Needed so that the tool bar and the view menu show the entries just added.
		actionBars.updateActionBars();
	}

	public void dispose()
	{
		// Frees the clipboard held by the refactor group; the actions of this group are not
		// disposed here.
		refactorActionGroup.dispose();
	}
}
