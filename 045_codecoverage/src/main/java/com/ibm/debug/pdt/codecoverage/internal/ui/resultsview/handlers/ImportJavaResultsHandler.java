/*
 * Opens the Java coverage data import wizard for a single selected result location, initialised
 * with the workbench, an empty selection and that location; with zero or several locations
 * selected nothing happens.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog.ImportJavaCCDataWizard;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocationHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

@SuppressWarnings("restriction")
public class ImportJavaResultsHandler extends AbstractResultLocationHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final Shell shell = HandlerUtil.getActiveShell(event);
		IResultLocation[] locations = getSelectedResultLocations(event);
		if (locations.length == 1) {
			ImportJavaCCDataWizard wizard = new ImportJavaCCDataWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY, locations[0]);

			final WizardDialog dialog = new WizardDialog(shell, wizard);
			// Creation and opening are deferred to the display's UI thread via asyncExec, so
			// execute returns null before the wizard appears.
			shell.getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					dialog.create();
					dialog.open();
				}
			});
		}

		return null;
	}
}
