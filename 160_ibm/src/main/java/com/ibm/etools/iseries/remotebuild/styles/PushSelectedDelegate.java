/*
 * An action delegate for pushing selected local resources, which hands the work to
 * PushSelectedAction and returns its status. Unlike the push-changes delegate, it checks every
 * project in the selection. One project that is offline, has no connection or lacks an associated
 * library disables the whole action.
 */
package com.ibm.etools.iseries.remotebuild.styles;

import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.actions.PushSelectedAction;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Callback to action delegate for "Push Selected".
 * Invokes PushSelectedAction to do work.
 */
public class PushSelectedDelegate extends RemoteAction {
	
	public static final String copyright =
		"\u00a9 Copyright IBM Corp. 2002, 2006.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * @see RemoteAction#checkSelection()
	 */
	public void checkSelection() {
		boolean enabled = true;
		
		// Requires a local selection spanning at least one model project; the per-project checks
		// run only if this holds.
		enabled = selectionIsLocal() && getModelProjects().length > 0;
		// check all projects
		if (enabled) {
			RBProject[] projects = getProjects();
			// The loop stops at the first project that fails, since enabled is part of the loop
			// condition.
			for (int i = 0; i < projects.length && enabled; i++) {
				RBProject project = projects[i];
				IBMiConnection connection = project.getConnection();
				if(connection != null && !connection.isOffline()) {
					String config = project.getModelProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
					// An empty library name is treated the same as an unset one.
					if (config == null || config.length() < 1) {
						enabled = false;
					}
				}
				else {
					enabled = false;
				}
			}
		}
		setEnabled(enabled);
	}

	/**
	 * @see RemoteAction#performAction(IProgressMonitor)
	 */
	public RBStatus performAction(IProgressMonitor monitor) { 
		// Shell, selection and monitor are set before run(), and the status is read after it.
		PushSelectedAction action = new PushSelectedAction();
		action.setShell(getShell());
		action.setSelection(getSelection());
		action.setProgressMonitor(monitor);
		action.run();
		return	action.getStatus();
	}
	
	/**
	 * @see RemoteAction#getTaskName()
	 */
	protected String getTaskName() {
		return RBStrings.Action_pushSelectedTitle;
	}


	
}
