package com.ibm.debug.daemon.internal.ui;

import com.ibm.debug.daemon.CoreDaemonListener;
import com.ibm.debug.daemon.IDaemonCore;

import org.eclipse.ui.PlatformUI;

/**
 * Keeps the debug daemon button in step with the daemon: whenever a daemon starts or stops
 * listening, the button's icon and tool tip are refreshed on the user interface thread.
 */
public class DebugCoreDaemonListener extends CoreDaemonListener {

	public void startedListening(IDaemonCore aCore) {
		updateButton();
	}

	public void stoppedListening(IDaemonCore aCore) {
		updateButton();
	}

	public void startedListeningSecure(IDaemonCore aCore) {
		updateButton();
	}

	public void stoppedListeningSecure(IDaemonCore aCore) {
		updateButton();
	}

	private void updateButton() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		DaemonUtils.getDisplay().asyncExec(new Runnable() {
			public void run() {
				DebugDaemonStartup.updateButtonState();
			}
		});
	}
}
