// Stand-in for the team client's log-in dialog (outside product, not on any registry): asks for the user id and
// password of a repository; without a workbench they come from the system properties com.ibm.team.repository.user
// and com.ibm.team.repository.password.
package com.ibm.team.repository.client.internal;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class LoginDialog extends Dialog {
	private final String fUri;
	private Text fUserText;
	private Text fPasswordText;
	private String[] fCredentials;

	public LoginDialog(Shell shell, String uri) {
		super(shell);
		fUri = uri;
	}

	/** The user id and password the user gave for the repository, or null when cancelled. */
	public static String[] ask(final String uri) {
		if (!PlatformUI.isWorkbenchRunning()) {
			return new String[] { System.getProperty("com.ibm.team.repository.user", ""), //$NON-NLS-1$ //$NON-NLS-2$
					System.getProperty("com.ibm.team.repository.password", "") }; //$NON-NLS-1$ //$NON-NLS-2$
		}
		final String[][] result = new String[1][];
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				LoginDialog dialog = new LoginDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), uri);
				if (dialog.open() == OK) {
					result[0] = dialog.fCredentials;
				}
			}
		});
		return result[0];
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Log In to " + fUri); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		new Label(area, SWT.NONE).setText("User ID:"); //$NON-NLS-1$
		fUserText = new Text(area, SWT.BORDER);
		fUserText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(area, SWT.NONE).setText("Password:"); //$NON-NLS-1$
		fPasswordText = new Text(area, SWT.BORDER | SWT.PASSWORD);
		fPasswordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return area;
	}

	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			fCredentials = new String[] { fUserText.getText(), fPasswordText.getText() };
		}
		super.buttonPressed(buttonId);
	}
}
