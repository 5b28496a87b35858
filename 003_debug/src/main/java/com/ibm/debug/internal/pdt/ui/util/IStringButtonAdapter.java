package com.ibm.debug.internal.pdt.ui.util;

/**
 * Callback for the single button next to a string dialog field.
 */
public interface IStringButtonAdapter {
	/**
	 * The user pressed the button.
	 */
	public void changeControlPressed(DialogField field);
	
}
