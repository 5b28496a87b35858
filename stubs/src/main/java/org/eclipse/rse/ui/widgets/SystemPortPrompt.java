// Stand-in for the Remote System Explorer's SystemPortPrompt (outside code, not on any registry): the entry of the
// port a subsystem connects to; 0 stands for the default port of the service.
package org.eclipse.rse.ui.widgets;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.rse.ui.validators.ISystemValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SystemPortPrompt {

	private final ISystemMessageLine msgLine;
	private final boolean editable;
	private final ISystemValidator validator;
	private final Text portText;

	/**
	 * @param msgLine where an invalid port is told as it is typed
	 * @param wantLabel whether a label goes before the entry
	 */
	public SystemPortPrompt(Composite parent, ISystemMessageLine msgLine, boolean wantLabel, boolean isEditable, int existingPortValue,
			ISystemValidator portValidator) {
		this.msgLine = msgLine;
		this.editable = isEditable;
		this.validator = portValidator;
		if (wantLabel) new Label(parent, SWT.NONE).setText("Port:"); //$NON-NLS-1$
		portText = new Text(parent, SWT.BORDER);
		portText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		portText.setText(Integer.toString(existingPortValue));
		portText.setEditable(isEditable);
		portText.addModifyListener(e -> {
			SystemMessage error = validatePortInput();
			if (this.msgLine == null) return;
			if (error != null) this.msgLine.setErrorMessage(error);
			else this.msgLine.clearErrorMessage();
		});
	}

	public boolean isEditable() {
		return editable;
	}

	/** @return the error of the port entered, null when it is valid */
	public SystemMessage validatePortInput() {
		String text = portText.getText().trim();
		if (validator != null) return validator.isValid(text) == null ? null : validator.getSystemMessage();
		try {
			int port = Integer.parseInt(text);
			if (port >= 0 && port <= 65535) return null;
		} catch (NumberFormatException e) {
			// not a number
		}
		return new SimpleSystemMessage("org.eclipse.rse.ui", IStatus.ERROR, "The port must be a number from 0 to 65535."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean setFocus() {
		return portText.setFocus();
	}

	/** The port entered; 0 (the default port) when the entry is not a number. */
	public int getPort() {
		try {
			return Integer.parseInt(portText.getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Sets the entry to the default port of the service. */
	public void setDefault() {
		portText.setText("0"); //$NON-NLS-1$
	}
}
