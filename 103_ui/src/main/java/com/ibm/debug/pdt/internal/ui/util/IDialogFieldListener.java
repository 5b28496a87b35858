package com.ibm.debug.pdt.internal.ui.util;

/**
 * Listener told of changes of a {@link DialogField}.
 */
public interface IDialogFieldListener {
	/**
	 * Called when the given dialog field changes.
	 */
	public void dialogFieldChanged(DialogField field);
}
