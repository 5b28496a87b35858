package com.ibm.debug.internal.pdt.ui.util;

/**
 * Callback a list dialog field uses to report button presses and selection changes.
 */
public interface IListAdapter {
	/**
	 * The user pressed a button.
	 */
	public void customButtonPressed(DialogField field, int index);
	
	/**
	 * The selection changed.
	 */
	public void selectionChanged(DialogField field);
}
