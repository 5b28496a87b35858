// Stand-in for the z/OS tools' property form page helpers (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.ui.properties.formpages.core;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessageManager;

/**
 * Shows the errors of a form page in the message manager of its form, on the form or on a field.
 */
public class FormMessageHelper {

	private static final String KEY = "error"; //$NON-NLS-1$

	private final IManagedForm fManagedForm;

	public FormMessageHelper(IManagedForm managedForm) {
		fManagedForm = managedForm;
	}

	private IMessageManager manager() {
		return fManagedForm == null ? null : fManagedForm.getMessageManager();
	}

	/** Removes the messages of the field. */
	public void clearMessages(Control control) {
		if (manager() != null)
			manager().removeMessages(control);
	}

	/** Shows an error on the form. */
	public void displayErrorMessage(String text) {
		if (manager() != null)
			manager().addMessage(KEY, text, null, IMessageProvider.ERROR);
	}

	/** Shows an error on the field. */
	public void displayErrorMessage(String text, Control control) {
		if (manager() != null)
			manager().addMessage(KEY, text, null, IMessageProvider.ERROR, control);
	}
}
