package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.internal.ui.dialog.CLImportCoverageDataWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Imports coverage data into the results of the code coverage content provider: opens the import
 * coverage data wizard on the active shell, with the current selection.
 */
public class ResultsImportHandler extends AbstractHandler
{
  public Object execute(ExecutionEvent event) throws ExecutionException
  {
    IStructuredSelection selection = HandlerUtil.getCurrentSelection(event) instanceof IStructuredSelection
        ? (IStructuredSelection) HandlerUtil.getCurrentSelection(event) : StructuredSelection.EMPTY;
    CLImportCoverageDataWizard wizard = new CLImportCoverageDataWizard();
    wizard.init(PlatformUI.getWorkbench(), selection);
    new WizardDialog(HandlerUtil.getActiveShell(event), wizard).open();
    return null;
  }
}
