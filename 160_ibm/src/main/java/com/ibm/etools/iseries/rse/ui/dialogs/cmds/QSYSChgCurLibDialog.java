/*
 * Asks for the library to become the current library of a connection and builds the CHGCURLIB
 * command for it. The entry is checked by the library validator while typing and again on OK. Only
 * a successful OK stores the trimmed, upper-cased name and clears the cancelled flag.
 */
package com.ibm.etools.iseries.rse.ui.dialogs.cmds;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiLibrary;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the new current library of a connection's library list; the command it makes is CHGCURLIB.
 */
public class QSYSChgCurLibDialog extends Dialog
{
	private final IHost connection;
	private final ValidatorIBMiLibrary validator = new ValidatorIBMiLibrary(false, false);
	private Text libraryText;
	private Label messageLabel;
	private String currentLibrary = ""; //$NON-NLS-1$
	/**
	 * Stays true unless okPressed accepts the entry, so Cancel or closing the window reports a
	 * cancel.
	 */
	private boolean cancelled = true;

	public QSYSChgCurLibDialog(Shell shell, IHost connection)
	{
		super(shell);
		this.connection = connection;
	}

	public void setCurrentLibrary(String library)
	{
		// Null becomes empty; set it before opening to prefill the entry field.
		currentLibrary = library == null ? "" : library; //$NON-NLS-1$
	}

	public String getCurrentLibrary()
	{
		return currentLibrary;
	}

	public boolean wasCancelled()
	{
		return cancelled;
	}

	/** The CL command that makes the entered library the current library. */
	public String getCommandString()
	{
		// After OK with " mylib " this gives CHGCURLIB CURLIB(MYLIB); before OK it uses the preset
		// value as it stands.
		return "CHGCURLIB CURLIB(" + currentLibrary + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(connection == null ? IBMiUIResources.RESID_ACTION_CHGCURLIB_LABEL
				: IBMiUIResources.RESID_ACTION_CHGCURLIB_LABEL + " - " + connection.getAliasName()); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite)super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		new Label(area, SWT.NONE).setText(IBMiUIResources.RESID_ACTION_CHGCURLIB_TOOLTIP);
		libraryText = new Text(area, SWT.BORDER);
		libraryText.setLayoutData(new GridData(150, SWT.DEFAULT));
		// The text is set before the listener is added, so the preset value is not checked until
		// OK.
		libraryText.setText(currentLibrary);
		messageLabel = new Label(area, SWT.NONE);
		messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		libraryText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e)
			{
				String error = validator.isValid(libraryText.getText().trim());
				messageLabel.setText(error == null ? "" : error); //$NON-NLS-1$
				Control ok = getButton(IDialogConstants.OK_ID);
				// The OK button can still be missing while the dialog area is being built, so the
				// check guards against null.
				if (ok != null)
					ok.setEnabled(error == null);
			}
		});
		return area;
	}

	protected void okPressed()
	{
		// Checked again here because an unedited preset value never went through the listener.
		String error = validator.isValid(libraryText.getText().trim());
		if (error != null)
		{
			messageLabel.setText(error);
			return;
		}
		currentLibrary = libraryText.getText().trim().toUpperCase();
		cancelled = false;
		super.okPressed();
	}
}
