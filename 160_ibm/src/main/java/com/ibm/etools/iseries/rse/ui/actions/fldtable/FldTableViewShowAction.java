/*
 * Opens the field table view for the one selected element and makes that element the view's input
 * and the subject of its title. A view that cannot be created is logged, and nothing else happens.
 */
package com.ibm.etools.iseries.rse.ui.actions.fldtable;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.fldtable.FldTableView;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Action on a file or record format: shows its fields in the Field Table view.
 */
public class FldTableViewShowAction extends QSYSSystemBaseAction {

	public FldTableViewShowAction(Shell parent) {
		super("Show in Field Table", parent); //$NON-NLS-1$
		allowOnMultipleSelection(false);
		setContextMenuGroup("group.adapters"); //$NON-NLS-1$
	}

	public void run() {
		Object input = getFirstSelection();
		try {
			// showView opens the view or brings an open one forward; the cast expects this id to
			// belong to FldTableView.
			FldTableView view = (FldTableView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("com.ibm.etools.iseries.rse.ui.FldTableView"); //$NON-NLS-1$
			view.getViewer().setInput(input);
			view.updateTitle(input, true);
		} catch (PartInitException exc) {
			IBMiRSEPlugin.logError("FldTable view - PartInitException", exc); //$NON-NLS-1$
		}
	}
}
