/*
 * Callback that receives the dialog field whose value has changed.
 */
package com.ibm.debug.internal.pdt.ui.util;

public interface IDialogFieldListener {
	public void dialogFieldChanged(DialogField field);
}
