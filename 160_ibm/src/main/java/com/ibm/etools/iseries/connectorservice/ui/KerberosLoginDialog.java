/*
 * Builds a login dialog that shows the stored Kerberos realm and KDC and the logon user's
 * principal as read-only fields, and takes a password. On OK it tries to create the credential
 * cache through ToolboxConnectorKerberosUtil. The dialog closes only when that succeeds; otherwise
 * the password is cleared and an error is shown. A modify listener on the password field and the
 * button bar override keep OK disabled while the password is empty, with a red hint line below the
 * fields.
 */
package com.ibm.etools.iseries.connectorservice.ui;

import com.ibm.etools.iseries.connectorservice.ToolboxConnectorKerberosUtil;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog asking for the Kerberos password of the logon user. If the password
 * is validated, the ccache file for authentication is generated. If not, an
 * error message is displayed.
 * 
 */
public class KerberosLoginDialog extends Dialog {

	private Text textPassword;

	private Text textUserId;

	private Text textRealm;

	private Text textKdc;

	/**
	 * Red wrapping line under the fields; it holds the enter-password hint, the incorrect-password
	 * message or nothing.
	 */
	private Label labelErrorMessage;

	public KerberosLoginDialog(Shell shell) {
		super(shell);
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(KerberosMessages.KerberosLoginDialog_LabelEnterKrbPassword);
	}

	/**
	 * Fixed starting size of 320 by 300 pixels; the shell can still be resized.
	 */
	protected Point getInitialSize() {
		return new Point(320, 300);
	}

	protected boolean isResizable() {
		return true;
	}

	protected Control createDialogArea(Composite parent) {

		// The KDC getter returns null for an empty stored value, so it is mapped to an empty
		// string before being shown.
		String realm = KerberosPreferencePage.getRealmFromPrefStore();
		String kdc = KerberosPreferencePage.getKDCFromPrefStore();
		String principal = ToolboxConnectorKerberosUtil.getPrincipleNameForLogonUser();

		Composite container = (Composite) super.createDialogArea(parent);
		// Two columns: a label on the left and its field on the right.
		GridLayout gLayout = new GridLayout(2, false);
		gLayout.marginTop = 10;
		gLayout.marginBottom = 10;
		gLayout.marginRight = 10;
		gLayout.marginLeft = 10;
		gLayout.verticalSpacing = 10;
		container.setLayout(gLayout);

		new Label(container, SWT.NONE).setText(KerberosMessages.KerberosLoginDialog_LabelKrbRealm);
		textRealm = new Text(container, SWT.BORDER | SWT.SINGLE);
		textRealm.setText(realm);
		// Realm, KDC and user ID are shown for reference only and cannot be edited here.
		textRealm.setEnabled(false);

		new Label(container, SWT.NONE).setText(KerberosMessages.KerberosLoginDialog_LabelKrbKDC);
		textKdc = new Text(container, SWT.BORDER | SWT.SINGLE);
		textKdc.setText(kdc == null ? "" : kdc); //$NON-NLS-1$
		textKdc.setEnabled(false);

		new Label(container, SWT.NONE).setText(KerberosMessages.KerberosLoginDialog_LabelKrbUserid);
		textUserId = new Text(container, SWT.BORDER | SWT.SINGLE);
		textUserId.setText(principal);
		textUserId.setEnabled(false);

		new Label(container, SWT.NONE).setText(KerberosMessages.KerberosLoginDialog_LabelKrbPwd);
		// SWT.PASSWORD masks the typed characters.
		textPassword = new Text(container, SWT.PASSWORD);
		textPassword.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// OK is enabled exactly when the password is non-empty. The listener also fires
				// when okPressed clears the field.
				if (textPassword.getText().isEmpty()) {
					setOKButtonEnable(false);
					labelErrorMessage.setText(KerberosMessages.KerberosLoginDialog_MsgEnterPwd);
				} else {
					setOKButtonEnable(true);
					labelErrorMessage.setText(""); //$NON-NLS-1$
				}
			}
		});

		// Starts with the enter-password hint, matching the OK button that
		// createButtonsForButtonBar disables.
		labelErrorMessage = new Label(container, SWT.WRAP);
		labelErrorMessage.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		labelErrorMessage.setText(KerberosMessages.KerberosLoginDialog_MsgEnterPwd);

		GridData gData = new GridData(GridData.FILL_HORIZONTAL);
		gData.grabExcessHorizontalSpace = true;

		container.setLayoutData(gData);
		textRealm.setLayoutData(gData);
		textKdc.setLayoutData(gData);
		textUserId.setLayoutData(gData);
		textPassword.setLayoutData(gData);

		GridData gDataLblMsg = new GridData(GridData.FILL_HORIZONTAL);
		gDataLblMsg.grabExcessHorizontalSpace = true;
		// Spans both columns, so the message runs under the labels and the fields.
		gDataLblMsg.horizontalSpan = 2;
		labelErrorMessage.setLayoutData(gDataLblMsg);
		return container;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// The superclass creates OK and Cancel first; OK is then disabled because the password
		// starts empty.
		super.createButtonsForButtonBar(parent);
		setOKButtonEnable(false);
	}

	protected void okPressed() {
		// generate ccache file if the password is correct, close dialog
		boolean isPasswordCorrect = ToolboxConnectorKerberosUtil.generateCcache(ToolboxConnectorKerberosUtil
				.getPrincipleNameForLogonUser(), textPassword.getText());

		if (isPasswordCorrect)
			super.okPressed();
		else {
			// Clearing the password fires the modify listener, which disables OK and sets the
			// enter-password hint. The next line then replaces that hint with the
			// incorrect-password message.
			textPassword.setText(""); //$NON-NLS-1$
			labelErrorMessage.setText(KerberosMessages.KerberosLoginDialog_MsgPwdIncorrect);
		}
	}

	/**
	 * Needs the OK button to exist, so it only works after createButtonsForButtonBar has run.
	 */
	private void setOKButtonEnable(boolean isEnable) {
		getButton(IDialogConstants.OK_ID).setEnabled(isEnable);
	}

}
