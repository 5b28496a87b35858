/*
 * Progress dialog that shows a custom label on its Cancel button; the thread uses it as the
 * countdown before a session is terminated.
 */
package com.ibm.debug.pdt.internal.ui.timeout;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class TimeOutDialog extends ProgressMonitorDialog {

	public TimeOutDialog(Shell parent) {
		super(parent);
	}

	@Override
	protected Button createButton(Composite parent, int id, String label,
			boolean defaultButton) {
		// Only the Cancel button is relabelled; all other buttons keep their given label.
		if (id == IDialogConstants.CANCEL_ID) {
			return super.createButton(parent, id,
					Labels.TimeOutDialog_button_text, defaultButton);
		}

		return super.createButton(parent, id, label, defaultButton);
	}
}
