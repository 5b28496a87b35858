/*
 * Submits the project's configured build command as a remote job. checkSelection enables the
 * action for a project selection with a non-blank build command, an online connection and an
 * associated library. performPreActions cancels when the connection is invalid and otherwise
 * pushes changes first if the auto-push property is "true". performAction fills the argument map
 * and submits through submitBuild with a fixed call template.
 */
package com.ibm.etools.iseries.remotebuild.styles;

import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Callback to action delegate for "Build Active Style".
 * Submits the project's build command as a remote build job.
 */
public class SubmitBuildCommand extends SubmitBuildAction {

	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2009.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * @see SubmitBuildAction#checkSelection()
	 */
	public void checkSelection() {
		boolean result = false;				
		if (selectionIsProject()) {
			RBProject project= getProject();
			if (project != null) {
				project.synchronize();
				String value = project.getModelProperty(StylesPropertyConstants.Property_BuildCommand);
				// A command of only whitespace counts as absent.
				result = (value != null) && (value instanceof String) && (value.trim().length() > 0);
			}
		}
		// These connection and library checks can only clear the result, never set it.
		if(getProject() != null) {
			IBMiConnection connection = getProject().getConnection();
			if(connection != null && !connection.isOffline()) {
				String config = getProject().getModelProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
				if (config == null || config.length() < 1) {
					result = false;
				}
			}
			else {
				result = false;
			}
		}

		setEnabled(result);
	}

	/**
	 * @see SubmitBuildAction#performPreActions(IProgressMonitor monitor)
	 */
	protected void performPreActions(IProgressMonitor monitor) {
		boolean autoPush = false;
		// isConnectionValid needs a project, its model project and an associated connection;
		// failing any of these cancels the run.
		if (!isConnectionValid()) {
			setCanceled(true);
			return;
		}
		RBProject project = getProject();
		String temp = project.getModelProperty(StylesPropertyConstants.Property_CommandAutoPush);
		// Case-sensitive: "TRUE" or "yes" do not trigger a push.
		autoPush = temp != null && temp.equals("true"); //$NON-NLS-1$
		if (autoPush) {
			push(monitor);
		}
	}

	/**
	 * @see RemoteAction#performAction(IProgressMonitor)
	 */
	protected RBStatus performAction(IProgressMonitor monitor) { 
		RBStatus status = RBStatus.OK;
		RBProject project = getProject();
		String taskName = RBStrings.Communication_submitBuildTitle;
		monitor.beginTask(taskName, IProgressMonitor.UNKNOWN);
		
		String associatedLibrary = project.getModelProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
		String projectName = project.getName();
		String buildCommand = project.getModelProperty(StylesPropertyConstants.Property_BuildCommand);
		// A missing command is sent as an empty string; the associated library is passed as read,
		// even if null.
		if (buildCommand == null) {
			buildCommand = ""; //$NON-NLS-1$
		}
		Map args = new HashMap();
		
		// These keys are written with the arguments under the submit tag.
		args.put("ProjectName", projectName); //$NON-NLS-1$
		args.put("AssociatedLibrary", associatedLibrary); //$NON-NLS-1$
		args.put("BuildCommand", buildCommand); //$NON-NLS-1$
		
		// {0} is replaced with the tag from submitBuild.
		final String template = "CALL QDEVTOOLS/QRBCMDBLD PARM({0})";  //$NON-NLS-1$		
		status = submitBuild(project, template, args);
		if (!status.isOK()) {
			// A failure is shown to the user and still returned to the caller.
			showStatusMessage(status);
		}		
		// Runs on both success and failure paths, closing the task begun above.
		monitor.done();
		return status;		
	}

}
