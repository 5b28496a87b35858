/*
 * Fills a menu with one switch-view item for each view that the debug engine of the active
 * editor's file supports. The part site saved by initialize is what fill uses to find the editor,
 * its view file and the debug target, so initialize has to run first. Each item is told whether
 * the target currently accepts requests.
 */
package com.ibm.debug.pdt.internal.editors.rdp.commands;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.actions.SwitchViewAction;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.menus.IWorkbenchContribution;
import org.eclipse.ui.services.IServiceLocator;
import org.eclipse.ui.texteditor.ITextEditor;

public class ShowViewMenu extends ContributionItem implements IWorkbenchContribution {

	/**
	 * Part site from the service locator; null until initialize runs.
	 */
	private IWorkbenchPartSite fPartSite;

	/**
	 * @see org.eclipse.jface.action.ContributionItem#fill(Menu, int)
	 */
	@Override
	public void fill(Menu menu, int index) {
		ITextEditor editor = CommandUtils.getEditor(fPartSite);
		ViewFile viewFile = CommandUtils.getViewFile(editor);
		PDTDebugTarget dbgTgt = PICLDebugPlugin.getPDTDebugTarget(viewFile);
		// With no view file or no debug target, the menu gets no items.
		if (viewFile == null || dbgTgt == null) {
			return;
		}

		// Disable the actions if the debug target is not accepting requests
		boolean bAcceptingRequests = false;
		if (dbgTgt != null) {
			// A terminated target counts as not accepting requests, without asking it.
			if (!dbgTgt.isTerminated()) {
				bAcceptingRequests = dbgTgt.isAcceptingRequests();
			}
		}

		// Position for the next item; null entries in the engine's array are skipped without using
		// up a slot.
		int menuIdx = 0;
		// Enumerate through all the views that engine supports
		ViewInformation[] engineViews = viewFile.getDebugEngine().getSupportedViews();
		for (int i = 0; i < engineViews.length; i++) {
			if (engineViews[i] != null) {
				SwitchViewAction action = new SwitchViewAction(engineViews[i], viewFile, editor,
						bAcceptingRequests);
				ActionContributionItem item = new ActionContributionItem(action);
				item.fill(menu, menuIdx++);
			}
		}
	}

	@Override
	public void initialize(IServiceLocator serviceLocator) {
		this.fPartSite = serviceLocator.getService(IWorkbenchPartSite.class);
	}

}
