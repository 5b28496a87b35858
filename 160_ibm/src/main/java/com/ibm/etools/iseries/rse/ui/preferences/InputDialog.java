package com.ibm.etools.iseries.rse.ui.preferences;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.ibm.etools.iseries.rse.ui.IIBMiConstants;

/**
 * A dialog asking for one line of text, checked by a validator as it is typed, with a tooltip and
 * a help context (of this plug-in) on its entry field and a limit on the length of the text.
 */
public class InputDialog extends org.eclipse.jface.dialogs.InputDialog {

	private final String tooltip;
	private final String helpContext;
	private int textLimit = -1;

	public InputDialog(Shell parentShell, String title, String message, String initialValue, String tooltip, String helpContext,
			IInputValidator validator) {
		super(parentShell, title, message, initialValue, validator);
		this.tooltip = tooltip;
		this.helpContext = helpContext;
	}

	/**
	 * Sets the most characters the entry field takes.
	 */
	public void setTextLimit(int limit) {
		textLimit = limit;
		if (getText() != null) getText().setTextLimit(limit);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Control area = super.createDialogArea(parent);
		if (textLimit > 0) getText().setTextLimit(textLimit);
		if (tooltip != null) getText().setToolTipText(tooltip);
		if (helpContext != null) SystemWidgetHelpers.setHelp(getText(), IIBMiConstants.PLUGIN_ID + '.' + helpContext);
		return area;
	}
}
