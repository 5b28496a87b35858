/*
 * An action delegate for pushing changed local resources to the remote system. checkSelection
 * enables it only for a local selection in a project that has a model project, an online
 * connection and a non-empty associated library property. performAction hands the work to a
 * PushChangesAction and returns that action's status.
 */
package com.ibm.etools.iseries.remotebuild.styles;

import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.actions.PushChangesAction;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Callback to action delegate for "Push Changes".
 * Invokes PushChangesAction to do work.
 */
public class PushChangesDelegate extends RemoteAction {
	
	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2004.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * @see RemoteAction#checkSelection()
	 */
	public void checkSelection() {
		boolean enabled = true;

		// The selection test decides the result alone when there is no current project. With a
		// project, a null or offline connection or a missing library disables the action even if
		// the selection qualifies.
		enabled = selectionIsLocal() && getModelProject() != null;

		// check project
		if(getProject() != null) {
			IBMiConnection connection = getProject().getConnection();
			if(connection != null && !connection.isOffline()) {
				String config = getProject().getModelProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
				// An empty library name is treated the same as an unset one.
				if (config == null || config.length() < 1) {
					enabled = false;
				}
			}
			else {
				enabled = false;
			}
		}
		setEnabled(enabled);
	}

	/**
	 * @see RemoteAction#performAction(IProgressMonitor)
	 */
	protected RBStatus performAction(IProgressMonitor monitor) { 
		// A fresh action each run; shell, selection and monitor must be set before run(), and the
		// status is read after it.
		PushChangesAction action = new PushChangesAction();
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
		return RBStrings.Action_pushChangedTitle;
	}


	
}
