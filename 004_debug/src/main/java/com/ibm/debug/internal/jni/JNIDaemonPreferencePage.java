package com.ibm.debug.internal.jni;

import com.ibm.debug.jni.JavaDaemon;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * The page for setting JNI preferences
 */
public class JNIDaemonPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2001, 2003. All rights reserved.";

	/** Preference page name */
	private static final String PAGE_NAME = "JNIDaemonPreferencePage"; //$NON-NLS-1$
	private IntegerFieldEditor fPort;

	private IPreferenceStore fPreferenceStore;
	private String tmpPort;

	private boolean isListening = false;

	/**
	 * Construct a preference page for this class
	 */
	public JNIDaemonPreferencePage() {
		// Make ourselves point to JNIDaemonPlugin store
		fPreferenceStore = JNIDaemonPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * Called by PropertyPageManager
	 *
	 * @param workbench IWorkbench
	 */
	public void init(IWorkbench workbench) {
		// do nothing
	}

	/** 
	 * Create controls for the page
	 *
	 * @param parent Control
	 * @return Control
	 */
	public Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);

		int nColumns = 2;

		fPort = new IntegerFieldEditor(JNIDaemonPlugin.JAVA_DAEMON_PORT, JNIDaemonUtils.getResourceString("JNIDaemonPreferencePage.portLabel"), composite); //$NON-NLS-1$
		fPort.setPreferenceStore(fPreferenceStore);
		fPort.setPreferencePage(this);
		fPort.setErrorMessage(JNIDaemonUtils.getResourceString("JNIDaemonPreferencePage.portMustBeIntError")); //$NON-NLS-1$
		// Validation runs on every key stroke. Values outside 1..65535 show the
		// must-be-integer message.
		fPort.setValidateStrategy(StringFieldEditor.VALIDATE_ON_KEY_STROKE);
		fPort.setValidRange(1, 65535);
		fPort.setFocus();

		fPort.load();

		// Saved from the store at page open, and again after each successful Apply, so
		// performCancel can restore it.
		tmpPort = fPreferenceStore.getString(JNIDaemonPlugin.JAVA_DAEMON_PORT);

		// Get current listening state
		isListening = JavaDaemon.isListening();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, JNIDaemonUtils.getHelpResourceString("PreferencePage")); //$NON-NLS-1$

		return composite;
	}

	/** 
	 * Reset the contents to default
	 */
	public void performDefaults() {
		fPort.loadDefault();
	}

	/**
	 * Save if the "OK" button is pressed
	 */
	public boolean performOk() {
		boolean result = false;
		int portNum = -1;

		// Ensure we are now storing an integer

		try {
			portNum = fPort.getIntValue();
		} catch (NumberFormatException e) {
			fPort.setErrorMessage(JNIDaemonUtils.getResourceString("JNIDaemonPreferencePage.portMustBeIntError")); //$NON-NLS-1$
			return result;
		}

		result = true;
		// The new port is stored before the daemon is restarted below.
		fPort.store();

		// Update the tooltip on the listen actiondelegate
		JNIListenActionDelegate.updateToolTip();

		// If Daemon is already running, stop, change the port, and start it up again
		if (isListening == true && JavaDaemon.getCurrentPort() != portNum) {
			// Stop, update, start:  If we're out of ports, we may fail to start
			JavaDaemon.stopListening();
			result = JavaDaemon.startListening();

			// If the start didn't work . . .
			if (!result) {
				// . . . cancel, and display an error message
				JNIListenActionDelegate.updateButtonState(false);
				fPort.setErrorMessage(JNIDaemonUtils.getResourceString("JNIDaemonPreferencePage.portInUseError")); //$NON-NLS-1$
				fPort.showErrorMessage();
			}
		}

		// Restore the original message
		fPort.setErrorMessage(JNIDaemonUtils.getResourceString("JNIDaemonPreferencePage.portMustBeIntError")); //$NON-NLS-1$

		return result;
	}

	/**
	 * Apply changes to store
	 */
	public void performApply() {
		// A successful Apply becomes the value Cancel returns to. A failed save on Apply leaves the page open.
		if (performOk()) {
			tmpPort = fPreferenceStore.getString(JNIDaemonPlugin.JAVA_DAEMON_PORT);
		}
	}

	/**
	 * Cancel changes
	 */
	public boolean performCancel() {
		// Restore the port value that was stored when the page was opened
		fPreferenceStore.setValue(JNIDaemonPlugin.JAVA_DAEMON_PORT, tmpPort);
		return true;
	}
}
