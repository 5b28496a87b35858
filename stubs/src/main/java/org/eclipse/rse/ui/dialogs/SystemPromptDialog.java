// Stand-in for the Remote System Explorer (org.eclipse.rse.ui.dialogs): the base of the prompting
// dialogs. Subclasses build the inner area and check the entries in processOK(), which keeps the dialog
// open by returning false; the message set with setErrorMessage shows under the inner area.
package org.eclipse.rse.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class SystemPromptDialog extends Dialog {

	private final String title;
	private SystemMessage errorMessage;
	private Label messageLabel;

	/**
	 * @param inputProvider whether the dialog is given an input object; the stand-in takes none
	 */
	public SystemPromptDialog(Shell shell, String title, boolean inputProvider) {
		super(shell);
		this.title = title;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/** Builds the entries of the dialog. */
	protected abstract Control createInner(Composite parent);

	/** @return the control that gets the focus when the dialog opens */
	protected abstract Control getInitialFocusControl();

	/** @return whether the entries are accepted and the dialog may close */
	protected boolean processOK() {
		return true;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null) shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		createInner(area);
		messageLabel = new Label(area, SWT.WRAP);
		messageLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		showErrorMessage();
		return area;
	}

	@Override
	public void create() {
		super.create();
		Control focus = getInitialFocusControl();
		if (focus != null && !focus.isDisposed()) focus.setFocus();
	}

	@Override
	protected void okPressed() {
		if (processOK()) super.okPressed();
	}

	/** Shows the message under the entries (null clears it), now or when the dialog is built. */
	public void setErrorMessage(SystemMessage message) {
		errorMessage = message;
		showErrorMessage();
	}

	private void showErrorMessage() {
		if (messageLabel == null || messageLabel.isDisposed()) return;
		messageLabel.setText(errorMessage == null ? "" : errorMessage.getLevelOneText()); //$NON-NLS-1$
		messageLabel.getParent().layout();
	}
}
