package com.ibm.debug.internal.jni;

import com.ibm.debug.jni.JavaDaemon;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Toggle listening mode in the JNI Daemon
 */
public class JNIListenActionDelegate implements IViewActionDelegate {
	private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2002, 2003. All rights reserved.";

	/**
	 * Static and shared by all instances, so the preference page can update the button through the
	 * static methods.
	 */
	private static IAction thisAction;

	/** Reset the cached action */
	public JNIListenActionDelegate() {
		thisAction = null;
	}

	/**
	 * @see IActionDelegate
	 */
	public void run(IAction action) {
		// The checked state is the new state after the click. The label then offers the opposite
		// operation.
		valueChanged(action.isChecked());
		String label = getToolTipText(action.isChecked());
		action.setToolTipText(label);
		action.setText(label);
		if (thisAction == null) {
			thisAction = action;
		}
	}

	protected static String getToolTipText(boolean isChecked) {
		if (isChecked) {
			return JNIDaemonUtils.getFormattedString("JNIListenActionDelegate.tooltip.stop", JavaDaemon.getPortPreference());
		} else {
			return JNIDaemonUtils.getFormattedString("JNIListenActionDelegate.tooltip.start", JavaDaemon.getPortPreference());
		}
	}

	/**
	 * Respond to a button press
	 */
	private void valueChanged(boolean isChecked) {
		// Turn listen mode on if necessary
		if (isChecked) {
			if (!JavaDaemon.startListening()) {
				StatusInfo status = new StatusInfo();
				status.setError(JNIDaemonUtils.getFormattedString("JNIListenActionDelegate.portInUseError", JavaDaemon.getPortPreference())); //$NON-NLS-1$

				ErrorDialog.openError(JNIDaemonPlugin.getDefault().getShell(), JNIDaemonUtils.getResourceString("ErrorDialog.error"), null, status); //$NON-NLS-1$

				// Unchecks the button when the daemon could not start listening.
				updateButtonState(false);

			}
		} else // toggle off:  turn listen mode off
			{
			JavaDaemon.stopListening();
		}
	}

	/**
	 * Update the state of the button.  This is called by the 
	 * preferences page in case the port changes.
	 */
	public static void updateButtonState(boolean isListening) {
		if (thisAction == null) {
			return;
		}

		// Exceptions from the action are swallowed, leaving the button unchanged.
		try {
			thisAction.setChecked(isListening);
			String label = getToolTipText(isListening);
			thisAction.setToolTipText(label);
			thisAction.setText(label);
		} catch (Exception e) {
		} // didn't get the action set, so just return
	}

	/** 
	 * Refresh the tooltip when the preference page changes
	 */
	public static void updateToolTip() {
		if (thisAction != null) {
			// Only the start label depends on the port preference while not listening. A listening
			// button keeps its label.
			if (JavaDaemon.isListening() == false) {
				String label = getToolTipText(false);
				thisAction.setToolTipText(label);
				thisAction.setText(label);
			}
		}
	}

	/**
	 * @see IViewActionDelegate
	 */
	public void init(IViewPart view) {
	}

	/**
	 * @see IActionDelegate
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// The first non-null action is cached and synchronised with the daemon's current listening
		// state.
		if (thisAction == null) {
			if (action != null) {
				thisAction = action;
				// Now make sure the state of the button is set to the current state of JavaDaemon
				if (JavaDaemon.isListening()) {
					updateButtonState(true);
				}
			}
		}
	}
}
