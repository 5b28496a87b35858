package com.ibm.debug.egl.interpretive.internal.dialogs;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.debug.egl.interpretive.internal.core.IEGLIntHelpIDConstants;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Prompts again for a remote user ID and password, with the invalid-login message shown in red.
 * The values are read through the getters after the dialog closes.
 */
public class RemoteUserIDDialog extends Dialog {

	/**
	 * The text field for entering the remote user ID.
	 */
	private Text fRemoteUserId;

	/**
	 * The text field for entering the remote user password.
	 */
	private Text fRemotePassword;
	
	/**
	 * Whether the user pressed the Ok button.
	 */
	private boolean fUserPressedOk = false;
	
	private String fRemoteUserIdString;
	private String fRemotePasswordString;
	
	/**
	 * The check box and flag that keep track of whether the user ID password should be remembered.
	 */
	private Button fRememberUserIDPasswordButton;
	/**
	 * Starts from the constructor value and is overwritten only on OK, so after Cancel the getter
	 * returns the initial state.
	 */
	private boolean fRemoteRememberIDPassword = false;
	
	/**
	 * Holds the remote location.  Used only for the dialog message.
	 */
	private String fLocation;
	
	/**
	 * The User ID that is used to initialize the text in the fRemoteUserId text field.
	 */
	private String fInitialUserId;

	/**
	 * Creates a new remote user ID/password prompt dialog.
	 * 
	 * @param parentShell The parent shell of the new dialog.
	 * @param location    The remote location to display in the dialog.
	 * @param initialUserId The initial User ID to display in the dialog.
	 * @param rememberUserId The initial state of the "Remember User Login" check box.
	 */
	public RemoteUserIDDialog(Shell parentShell, String location, String initialUserId, boolean rememberUserId) {
		super(parentShell);
		fLocation = location;
		fInitialUserId = initialUserId;
		fRemoteRememberIDPassword = rememberUserId;
	}

	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(EGLIntMessages.egl_remote_userid_password_dialog_title);
	}

	/**
	 * Creates the dialog's OK and Cancel buttons.
	 *
	 * @param parent The parent composite for the buttons.
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		// Create OK Button
		createButton(parent, OK, IDialogConstants.OK_LABEL, true);

		// Create Cancel Button
		createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Creates the dialog's main content.
	 */
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL));
		composite.setFont(parent.getFont());

		Label label = new Label(composite, SWT.NONE);
		label.setText(EGLIntMessages.egl_remote_userid_password_dialog_message_invalid_login);
		label.setForeground(composite.getDisplay().getSystemColor(SWT.COLOR_RED));

		Composite remoteComposite = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		remoteComposite.setLayout(layout);
		remoteComposite.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL));
		remoteComposite.setFont(parent.getFont());
		
		label = new Label(remoteComposite, SWT.NONE);
		label.setText(EGLIntMessages.egl_remote_userid_password_dialog_label_location);
		Label dbName = new Label(remoteComposite, SWT.NONE);
		dbName.setText(fLocation);
		// Each GridData is built one step ahead of its widget. This one goes to the user ID field,
		// the next to the password field, and the one with horizontalSpan 2 to the check box.
		// Reordering these lines shifts the layouts. The location label gets none.
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = convertWidthInCharsToPixels(45);

		label = new Label(remoteComposite, SWT.NONE);
		label.setText(EGLIntMessages.egl_sql_userid_password_dialog_label_userid);
		fRemoteUserId = new Text(remoteComposite, SWT.BORDER);
		fRemoteUserId.setLayoutData(gridData);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = convertWidthInCharsToPixels(45);

		label = new Label(remoteComposite, SWT.NONE);
		label.setText(EGLIntMessages.egl_sql_userid_password_dialog_label_password);
		fRemotePassword = new Text(remoteComposite, SWT.BORDER);
		fRemotePassword.setLayoutData(gridData);
		// Masks the password as it is typed.
		fRemotePassword.setEchoChar('*');
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = convertWidthInCharsToPixels(45);
		gridData.horizontalSpan = 2;
		
		// With a user ID prefilled, focus starts in the password field.
		if (fInitialUserId != null)
		{
			fRemoteUserId.setText(fInitialUserId);
			fRemotePassword.setFocus();
		}

		fRememberUserIDPasswordButton = new Button(remoteComposite, SWT.CHECK);
		fRememberUserIDPasswordButton.setText(EGLIntMessages.egl_sql_userid_password_dialog_label_remember_id_password);
		fRememberUserIDPasswordButton.setLayoutData(gridData);
		fRememberUserIDPasswordButton.setSelection(fRemoteRememberIDPassword);
		
		Link link = new Link(composite, SWT.WRAP);
		link.setText(EGLIntMessages.egl_sql_userid_password_dialog_label_clear);
		link.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				run();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				run();
			}

			private void run() {
				org.eclipse.ui.dialogs.PreferencesUtil.createPreferenceDialogOn(null, "com.ibm.etools.egl.core.interpretiveDebuggerPreferences", null, null).open(); //$NON-NLS-1$
			}
		});

		applyDialogFont(composite);
		
		// getShell() is usable here because the shell exists before the dialog area is created.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(),IEGLIntHelpIDConstants.UserLoginDialog);
		
		return composite;
	}

	/**
	 * A hook method that gets called when the shell of this dialog is closed.
	 * Does nothing.
	 */
	protected void handleShellCloseEvent()
	{
	}

	/**
	 * A hook method that gets called when the OK button has been pressed.
	 * Store off the values typed for the user ID and password. 
	 */
	protected void okPressed()
	{
		// Copied to fields before super.okPressed() closes the dialog and disposes the widgets,
		// after which the getters could no longer read them.
		fUserPressedOk = true;
		fRemoteUserIdString = fRemoteUserId.getText();
		fRemotePasswordString = fRemotePassword.getText();
		fRemoteRememberIDPassword = fRememberUserIDPasswordButton.getSelection();
		super.okPressed();
	}

	/**
	 * Returns true if the user pressed the Ok button.  False if the cancel
	 * button was pressed.
	 * 
	 * @return True if the user pressed the Ok button, or false if the user pressed
	 *         the cancel button.
	 */
	
	public boolean userPressedOk()
	{
		// Also false while the dialog is still open.
		return fUserPressedOk;
	}

	/**
	 * Returns the password last typed into the dialog.
	 * @return The password last typed into the dialog.
	 */
	
	public String getRemotePassword()
	{
		// Null unless OK was pressed.
		return fRemotePasswordString;
	}

	/**
	 * Returns the user ID last typed into the dialog.
	 * @return The user ID last typed into the dialog.
	 */
	
	public String getRemoteUserId() 
	{
		// Null unless OK was pressed. After Cancel the initial user ID is not returned.
		return fRemoteUserIdString;
	}
	
	/**
	 * Returns the state of the "Remember User Login" button.
	 * @return True if the check box was checked.
	 */
	
	public boolean isRememberUserIDPasswordButtonChecked()
	{
		return fRemoteRememberIDPassword;
	}
}
