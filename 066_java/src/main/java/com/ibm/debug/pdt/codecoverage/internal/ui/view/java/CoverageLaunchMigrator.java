/*
 * Lazily creates one static service listener and registers it with the coverage service. When a
 * migration notification arrives, the listener mutes further migration handling, then asks the
 * user on the UI thread. If the user confirms, it runs the migration in a background Job, passing
 * the String[] carried as the event source. A failure is logged and shown in an error dialog.
 * Whether or not migration succeeds, the default result location is refreshed and a
 * LOCATION_STATUS_CHANGED event is fired.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.rational.llc.core.CoverageCore;
import com.ibm.rational.llc.core.service.CoverageServiceEvent;
import com.ibm.rational.llc.core.service.ICoverageServiceListener;
import com.ibm.rational.llc.internal.ui.CoverageMessages;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class CoverageLaunchMigrator { 

	private static ICoverageServiceListener fCoverageSynchronizeListener;

	private static void initCoverageLaunchMigrator() {
		fCoverageSynchronizeListener = new ICoverageServiceListener() {
			public void coverageNotification(final CoverageServiceEvent event) {
				// 35: coverage launches need migration
				if (event.getType() == 35) {
					final Display display = PlatformUI.getWorkbench().getDisplay();
					CoverageCore.getCoverageService().muteMigration();
					// SWT dialogs must open on the UI thread, and the notification can arrive on
					// another thread, so the question is posted with asyncExec.
					display.asyncExec(new Runnable() {
						public void run() {
							if (MessageDialog.openQuestion(display.getActiveShell(), CoverageMessages.CoverageMigrationDialogTitle,
									CoverageMessages.CoverageMigrationMessage)) {
								final Job migratonJob = new Job(CoverageMessages.CoverageMigrationDialogTitle){
									protected IStatus run(IProgressMonitor monitor) {
										try {
											monitor.setTaskName(CoverageMessages.CoverageMigrationDialogTitle);
											CoverageCore.getCoverageService().migrateCoverageLaunch((String[])event.getSource(), monitor);
											monitor.worked(75);
										} catch (CoreException | IOException e) {
											JavaCCResultsPlugin.log( IStatus.ERROR, CoverageMessages.CoverageMirgrationError, e);
											// The job runs off the UI thread, so the error dialog
											// is shown through syncExec on the display.
											display.syncExec(new Runnable() {
												
												@Override
												public void run() {
													MessageDialog.openError(display.getActiveShell(), CoverageMessages.CoverageMigrationDialogTitle, CoverageMessages.CoverageMirgrationError);													
												}
											});
										}
										finally {
												// refresh results
												JavaCCResultsDefaultLocation.getInstance().refreshResults();
												CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(JavaCCResultsDefaultLocation.getInstance(), CCResultEvent.LOCATION_STATUS_CHANGED));										}
											// The job always reports OK, even after a failure,
											// because the error has already been logged and shown.
											return Status.OK_STATUS;
									}
								};
								migratonJob.schedule();
							}
						}
					});
				}
			}
		};
	}

	/**
	 * The first call creates and registers the listener. Later calls return the same instance
	 * without registering it again.
	 */
	public static ICoverageServiceListener getInstance() {
		if (fCoverageSynchronizeListener == null) {
			initCoverageLaunchMigrator();
			CoverageCore.getCoverageService().addServiceListener(fCoverageSynchronizeListener);
		}
		return fCoverageSynchronizeListener;
	}

}
