/*
 * Wraps a debuggee exception as a checkable list item that holds a pending enabled flag, seeded
 * from the exception's current state. The flag can be toggled or reset to the exception's default,
 * and reaches the exception only when commitChanges is called.
 */
package com.ibm.debug.pdt.internal.ui;

import com.ibm.debug.pdt.internal.core.model.DebuggeeException;
import com.ibm.debug.internal.pdt.ui.dialogs.ICheckedListItem;

import org.eclipse.swt.graphics.Image;

public class ExceptionItem implements ICheckedListItem {
	private DebuggeeException fException;
	private boolean fEnabled;
	private boolean fShowDefault;

	public ExceptionItem(DebuggeeException exception, boolean showDefault) {
		fException = exception;
		fEnabled = fException.isEnabled();
		fShowDefault = showDefault;
	}

	public boolean isEnabled() {
		return fEnabled;
	}

	public String getLabel() {
		String label = fException.getName();
		// The asterisk marks exceptions enabled by default, and is shown only when the item was
		// built with showDefault.
		if (fShowDefault && fException.getDefaultEnabled()) {
			label += "*"; //$NON-NLS-1$
		}
		return label;
	}

	public void setDefaultEnabledState() {
		fEnabled = fException.getDefaultEnabled();
	}

	public void setEnabled(boolean state) {
		fEnabled = state;
	}

	public DebuggeeException getException() {
		return fException;
	}

	public Image getImage() {
		return null;
	}

	public void commitChanges() {
		fException.setEnable(fEnabled);
	}

	/**
	 * Sorts by exception name. Equal items and items of any other type compare as 0.
	 */
	public int compareTo(ICheckedListItem item) {
		if (this.equals(item)) {
			return 0;
		}
		else if (item instanceof ExceptionItem){
			return fException.getName().compareTo(((ExceptionItem)item).getException().getName());
		}
		return 0;
	}
}
