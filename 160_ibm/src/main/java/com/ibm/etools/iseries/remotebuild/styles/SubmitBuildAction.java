/*
 * A base class for actions that submit a remote build job. submitBuild checks the server, takes a
 * new tag and lets subclasses adjust the argument map. It then writes the arguments under that tag
 * and submits the command template with the tag filled in. When the submit status has code 2, a
 * JobTicket for the returned job is registered and the job status view is shown. push runs a
 * push-changes step first and passes its cancellation on to this action.
 */
package com.ibm.etools.iseries.remotebuild.styles;

import com.ibm.etools.iseries.comm.interfaces.ISeriesJobName;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.remotebuild.RBJobTicketSource;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.RBSystem;
import com.ibm.etools.iseries.remotebuild.actions.PushChangesAction;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicket;
import com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicketManager;

import java.text.MessageFormat;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public abstract class SubmitBuildAction extends RemoteAction {
	
	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2009.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * The template must use {0} for the tag, e.g. "CALL X PARM({0})" with tag T becomes "CALL X
	 * PARM(T)". As with any MessageFormat pattern, single quotes in it act as quoting characters.
	 */
	protected RBStatus submitBuild(RBProject project, String template, Map arguments) {
		RBSystem system = project.getSystem();
		// Each step returns early on a non-OK status, so nothing is written or submitted once a
		// step has failed.
		RBStatus status = system.getServerStatus();
		if (!status.isOK()) {
			return status;
		}
		// The same tag keys the written arguments and the submitted command, which lets the remote
		// command find its arguments.
		String tag = system.getNextTag();
		status = updateArguments(tag, arguments);
		if (!status.isOK()) {
			return status;
		}
		status = system.writeArguments(tag, arguments);
		if (status.isOK()) { 
			String[] substitutions = new String[] { tag };
			String command = MessageFormat.format(template, substitutions);
			status = system.submitCommand(command);
			// Only for status code 2 is the first status object read as the submitted job's name.
			if (status.getCode() == 2) {
				// create and register JobTicket 
				Object[] statusData = status.getObjects(); 
				IBMiConnection connection = project.getConnection(); 
				ISeriesJobName info = (ISeriesJobName) statusData[0];
				RBJobTicketSource jobTicketSource = createJobTicketSource(project, tag);  
				// The ticket identifies the job by number, user and name and carries the source
				// built from the project and tag.
				JobTicket ticket = new JobTicket(
										connection.getQSYSJobSubSystem(),
										info.getNumber(),
										info.getUser(),
										info.getName(),
										JobTicket.TASK_BUILD,
										jobTicketSource
										);
				// Registering with the shared manager makes the job visible to the job status view
				// opened next.
				JobTicketManager.getDefault().add(ticket);
				showJobStatusView();
			}
		}
		return status;

	}
	
	private void showJobStatusView() {
		// show the job status view on the UI thread
		Runnable runnable = new Runnable() {
			public void run() {
				IWorkbench wb = PlatformUI.getWorkbench();
				IWorkbenchWindow wbw = wb.getActiveWorkbenchWindow();
				IWorkbenchPage page = wbw.getActivePage();
				try {
						page.showView("com.ibm.etools.iseries.rse.ui.JobStatusView");
				} catch (PartInitException e) {
					ProjectsPlugin.logError(e);
				}
			}
		};
		// Workbench page calls must run on the UI thread; syncExec runs the runnable there and
		// blocks the caller until the view is shown.
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(runnable);	
	}


	protected RBStatus push(IProgressMonitor monitor) {
		PushChangesAction action = new PushChangesAction();
		action.setShell(getShell());
		action.setSelection(getSelection());
		action.setProgressMonitor(monitor);
		action.run();
		// A canceled push marks this action canceled too; the push status is returned either way.
		if (action.isCanceled()) {
			setCanceled(true);
		}
		return	action.getStatus();
	}

	// stub, subclasses may override
	protected RBStatus updateArguments(String tag, Map arguments) {
		// Default leaves the arguments unchanged. A non-OK result from an override stops
		// submitBuild before anything is written.
		return RBStatus.OK;
	}

	// stub, subclasses may override
	protected RBJobTicketSource createJobTicketSource(RBProject project, String tag) {
		// Default ticket source holds just the project and tag; overrides can supply richer
		// sources.
		return new RBJobTicketSource(project, tag);
	}

}
