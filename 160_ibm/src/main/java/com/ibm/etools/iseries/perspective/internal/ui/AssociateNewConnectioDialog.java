/*
 * Shown for a project whose stored connection matches none of the IBM i connections: the user
 * picks one from a list, and associate writes its profile, connection, host and user names into
 * the iSeries project's properties and saves them. The list rows and the connections array share
 * their order, so a list index picks the connection; OK does nothing until a row is selected.
 */
package com.ibm.etools.iseries.perspective.internal.ui;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for the IBM i connection of a project whose stored connection matches none:
 * the user picks one of the IBM i connections, and its profile, connection, host and
 * user names are stored in the project's properties.
 */
public class AssociateNewConnectioDialog extends Dialog {

	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private final IProject project;
	private IBMiConnection[] connections;
	private List list;

	public AssociateNewConnectioDialog(Shell parentShell, IProject project) {
		super(parentShell);
		this.project = project;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Associate Connection"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Label label = new Label(composite, SWT.WRAP);
		label.setText("No connection matches project " + project.getName() //$NON-NLS-1$
				+ ". Select the IBM i connection to associate with it:"); //$NON-NLS-1$
		list = new List(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 120;
		data.widthHint = 300;
		list.setLayoutData(data);
		connections = IBMiConnection.getConnections();
		// Each row is built as profile.connection (host): a profile P, connection C and host H
		// give the row "P.C (H)", and row i names connections[i].
		for (IBMiConnection c : connections) {
			list.add(c.getProfileName() + "." + c.getConnectionName() + " (" + c.getHostName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// With no connections there is nothing to associate, so OK stays disabled.
		getButton(IDialogConstants.OK_ID).setEnabled(connections.length > 0);
	}

	@Override
	protected void okPressed() {
		int index = list.getSelectionIndex();
		// Without a selection the dialog stays open and nothing is stored.
		if (index < 0) {
			return;
		}
		associate(project, connections[index]);
		super.okPressed();
	}

	/**
	 * Stores the connection's names in the properties of the project.
	 */
	static void associate(IProject project, IBMiConnection connection) {
		// When the workspace project has no iSeries project in the model, nothing is stored.
		AbstractISeriesProject iSeriesProject = AbstractISeriesProject.findISeriesProject(project);
		if (iSeriesProject == null) return;
		IISeriesPropertiesModel model = iSeriesProject.getPropertiesModel();
		model.setProperty("com.ibm.etools.iseries.perspective.profile-name", connection.getProfileName()); //$NON-NLS-1$
		model.setProperty("com.ibm.etools.iseries.perspective.connection-name", connection.getConnectionName()); //$NON-NLS-1$
		model.setProperty("com.ibm.etools.iseries.perspective.host-name", connection.getHostName()); //$NON-NLS-1$
		// The user-name property takes the connection's user ID.
		model.setProperty("com.ibm.etools.iseries.perspective.user-name", connection.getUserId()); //$NON-NLS-1$
		// The four properties are set first and then written by one save, with no progress shown.
		model.save(new NullProgressMonitor());
	}
}
