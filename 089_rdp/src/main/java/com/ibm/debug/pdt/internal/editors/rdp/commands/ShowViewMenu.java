/*
 * Dynamic menu contribution that lists one SwitchViewAction for each view the debug engine of the
 * current editor supports. initialize must run before fill to capture the part site. fill resolves
 * the editor, its ViewFile and the debug target from that site, and adds nothing when there is no
 * ViewFile or target. When the target is terminated or not accepting requests, the items are still
 * added but disabled.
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
	
	private IWorkbenchPartSite fPartSite;
	
	@Override
	public void fill(Menu menu, int index) {
		ITextEditor editor = CommandUtils.getEditor(fPartSite);
		ViewFile viewFile = CommandUtils.getViewFile(editor);
		PDTDebugTarget dbgTgt = PICLDebugPlugin.getPDTDebugTarget(viewFile);
		if (viewFile == null || dbgTgt == null) {			
			return;
		}
		
		// a terminated target counts as busy
		boolean isBusy = !((dbgTgt != null) && !dbgTgt.isTerminated() && dbgTgt.isAcceptingRequests());
		ViewInformation[] engineViews = viewFile.getDebugEngine().getSupportedViews();
		// add the items in viewMap to the menu
		int menuIdx = 0;
		// Null engine entries are skipped, and menuIdx counts only the added items, so [A, null,
		// B] puts A at 0 and B at 1; the index argument of fill is not used.
		for (int i = 0; i < engineViews.length; i++) {
			if (engineViews[i] != null) {							
				new ActionContributionItem(new SwitchViewAction(engineViews[i], viewFile, editor, (!isBusy))).fill(menu, menuIdx++);
			}
		}
	}

	public void initialize(IServiceLocator serviceLocator) {
		// If the locator has no part site, fPartSite is null and fill later adds no items.
		fPartSite = (IWorkbenchPartSite) serviceLocator.getService(IWorkbenchPartSite.class);
	}

}
