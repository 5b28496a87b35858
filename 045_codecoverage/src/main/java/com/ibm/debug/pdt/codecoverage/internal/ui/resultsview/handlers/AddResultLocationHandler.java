/*
 * Command handler that opens the add-result-location dialog for the active coverage results view,
 * parented on the active shell. When no results view is found, the command does nothing. It
 * returns null as the command result in every case.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog.AddResultLocationDialog;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocationHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class AddResultLocationHandler extends AbstractResultLocationHandler {

	public AddResultLocationHandler() {	
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
        Shell shell = HandlerUtil.getActiveShell(event);
        ICCResultsView resultsView = getCCResultsView(event);
        
        if (resultsView != null) {
        	// The dialog receives the view so it can act on that view's locations.
        	AddResultLocationDialog dialog = new AddResultLocationDialog(shell, resultsView);
            dialog.open();
        }
		
		return null;
	}

}
