/*
 * Shows a dialog that collects a user id, the current password and a new password typed twice,
 * then asks the host to change that password. createInner lays out a two-column grid of labels and
 * text fields, and createContents attaches a help id before the base class builds the dialog.
 * processOK checks the input locally and then calls changePassword on an AS400 or SecureAS400
 * connection. It turns each failure into a SimpleSystemMessage shown on the dialog. getNewPassword
 * and getUserId expose the result once processOK has run.
 */
package com.ibm.etools.iseries.connectorservice.ui;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.SecureAS400;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorSSLUtil;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServiceMessages;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServicePlugin;

import java.io.IOException;
import java.net.UnknownHostException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.dialogs.SystemPromptDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class creates a Change Password dialog.
 */
public class QSYSChangePasswordDialog extends SystemPromptDialog
{
	public static final String copyright = "(c) Copyright Sample Vendor 2002, 2008."; //$NON-NLS-1$
	/**
	 * user starts as the constructor value and is overwritten by processOK with the trimmed user
	 * id field; newPassword stays null until a change succeeds.
	 */
	private String hostname, user, newPassword;
	private Text userIdText, oldPwdText, newPwdText, cnfPwdText;
	/**
	 * Stays null when the three-argument constructor is used, and then processOK always opens a
	 * plain, non-SSL AS400 connection.
	 */
	private IConnectorService connectorService = null;

	public QSYSChangePasswordDialog(Shell shell, String hostname, String userid)
	{
		// Passes a null connector service, so SSL is never chosen for this dialog.
		this(shell, hostname, userid, null);
	}

	public QSYSChangePasswordDialog(Shell shell, String hostname, String userid, IConnectorService service)
	{
		super(shell, ToolboxConnectorServiceMessages.RESID_COMMUNICATIONS_CHGPWD, false);
		this.hostname = hostname;
		this.user = userid;
		this.connectorService = service;
	}
	/**
	 * The given message becomes the dialog's error message before the user has typed anything.
	 */
	public QSYSChangePasswordDialog(Shell shell, String hostname, String userid, SystemMessage msg, IConnectorService service)
	{
		this(shell, hostname, userid, service);
		this.setErrorMessage(msg);
	}

	/**
	 * Focus starts on the current password field because the system field is always disabled and
	 * the user id field is disabled whenever a user id was supplied.
	 */
	protected Control getInitialFocusControl()
	{
		return oldPwdText;
	}

	/**
	 * Builds the fields in row order: system, user id, a centred password heading, then current,
	 * new and confirm password, each paired with its label in the two-column grid.
	 */
	protected Control createInner(Composite parent)
	{
		Label label = null;
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		c.setLayout(layout);
		label = new Label(c, SWT.NONE);
		label.setText(ToolboxConnectorServiceMessages.RESID_COMMUNICATIONS_SYSTEM);

		// System and user id are shown read-only and disabled; the change applies to the values
		// given to the constructor. Without a user id the user enters it.
		Text system = SystemWidgetHelpers.createTextField(c, null);
		system.setText(hostname);
		system.setEditable(false);
		system.setEnabled(false);
		((GridData) system.getLayoutData()).widthHint = 75;

		label = new Label(c, SWT.NONE);
		label.setText(ToolboxConnectorServiceMessages.RESID_COMMUNICATIONS_USERID);

		Text userID = userIdText = SystemWidgetHelpers.createTextField(c, null);
		// A null user id shows an empty, editable field; a non-null one is shown but locked.
		userID.setText(user == null ? "" : user); //$NON-NLS-1$
		userID.setEditable(user == null);
		userID.setEnabled(user == null);
		((GridData) userID.getLayoutData()).widthHint = 75;

		label = new Label(c, SWT.NONE);
		label.setText(ToolboxConnectorServiceMessages.RESID_COMMUNICATIONS_PWD);
		// The heading label spans both columns, so it takes a row of its own instead of pairing
		// with the next text field.
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		label = new Label(c, SWT.NONE);
		label.setText(ToolboxConnectorServiceMessages.RESID_COMMUNICATIONS_PWD_CURRENT);
		oldPwdText = SystemWidgetHelpers.createTextField(c, null);
		// The echo character masks the typed password.
		oldPwdText.setEchoChar('*');
		((GridData) oldPwdText.getLayoutData()).widthHint = 75;

		label = new Label(c, SWT.NONE);
		label.setText(ToolboxConnectorServiceMessages.RESID_COMMUNICATIONS_PWD_NEW);
		newPwdText = SystemWidgetHelpers.createTextField(c, null);
		newPwdText.setEchoChar('*');
		((GridData) newPwdText.getLayoutData()).widthHint = 75;

		label = new Label(c, SWT.NONE);
		label.setText(ToolboxConnectorServiceMessages.RESID_COMMUNICATIONS_PWD_VERIFY);
		cnfPwdText = SystemWidgetHelpers.createTextField(c, null);
		cnfPwdText.setEchoChar('*');
		((GridData) cnfPwdText.getLayoutData()).widthHint = 75;

		// Returns the parent passed in, not the inner composite c.
		return parent;
	}

	protected boolean processOK()
	{
		// All three passwords are trimmed, so leading or trailing spaces are never sent; for
		// example " abc1 " in both new fields is accepted and sent as "abc1".
		String oldPwd = oldPwdText.getText().trim();
		String newPwd = newPwdText.getText().trim();
		String cnfPwd = cnfPwdText.getText().trim();

		SystemMessage msg = null;
		String msgTxt = null;
		String msgDetails = null;

		// validate input first
		user = userIdText.getText().trim();
		// The user id is read from the field even when it is locked, so a supplied id is used as
		// given. An empty or all-blank field stops here before any host contact.
		if (user.length() == 0)
		{
			setErrorMessage(new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFC1031", IStatus.ERROR, //$NON-NLS-1$ //$NON-NLS-2$
					ToolboxConnectorServiceMessages.MSG_PASSWORD_USERID_MISSING, ToolboxConnectorServiceMessages.MSG_PASSWORD_USERID_MISSING_DETAILS));
			return false;
		}
		// Only new and confirm are compared locally, for example "abc1" against "abc2" fails with
		// EVFC1030. The current password is not checked here, and an empty one is still sent to
		// the host.
		if (!newPwd.equals(cnfPwd))
		{
			msgTxt = ToolboxConnectorServiceMessages.MSG_SIGNON_PASSWORD_NEW_VERIFY_MISMATCH;
			msgDetails = ToolboxConnectorServiceMessages.MSG_SIGNON_PASSWORD_NEW_VERIFY_MISMATCH_DETAILS;
			msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFC1030", //$NON-NLS-1$ //$NON-NLS-2$
					IStatus.ERROR, msgTxt, msgDetails);
			setErrorMessage(msg);
			return false;
		}

		// now make sure we can change password
		try
		{
			AS400 as400;
			// SSL is used only when a connector service was given and it reports SSL, so the
			// three-argument constructor always takes the plain branch.
			if (connectorService != null && connectorService.isUsingSSL()) {
				// Toolbox SSL needs to be set up before creating a SecureAS400 object.
				ToolboxConnectorSSLUtil.setupToolboxSSL();
				as400 = new SecureAS400(hostname, user);
			} else {
				as400 = new AS400(hostname, user);
			}
			// Any host rejection surfaces as an exception handled below; newPassword is assigned
			// only after this call returns normally.
			as400.changePassword(oldPwd, newPwd);			
			this.newPassword = newPwd;
			return true;
		}
		catch (AS400SecurityException e)
		{
			// map the security return code to a message
			switch (e.getReturnCode())
			{
				// Each case fills msgTxt, msgDetails and a message id from the return code; for
				// example 17 selects the previously-used message with id EVFA1035.
				case 13:
					msgTxt = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_DISALLOWED;
					msgDetails = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_DISALLOWED_DETAILS;
					msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1039", //$NON-NLS-1$ //$NON-NLS-2$
							IStatus.ERROR, msgTxt, msgDetails);
					break;
				case 17:
					msgTxt = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_PREVIOUSLY_USED;
					msgDetails = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_PREVIOUSLY_USED_DETAILS;
					msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1035", //$NON-NLS-1$ //$NON-NLS-2$
							IStatus.ERROR, msgTxt, msgDetails);
					break;
				case 21:
					msgTxt = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_USERID;
					msgDetails = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_USERID_DETAILS;
					msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1040", //$NON-NLS-1$ //$NON-NLS-2$
							IStatus.ERROR, msgTxt, msgDetails);
					break;
				// Return codes 8 and 23 share one case and produce the same old-password message,
				// EVFA1042.
				case 8:
				case 23:
					msgTxt = ToolboxConnectorServiceMessages.MSG_PASSWORD_OLD_NOT_VALID;
					msgDetails = ToolboxConnectorServiceMessages.MSG_PASSWORD_OLD_NOT_VALID_DETAILS;
					msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1042", //$NON-NLS-1$ //$NON-NLS-2$
							IStatus.ERROR, msgTxt, msgDetails);
					break;
				case 11:
					msgTxt = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_ADJACENT_DIGITS;
					msgDetails = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_ADJACENT_DIGITS_DETAILS;
					msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1033", //$NON-NLS-1$ //$NON-NLS-2$
							IStatus.ERROR, msgTxt, msgDetails);
					break;
				case 12:
					msgTxt = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_CONSECUTIVE_REPEAT_CHARACTER;
					msgDetails = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_CONSECUTIVE_REPEAT_CHARACTER_DETAILS;
					msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1034", //$NON-NLS-1$ //$NON-NLS-2$
							IStatus.ERROR, msgTxt, msgDetails);
					break;
				case 20:
					msgTxt = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_TOO_SHORT;
					msgDetails = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_TOO_SHORT_DETAILS;
					msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1031", //$NON-NLS-1$ //$NON-NLS-2$
							IStatus.ERROR, msgTxt, msgDetails);
					break;
				case 15:
					msgTxt = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_NO_NUMERIC;
					msgDetails = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_NO_NUMERIC_DETAILS;
					msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1036", //$NON-NLS-1$ //$NON-NLS-2$
							IStatus.ERROR, msgTxt, msgDetails);
					break;
				case 19:
					msgTxt = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_TOO_LONG;
					msgDetails = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_TOO_LONG_DETAILS;
					msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1032", //$NON-NLS-1$ //$NON-NLS-2$
							IStatus.ERROR, msgTxt, msgDetails);
					break;
				case 18:
					msgTxt = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_REPEAT_CHARACTER;
					msgDetails = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_REPEAT_CHARACTER_DETAILS;
					msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1037", //$NON-NLS-1$ //$NON-NLS-2$
							IStatus.ERROR, msgTxt, msgDetails);
					break;
				case 39:
					msgTxt = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_SAME_POSITION;
					msgDetails = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_SAME_POSITION_DETAILS;
					msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1041", //$NON-NLS-1$ //$NON-NLS-2$
							IStatus.ERROR, msgTxt, msgDetails);
					break;
				// Any other code is logged with its value and then reported with the same message
				// and id as code 13, EVFA1039.
				default:
					ToolboxConnectorServicePlugin.logError("Change password:  Unhandled return code: " + e.getReturnCode(), e); //$NON-NLS-1$
					msgTxt = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_DISALLOWED;
					msgDetails = ToolboxConnectorServiceMessages.MSG_PASSWORD_NEW_DISALLOWED_DETAILS;
					msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1039", //$NON-NLS-1$ //$NON-NLS-2$
							IStatus.ERROR, msgTxt, msgDetails);
			}
			// Every branch of the switch sets msg, so a message is always shown here.
			setErrorMessage(msg);
			// focus the field the error refers to: old password or new password
			if (e.getReturnCode() == 23 || e.getReturnCode() == 8)
			{
				// Selecting all of the text lets the next keystrokes replace the rejected value.
				oldPwdText.setFocus();
				oldPwdText.selectAll();
			}
			else
			{
				// For every code other than 8 and 23 the error is treated as a new-password
				// problem. Focus goes to the new field, and the confirm text is selected too so
				// both can be retyped.
				newPwdText.setFocus();
				newPwdText.selectAll();
				cnfPwdText.selectAll();
			}
		}
		catch (UnknownHostException e)
		{
			// This catch must come before the IOException catch because UnknownHostException is a
			// subclass of IOException; in the other order the code would not compile.
			msgTxt = ToolboxConnectorServiceMessages.COMM_UNKNOW_HOST;
			msgDetails = ToolboxConnectorServiceMessages.COMM_UNKNOW_HOST_DETAILS;
			msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1012", IStatus.ERROR, msgTxt, msgDetails); //$NON-NLS-1$ //$NON-NLS-2$
			// Puts the host name into the message text so the user can see which host could not be
			// found.
			msg.makeSubstitution(hostname);
			setErrorMessage(msg);
		}
		catch (IOException e)
		{
			// Other I/O failures are logged under the class name before a general I/O message is
			// shown.
			ToolboxConnectorServicePlugin.logError(this.getClass().getName(), e);

			msg = new SimpleSystemMessage("com.ibm.etools.iseries.connectorservice", "EVFA1012", IStatus.ERROR, //$NON-NLS-1$ //$NON-NLS-2$
					ToolboxConnectorServiceMessages.MSG_COMM_GENERAL_IO_ERROR, ToolboxConnectorServiceMessages.MSG_COMM_GENERAL_IO_ERROR_DETAILS);
			setErrorMessage(msg);

		}
		// Reached only after one of the catch blocks has set an error message, so false always
		// comes with a visible reason.
		return false;
	}

	/**
	 * Returns null until processOK has completed a change successfully.
	 */
	public String getNewPassword()
	{
		return newPassword;
	}

	/**
	 * Returns the user id whose password was changed.
	 */
	public String getUserId()
	{
		// Holds the trimmed id from the last processOK call even when that change failed or was
		// rejected by validation, or the constructor value if OK was never pressed.
		return user;
	}
	@Override
	protected Control createContents(Composite parent)
	{
		// The help id is attached to the parent before the base class builds the contents inside
		// it.
		SystemWidgetHelpers.setHelp(parent, "com.ibm.etools.iseries.connectorservice.pwdd0000"); //$NON-NLS-1$
		return super.createContents(parent);
	}

}
