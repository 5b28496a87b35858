/*
 * Exports each coverage launch in the current selection into a zip file that the user names in a
 * save dialog. setSelection, inherited from AbstractLaunchAction, must be called before run. run
 * schedules a UI job that walks every selected element. For each CLCoverageLaunch it opens a file
 * dialog and builds a CLCoverageLaunchExporter, which gathers the launch's data files and view
 * file folder and writes them to the zip. Failures from the exporter are shown in an error dialog
 * owned by the given shell.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageLaunchExporter;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.progress.UIJob;

/**
 * Action used to export a launch
 */
public class CLExportLaunchAction extends AbstractLaunchAction {

	private static final String ZIP_SUFFIX = ".zip"; //$NON-NLS-1$
	public CLExportLaunchAction(Shell shell) {
		super(Labels.CoverageLaunchHistoryView_export_action);
		setToolTipText(Labels.CoverageLaunchHistoryView_export_tooltip);
		fShell = shell;
	}
	
	public void run() {
	    // A UIJob runs on the UI thread, which the FileDialog and ErrorDialog opened in
	    // exportLaunch need; setSystem(true) keeps the job out of the progress views.
	    UIJob exportLaunchJob = new UIJob("Export coverage launch") { //$NON-NLS-1$ 
			public IStatus runInUIThread(IProgressMonitor monitor) {	    
			    if (fSelection instanceof IStructuredSelection) {
			        IStructuredSelection extended = (IStructuredSelection)fSelection; 
			        Object[] elements = extended.toArray();
			        // Elements that are not launches are skipped; with several launches selected
			        // the user gets one save dialog per launch, in selection order.
			        for (Object element : elements) {
			            if (element instanceof CLCoverageLaunch) {
			                exportLaunch((CLCoverageLaunch)element);
			            }
			        }
			    }
			    return Status.OK_STATUS;
			}
	    };
	    exportLaunchJob.setSystem(true);
	    exportLaunchJob.schedule();
	}
	
	private Shell fShell;
	
	private void exportLaunch(CLCoverageLaunch launch) {
	    FileDialog dialog = new FileDialog(fShell, SWT.SAVE);  
        dialog.setFilterNames(new String[] { Labels.Coverage_import_zip_filter + " *" + ZIP_SUFFIX }); //$NON-NLS-1$
        dialog.setFilterExtensions(new String[] { "*" + ZIP_SUFFIX }); //$NON-NLS-1$
        // open() returns null when the dialog is cancelled, and then nothing is exported for this
        // launch.
        String selectedFile = dialog.open();
        if (selectedFile != null) {
            // The suffix is appended only when missing, so a chosen name report becomes report.zip
            // while report.zip is left unchanged.
            if (!selectedFile.endsWith(ZIP_SUFFIX)) {
                selectedFile += ZIP_SUFFIX;
            }
            CLCoverageLaunchExporter exporter = new CLCoverageLaunchExporter(launch, new File(selectedFile));
            try {
                // Any exception from the export, checked or not, is turned into an error dialog
                // instead of escaping the UI job.
                exporter.run();      
            } catch (Exception ex) {
                // Display a problem occurred error in an error dialog
                Status status = new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui", //$NON-NLS-1$
                        Labels.CoverageLaunchHistoryView_export_error_message, ex);
                ErrorDialog.openError(fShell, Labels.CoverageLaunchHistoryView_export_error_title, null, status);
            }
        }
	}
}
