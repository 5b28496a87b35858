/*
 * Prompts for the user ID and password of a named database or data source and holds what was
 * entered once the dialog closes. The constructor takes the initial user ID and two string flags,
 * and these decide which prompt text, labels and notices createDialogArea builds. Only okPressed
 * copies the widget values into the string and boolean fields, so the getters carry the user's
 * input only after OK. After Cancel, userPressedOk stays false, the ID and password getters return
 * null, and the remember flag keeps the value passed to the constructor.
 */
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

public class SQLUserIDDialog extends Dialog
{
	private Text 		fSQLUserId;
	private Text 		fSQLPassword;
	private boolean		fUserPressedOk = false;
	private String 		fSQLUserIdString;
	private String 		fSQLPasswordString;
	private Button		fRememberUserIDPasswordButton;
	private boolean		fSQLRememberIDPassword = false;
	private String 		fDatabaseName;
	private String 		fInitialUserId;
	private boolean 	fIsLastLoginInvalid;
	private boolean 	fRunningOnServer;

	/**
	 * otherInfo must have at least three elements: the user ID to prefill (may be null), then two
	 * flags parsed with Boolean.valueOf, which yields true only for "true" in any letter case, so
	 * null or any other text counts as false.
	 */
	public SQLUserIDDialog(Shell parentShell, String databaseName, String[] otherInfo, boolean rememberUser) 
	{
		super(parentShell);
		
		fDatabaseName = databaseName;
		fInitialUserId = otherInfo[0];
		fIsLastLoginInvalid = Boolean.valueOf(otherInfo[1]).booleanValue();
		fRunningOnServer = Boolean.valueOf(otherInfo[2]).booleanValue();
		fSQLRememberIDPassword = rememberUser;
	}
	
	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		newShell.setText(EGLIntMessages.egl_sql_userid_password_dialog_title);
	}
 		
	protected void createButtonsForButtonBar(Composite parent) 
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	protected Control createDialogArea(Composite parent) 
	{
		Composite composite = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		
		composite.setLayout(layout);		
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());

		Label l = new Label(composite, SWT.NONE);		
		// After a failed login the prompt text is swapped and drawn in red, so the retry stands
		// out from a first prompt.
		if (!fIsLastLoginInvalid)
		{
			l.setText(EGLIntMessages.egl_sql_userid_password_dialog_message);
		}
		else
		{
			l.setText(EGLIntMessages.egl_sql_userid_password_dialog_message_invalid_login);
			l.setForeground(composite.getDisplay().getSystemColor(SWT.COLOR_RED));	
		}
				
		Composite sqlComposite = new Composite(composite, SWT.NONE);

		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		
		sqlComposite.setLayout(layout);		
		sqlComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		sqlComposite.setFont(parent.getFont());

		l = new Label(sqlComposite, SWT.NONE);		
		// The caption beside the name says database when running locally and data source when
		// running on a server; the same fDatabaseName is shown either way.
		if (!fRunningOnServer)
		{
			l.setText(EGLIntMessages.egl_sql_userid_password_dialog_label_database);
		}
		else
		{
			l.setText(EGLIntMessages.egl_sql_userid_password_dialog_label_datasource);
		}

		Label dbName = new Label(sqlComposite, SWT.NONE);
		dbName.setText(fDatabaseName);

		// Each Text gets its own GridData, because SWT layout data must not be shared between
		// controls; the 45-character width hint sets the minimum field width.
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = convertWidthInCharsToPixels(45);

		l = new Label(sqlComposite, SWT.NONE);		
		l.setText(EGLIntMessages.egl_sql_userid_password_dialog_label_userid);
		fSQLUserId = new Text(sqlComposite, SWT.BORDER);
		fSQLUserId.setLayoutData(gridData);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = convertWidthInCharsToPixels(45);

		l = new Label(sqlComposite, SWT.NONE);		
		l.setText(EGLIntMessages.egl_sql_userid_password_dialog_label_password);
		fSQLPassword = new Text(sqlComposite, SWT.BORDER);
		fSQLPassword.setLayoutData(gridData);
		fSQLPassword.setEchoChar('*');

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = convertWidthInCharsToPixels(45);
		gridData.horizontalSpan = 2;
		
		// With a known user ID the field is prefilled and focus goes to the password, so the user
		// only has to type the password.
		if (fInitialUserId != null)
		{
			fSQLUserId.setText(fInitialUserId);
			fSQLPassword.setFocus();
		}

		// gridData here spans both columns, so the checkbox takes a full row under the label/field
		// pairs; its initial state comes from the constructor's rememberUser.
		fRememberUserIDPasswordButton = new Button(sqlComposite, SWT.CHECK);
		fRememberUserIDPasswordButton.setText(EGLIntMessages.egl_sql_userid_password_dialog_label_remember_id_password);
		fRememberUserIDPasswordButton.setLayoutData(gridData);
		fRememberUserIDPasswordButton.setSelection(fSQLRememberIDPassword);
		
		// Both a click and default selection on the link open the interpretive debugger preference
		// page, which has no parent shell.
		Link link = new Link(composite, SWT.WRAP);
		link.setText(EGLIntMessages.egl_sql_userid_password_dialog_label_clear);
		link.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e) 
			{
				run();
			}

			public void widgetDefaultSelected(SelectionEvent e) 
			{
				run();
			}
			
			private void run()
			{
				PreferencesUtil.createPreferenceDialogOn(null, "com.ibm.etools.egl.core.interpretiveDebuggerPreferences", null, null).open();
			}
		});

		// This notice is added only when the last login failed and the code runs on a server.
		if (fIsLastLoginInvalid && fRunningOnServer)
		{
			l = new Label(composite, SWT.NONE);
			l.setText(EGLIntMessages.egl_sql_userid_password_dialog_notice_container_authentication);
		}

		Dialog.applyDialogFont(composite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), IEGLIntHelpIDConstants.UserLoginDialog);
		
		return composite;
	}

	/**
	 * The empty override stops the window close box from cancelling, so the dialog ends only
	 * through OK or Cancel.
	 */
	protected void handleShellCloseEvent() 
	{
	
	}
	
	/**
	 * The values are read before super.okPressed, which closes the dialog and disposes its
	 * widgets; reading them afterwards would fail.
	 */
	protected void okPressed() 
	{
		fUserPressedOk = true;
		fSQLUserIdString = fSQLUserId.getText();
		fSQLPasswordString = fSQLPassword.getText();
		fSQLRememberIDPassword = fRememberUserIDPasswordButton.getSelection();		
		super.okPressed();
	}
	
	public boolean userPressedOk()
	{
		return fUserPressedOk;
	}
	
	public String getSQLPassword()
	{
		return fSQLPasswordString;
	}

	public String getSQLUserId()
	{
		return fSQLUserIdString;
	}

	/**
	 * Reflects the checkbox only after OK; otherwise it returns the rememberUser value given to
	 * the constructor.
	 */
	public boolean isRememberUserIDPasswordButtonChecked()
	{
		return fSQLRememberIDPassword;
	}
}
