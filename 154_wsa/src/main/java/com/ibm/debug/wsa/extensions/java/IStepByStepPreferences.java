package com.ibm.debug.wsa.extensions.java;

import org.eclipse.swt.widgets.Shell;

/**
 * Preferences of step-by-step debugging that an extension contributes
 * (the "class" attribute of a step-by-step element of the javaDebugElements extension).
 */
public interface IStepByStepPreferences {

	/**
	 * Opens the dialog that edits the preferences.
	 */
	public void showPreferencesDialog(Shell shell);
}
