/*
 * Opens the run coverage analysis wizard in a dialog whose finish button is relabelled. Before the
 * dialog is shown, run loads all launches from the CLCoverageService history inside a progress
 * operation on the active workbench window. It passes them, together with the selection stored by
 * setSelection, to the wizard on the UI thread. If no workbench window is active or the operation
 * is cancelled, the created dialog is closed without being opened; otherwise it is sized and given
 * a help context before it opens.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.dialog.CLRunCoverageAnalysisWizard;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.CoverageUIPlugin;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/** 
 * Action that opens the run coverage analysis wizard.
 */
public class CLGenerateReportAction extends Action {
	
	/**
	 * Fixed height for the wizard shell; the width below is only a minimum, and the dialog keeps
	 * its own width when that is larger.
	 */
	private static final int SIZING_WIZARD_HEIGHT = 560;
	private static final int SIZING_WIZARD_WIDTH = 480;
	
	private Shell fShell;
	private IStructuredSelection fSelection;
	
	/**
	 * Constructor
	 * @param shell The shell to be used to set as the parent for the run coverage analysis wizard
	 */
	public CLGenerateReportAction(Shell shell) {
		super(CoverageMessages.RunCoverageAnalysisAction_1);	
		// The shell is required because it parents the wizard dialog and supplies the display used
		// for syncExec in run.
		Assert.isNotNull(shell);
		fShell = shell;
		
		setToolTipText(CoverageMessages.RunCoverageAnalysisAction_2);
		setDescription(CoverageMessages.RunCoverageAnalysisAction_3);
		setImageDescriptor(CoverageUIPlugin.getImageDescriptor("$nl$/icons/full/elcl16/run_analysis.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(CoverageUIPlugin.getImageDescriptor("$nl$/icons/full/dlcl16/run_analysis.gif")); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "com.ibm.rational.llc.ide.ui.run.coverage.analysis.action"); //$NON-NLS-1$
	}
	
	/**
	 * Set the selection for this action
	 * @param selection The selection to be set
	 */
	public void setSelection(IStructuredSelection selection) {			
		fSelection = selection;
	}
	
	/*
	 * @see Action.run()
	 */
	public void run() {
		final CLRunCoverageAnalysisWizard wizard = new CLRunCoverageAnalysisWizard();
		// Anonymous subclass so the finish button can be relabelled once the button bar exists;
		// getButton can return it only after super has created the buttons.
		final WizardDialog dialog = new WizardDialog(fShell, wizard) {
			protected final void createButtonsForButtonBar(Composite parent) {
				super.createButtonsForButtonBar(parent);
				Button finishButton = getButton(IDialogConstants.FINISH_ID);
				finishButton.setText(CoverageMessages.RunCoverageAnalysisAction_0);
			}
		};
		
		// create() builds the shell and buttons without showing them, so the launches can be
		// loaded and the size adjusted before open() displays the dialog.
		dialog.create();
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow wbWindow = workbench.getActiveWorkbenchWindow();
		if (wbWindow != null) {
			IRunnableWithProgress operation = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					monitor.beginTask(CoverageMessages.RunCoverageAnalysisWizardPage_7, 20);
					// Get all the launches saved in the history
					final CLCoverageLaunch[] launches = CLCoverageService.getInstance().getLaunches();
					// Passing true as the first argument to wbWindow.run lets the operation run on
					// a worker thread, so setInput is sent through syncExec to reach the wizard on
					// the UI thread.
					fShell.getDisplay().syncExec(new Runnable() {
						public void run() {
							// Set the launches on the wizard
							wizard.setInput(launches, fSelection, false);
						}
					});
					monitor.done();
				}
			};
			
			try {
				wbWindow.run(true, true, operation);
			} catch (InvocationTargetException exception) {
				// A failure inside the operation is only logged; the dialog still opens
				// afterwards, possibly without launches set on the wizard.
				CLCoverageUtils.logError(exception.getCause());
			} catch (InterruptedException e) {
				// Cancelling closes the dialog created above and returns, so the wizard never
				// appears.
				dialog.close();
				return;
			}
	
			// Example: if the dialog computed a width of 400 it becomes 480 wide, and at 600 it
			// stays 600; the height is always set to 560.
			dialog.getShell().setSize(Math.max(SIZING_WIZARD_WIDTH, dialog.getShell().getSize().x), SIZING_WIZARD_HEIGHT);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(dialog.getShell(), "com.ibm.rational.llc.ide.ui.run_coverage_generate_report"); //$NON-NLS-1$
			dialog.open();
		} else {
			dialog.close();
		}
	}
}
