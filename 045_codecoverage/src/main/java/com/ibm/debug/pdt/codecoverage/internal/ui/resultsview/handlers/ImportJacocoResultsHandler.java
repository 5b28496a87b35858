/*
 * Imports JaCoCo coverage along one of two paths, chosen by which command fired. For the view's
 * JaCoCo import command, each non-Java default location in the results view gets its own import
 * wizard. For any other command, exactly one selected location is needed. A Java location hands
 * the import to its content provider's import handler and is then refreshed, while any other
 * location gets the JaCoCo wizard.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog.JacocoImportWizard;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocationHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IJavaResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.HandlerUtil;

public class ImportJacocoResultsHandler extends AbstractResultLocationHandler {
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
		Command command = commandService.getCommand("com.ibm.debug.pdt.codecoverage.ui.view.import.jacoco"); //$NON-NLS-1$
		// Only this command uses the whole-view path; every other command falls through to the
		// selection-based path below.
		if (event.getCommand().equals(command)) {
			ICCResultsView view = getCCResultsView(event);
			IResultLocation[] locations = view.getResultLocations();
			for (IResultLocation location : locations) {
				// With two such default locations, two wizards are opened one after another in
				// this loop.
				if (!(location instanceof IJavaResultLocation) && location.isDefaultLocation()) {
					Shell shell = HandlerUtil.getActiveShell(event);
					WizardDialog dialog = new WizardDialog(shell, new JacocoImportWizard(location));
					dialog.open();
				}			
			}
			
			return null;
		}
		
		IResultLocation[] locations = getSelectedResultLocations(event); 
		// Zero or several selected locations do nothing and just return null.
		if (locations.length == 1) {
			IResultLocation location = locations[0];
			if (location instanceof IJavaResultLocation) {
				IResultContentProvider provider = location.getProvider();
				// A Java location without a provider is silently skipped, with no wizard shown.
				if (provider != null) {
					// invoke the provider's import handler
					IHandler handler = provider.getImportHandler(location);
					handler.execute(event);
					// Called only after the provider's handler has returned from execute.
					location.refreshResults();
				}
			} else {
				Shell shell = HandlerUtil.getActiveShell(event);
				WizardDialog dialog = new WizardDialog(shell, new JacocoImportWizard(location));
				dialog.open();
			}
		}

		return null;
	}

}
