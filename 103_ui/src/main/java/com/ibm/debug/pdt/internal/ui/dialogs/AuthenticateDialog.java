/*
 * Prompts for a user ID and password for a remote host and, on OK, saves them in the plug-in's
 * secure preferences under the host IP and gives Base64-encoded copies to the startup info. Each
 * text field's modify listener sends an error or OK status through updateStatus.
 * updateButtonsEnableState then recomputes the OK button from both fields together, so OK is
 * enabled only when neither field is blank after trimming. The button bar starts with OK disabled
 * because both fields are empty when the dialog opens.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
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
 * This dialog is used to prompt for userid and password for remote debugging.
 */
public class AuthenticateDialog extends DebugStatusDialog
{
    /**
     * Receives the encoded credentials in okPressed; the dialog reads nothing else from it.
     */
    private PICLAbstractStartupInfo fStartInfo;

    private Text fUserId;
    private Text fPassword;
    /**
     * Key under which the credentials are placed in secure storage.
     */
    private String fHostIP;

    public AuthenticateDialog(Shell shell, PICLAbstractStartupInfo startInfo, String hostIP)
    {
        super(shell);
        fStartInfo = startInfo;
        fHostIP = hostIP;
    }

    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayout(new GridLayout(2, false));
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayoutData(gridData);
        Label userLabel = new Label(composite, SWT.READ_ONLY);
        userLabel.setText(PICLLabels.SecureConnectDialog_UserID);
        fUserId = new Text(composite, SWT.SINGLE);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        fUserId.setLayoutData(gridData);
        fUserId.addModifyListener(new ModifyListener()
        {

            @Override
            public void modifyText(ModifyEvent e)
            {
                Status status = null;
                // Only this field is checked, so the status message names whichever field was
                // edited last. Text of only spaces, such as "   ", trims to length 0 and counts as
                // empty.
                if (fUserId.getText().trim().length() <= 0)
                {
                    String errorMsg = PICLMessages.SecureConnectDialog_InvalidUserID;
                    status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), errorMsg);
                }
                else
                {
                    status = new Status(IStatus.OK, PICLDebugPlugin.getPluginID(), ""); //$NON-NLS-1$
                }
                updateStatus(status);
            }
        });

        Label passwordLabel = new Label(composite, SWT.READ_ONLY);
        passwordLabel.setText(PICLLabels.SecureConnectDialog_Password);
        fPassword = new Text(composite, SWT.PASSWORD);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        fPassword.setLayoutData(gridData);
        fPassword.addModifyListener(new ModifyListener()
        {

            @Override
            public void modifyText(ModifyEvent e)
            {
                Status status = null;
                // Mirrors the user ID check, but for the password field.
                if (fPassword.getText().trim().length() <= 0)
                {
                    String errorMsg = PICLMessages.SecureConnectDialog_InvalidPassword;
                    status = new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), errorMsg);
                }
                else
                {
                    status = new Status(IStatus.OK, PICLDebugPlugin.getPluginID(), ""); //$NON-NLS-1$
                }
                updateStatus(status);
            }
        });

        return composite;
    }

    protected Control createButtonBar(Composite parent)
    {
        Control ctrl = super.createButtonBar(parent);

        // The null check covers a button bar built without an OK button. The field listeners fire
        // only on edits, so without this step OK would start enabled with both fields empty.
        if (getButton(IDialogConstants.OK_ID) != null)
        {
            getButton(IDialogConstants.OK_ID).setEnabled(false);
        }

        return ctrl;
    }

    protected void okPressed()
    {
        // put the credential to secure storage
        String userID = fUserId.getText();
        // The untrimmed text is used, so leading or trailing spaces that passed the trimmed
        // validation are kept exactly as typed.
        char[] password = fPassword.getText().toCharArray();
        // Stores the plain values keyed by fHostIP before the startup info gets its encoded
        // copies.
        PICLUtils.addCredentialToSecureStorage(PICLDebugPlugin.getInstance().getSecurePreferences(), fHostIP,
                userID, password);

        // Encodes the ISO-8859-1 bytes as Base64; for example, user ID "ab" (bytes 0x61 0x62)
        // becomes "YWI=". The password passes through a String and back to a char array in the
        // same way.
        fStartInfo.setUserId(Base64.getEncoder().encodeToString(userID.getBytes(StandardCharsets.ISO_8859_1)));
        fStartInfo.setPassword(Base64.getEncoder()
                .encodeToString(String.valueOf(password).getBytes(StandardCharsets.ISO_8859_1)).toCharArray());
        // Called last, so the dialog closes only after both storage and startup info are updated.
        super.okPressed();
    }

    /**
     * Ignores any status and decides from the two fields alone; both must hold non-blank text.
     */
    private void setOKButtonEnablement()
    {
        if ((fUserId.getText().trim().length() > 0) && (fPassword.getText().trim().length() > 0))
            getButton(IDialogConstants.OK_ID).setEnabled(true);
        else
            getButton(IDialogConstants.OK_ID).setEnabled(false);
    }

    @Override
    public void updateButtonsEnableState(IStatus status)
    {
        // Runs after the base class, so this field-based OK decision is the one left in place.
        super.updateButtonsEnableState(status);
        setOKButtonEnablement();
    }
}
