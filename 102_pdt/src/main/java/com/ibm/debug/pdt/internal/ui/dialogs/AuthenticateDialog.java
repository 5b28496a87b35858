/*
 * Prompts for a user ID and password for a host and only enables OK once both are non-blank. On
 * OK, it saves the pair in the plugin's secure preferences under the host key and stores encoded
 * copies in the startup info. Each field's modify listener posts an error or OK status through
 * updateStatus, which leads StatusDialog to call updateButtonsEnableState. The override there
 * works out OK enablement from both fields, so the message shows only the field last edited while
 * the button depends on both.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;
import com.ibm.debug.pdt.internal.ui.EncryptionUtils;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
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

public class AuthenticateDialog extends StatusDialog
{	
    /**
     * Receives the encoded user ID and password when OK is pressed.
     */
    private PICLAbstractStartupInfo fStartInfo;
    private Text fUserId;
    private Text	fPassword;
    /**
     * Key under which okPressed files the credential in secure storage.
     */
    private String fHostIP;
 
    public AuthenticateDialog(Shell shell, PICLAbstractStartupInfo start, String hostIP)
    {
        super(shell);
        fStartInfo = start;
        fHostIP = hostIP;
    }
    
    @Override
	protected Control createDialogArea(Composite parent) {
    	Composite control = (Composite)super.createDialogArea(parent);
    	
    	// Two columns so each label sits to the left of its text field.
    	GridLayout layout = new GridLayout(2, false);
    	control.setLayout(layout);
    	GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    	control.setLayoutData(gd);
    	
    	Label userLabel = new Label(control, SWT.READ_ONLY);
		userLabel.setText(PICLLabels.SecureConnectDialog_UserID);
	    
		fUserId = new Text(control, SWT.SINGLE);
		
		fUserId.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	    fUserId.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				Status status = null;
				// Trimming means a user ID of only spaces counts as empty; for example "   " trims
				// to length 0 and posts the error.
				if (fUserId.getText().trim().length() <= 0){
					String errorMsg = PICLMessages.SecureConnectDialog_InvalidUserID;
					status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), errorMsg);
				}
				
				else {
					// Posts OK even while the password is still blank; the OK button itself is
					// rechecked against both fields in updateButtonsEnableState.
					status = new Status(IStatus.OK, PICLDebugPlugin.getPluginID(), ""); //$NON-NLS-1$
				}
	
				updateStatus(status);
			}
    	});
	    
		Label passwordLabel = new Label(control, SWT.READ_ONLY);
		passwordLabel.setText(PICLLabels.SecureConnectDialog_Password);
	    
		fPassword = new Text(control, SWT.PASSWORD);
		fPassword.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		fPassword.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
		
				Status status = null;
				// Same trim rule as the user ID: a password of only blanks is rejected here.
				if (fPassword.getText().trim().length() <= 0){
					String errorMsg = PICLMessages.SecureConnectDialog_InvalidPassword;
					status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), errorMsg);
				}
			
				else {
					status = new Status(IStatus.OK, PICLDebugPlugin.getPluginID(), ""); //$NON-NLS-1$
				}

				updateStatus(status);
			}
    	});

    	return control;
	}
    
    @Override
    protected Control createButtonBar(Composite parent)
    {
		Control ctrl = super.createButtonBar(parent);
		if (getButton(IDialogConstants.OK_ID) != null ) {
			// Starts disabled because both fields are empty when the dialog opens and no modify
			// event has fired yet.
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
		return ctrl;
    }
    
	@Override
	protected void okPressed() {
		String userID = fUserId.getText();
		String password = fPassword.getText();

		// Secure storage gets the raw text; only the startup info receives the encoded form.
		PICLUtils.addCredentialToSecureStorage(PICLDebugPlugin.getInstance().getSecurePreferences(), fHostIP, userID, password);
		
		fStartInfo.setUserId(EncryptionUtils.encodeText(userID));
		fStartInfo.setPassword(EncryptionUtils.encodeText(password));
		// Must come after the fields are read, because this closes the dialog and disposes the
		// Text widgets.
		super.okPressed();
	}
	
	private void setOKButtonEnablement(){
		// Both fields must be non-empty after trimming; "a" and " " leaves OK disabled.
		if (fUserId.getText().trim().length() > 0 && fPassword.getText().trim().length() > 0){
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}

		else {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
	}
	
	@Override
	public void updateButtonsEnableState(IStatus status) {
		super.updateButtonsEnableState(status); // this does not enable the ok button
		setOKButtonEnablement(); // but, this does
	}

}
