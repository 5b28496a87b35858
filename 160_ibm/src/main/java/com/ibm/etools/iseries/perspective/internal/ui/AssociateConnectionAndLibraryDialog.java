/*
 * Lets the user pick an IBM i connection and a library, and keeps both only when OK is pressed;
 * callers read them afterwards through getConnection and getLibraryName, which stay null after a
 * cancel. The fields start from the association of the first iSeries project in the selection, and
 * validate keeps an error message shown and OK disabled until a connection is chosen and the
 * library is not blank.
 */
package com.ibm.etools.iseries.perspective.internal.ui;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the IBM i connection and the library to associate with the selected projects. It
 * starts from the association of the first selected project.
 */
public class AssociateConnectionAndLibraryDialog extends TitleAreaDialog {

	private final IStructuredSelection selectedProjects;
	private IBMiConnection[] connections;
	private Combo connectionCombo;
	private Text libraryText;
	private IBMiConnection connection;
	private String libraryName;

	public AssociateConnectionAndLibraryDialog(Shell parentShell, IStructuredSelection selectedProjects) {
		super(parentShell);
		this.selectedProjects = selectedProjects;
	}

	public IBMiConnection getConnection() {
		return connection;
	}

	public String getLibraryName() {
		return libraryName;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(IPStrings.AssociateConnectionAndLibraryDialog_Title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(IPStrings.AssociateConnectionAndLibraryDialog_Title);
		Composite composite = new Composite(area, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Elements that are not iSeries projects are skipped; when none is found, both fields
		// start empty.
		AbstractISeriesProject first = null;
		for (Object o : selectedProjects.toList()) {
			if (o instanceof AbstractISeriesProject) {
				first = (AbstractISeriesProject) o;
				break;
			}
		}

		new Label(composite, SWT.NONE).setText("Connection:"); //$NON-NLS-1$
		connectionCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		connectionCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The combo items are added in the order of this array, so a combo selection index is also
		// an index into connections, which okPressed relies on.
		connections = IBMiConnection.getConnections();
		String current = first == null ? null : first.getConnectionName();
		for (int i = 0; i < connections.length; i++) {
			connectionCombo.add(connections[i].getConnectionName());
			// Matching ignores case; a null current name matches nothing, and when several names
			// match, the last one stays selected.
			if (connections[i].getConnectionName().equalsIgnoreCase(current)) connectionCombo.select(i);
		}

		new Label(composite, SWT.NONE).setText("Library:"); //$NON-NLS-1$
		libraryText = new Text(composite, SWT.BORDER);
		libraryText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		String library = first == null ? null : first.getAssociatedLibraryName();
		// The value that marks an unset library is not shown as a library name.
		if (library != null && !library.equals(AbstractISeriesProject.ASSOCIATED_LIBRARY_NOT_SPECIFIED)) libraryText.setText(library);

		// The listeners are added after the fields are filled, so filling them does not run
		// validate.
		connectionCombo.addModifyListener(e -> validate());
		libraryText.addModifyListener(e -> validate());
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Run here because the OK button exists only now; this first check disables OK when the
		// starting values are incomplete.
		validate();
	}

	private void validate() {
		String message = null;
		if (connectionCombo.getSelectionIndex() < 0) {
			message = IPStrings.AssociateConnectionAndLibraryDialog_Msg_ConnectionCannotBeEmpty;
		} else if (libraryText.getText().trim().length() == 0) {
			message = IPStrings.AssociateConnectionAndLibraryDialog_Msg_LibCannotBeEmpty;
		}
		setErrorMessage(message);
		// The OK button can be missing when a field changes before the button bar is made.
		if (getButton(IDialogConstants.OK_ID) != null) getButton(IDialogConstants.OK_ID).setEnabled(message == null);
	}

	@Override
	protected void okPressed() {
		// OK is enabled only while a connection is selected, so the index is at least 0 here.
		connection = connections[connectionCombo.getSelectionIndex()];
		// The library name is stored trimmed, as validate tested it.
		libraryName = libraryText.getText().trim();
		super.okPressed();
	}
}
