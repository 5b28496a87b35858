/*
 * Builds the menu entries each time the menu is shown, using the active workbench window's current
 * selection. When that selection is structured, it hands it to a Report Designer open action and
 * wraps that action in a single menu item; otherwise the menu gets no entries.
 */
package com.ibm.etools.iseries.dds.tui.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;

/**
 * A compound contribution that adds the available editors to the Open With
 * submenu in the pop-up menu.
 */
public class RdEditorOpenWithMenuContribution extends
		CompoundContributionItem {

	public static final String copyright = "(c) Copyright Example Corporation 2005, 2013.";

	private RdEditorOpenWithAction _openWithAction;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.actions.CompoundContributionItem#getContributionItems()
	 */
	protected IContributionItem[] getContributionItems() {
		List<IContributionItem> contributionList = new ArrayList<IContributionItem>();
		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		ISelection selection = window.getSelectionService().getSelection();
		if (selection instanceof IStructuredSelection) {
			// Created on first use and kept, so later menu builds reuse the same action and only
			// replace its selection.
			if (_openWithAction == null) {
				_openWithAction = new RdEditorOpenWithAction();
			}
			IStructuredSelection sel = (IStructuredSelection) selection;
			_openWithAction.setSelection(sel);
			ActionContributionItem openWith = new ActionContributionItem(_openWithAction);
			contributionList.add(openWith);
		}
		// Holds one item or none; a non-structured selection yields an empty array.
		return contributionList.toArray(new IContributionItem[contributionList
				.size()]);
	}
}
