package com.ibm.debug.sca.internal.ui.dialogs;

import com.ibm.debug.sca.SCADebugPlugin;
import com.ibm.debug.sca.internal.model.SCAMessages;
import com.ibm.debug.sca.internal.model.SCAUtils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.server.core.IServer;

/**
 * A dialog to notify the user about HCR events on the remote runtime
 */
public class SCARepublishDialog extends ErrorDialog {

	
	/**
	 * Ids for the extra buttons; buttonPressed checks for these before anything is passed to the
	 * superclass.
	 */
	private static final int DISCONNECT_ID = 1;
	private static final int RESTART_ID = 2;

	private IDebugTarget fDebugTarget;
	private IServer fServer;

	/**
	 * Construct an new SCARepublishDialog
	 * 
	 * @param parentShell
	 * @param dialogTitle
	 * @param message
	 * @param status
	 * @param displayMask
	 */
	public SCARepublishDialog(IDebugTarget debugTarget, IServer server, Shell parentShell, 
			String dialogTitle, String message,
			IStatus status, int displayMask) {
		super(parentShell, dialogTitle, message, status, displayMask);
		
		fDebugTarget = debugTarget;
		fServer = server;
	}

	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		
		// Relabels the OK button the superclass has just created, so this must come after
		// super.createButtonsForButtonBar.
		getButton(IDialogConstants.OK_ID).setText(SCAMessages.sca_republish_dialog_continue);
		
		boolean canDisconnect = fDebugTarget.canDisconnect();
		// Disconnect and restart are offered only when the target can disconnect.
		if (canDisconnect) {
			createButton(parent, DISCONNECT_ID, SCAMessages.sca_republish_dialog_disconnect, false);
			createButton(parent, RESTART_ID, SCAMessages.sca_republish_dialog_restart, false);
		}
	}

	
	@Override
	protected void buttonPressed(final int id) {
		
		// Handle buttons not added by the super class
		// also see createButtonsForButtonBar
		if ((id == DISCONNECT_ID) || (id == RESTART_ID)) {
		
			Runnable r = new Runnable() {
				public void run() {
					try {
						if (id == DISCONNECT_ID) {
							fDebugTarget.disconnect();
						} else {
							ILaunch launch = fDebugTarget.getLaunch();
							// The old launch is terminated first. Its configuration is then
							// relaunched in the same mode, but only if it still exists.
							launch.terminate();
							
							ILaunchConfiguration config = launch.getLaunchConfiguration();
							if (config != null && config.exists()) {
								DebugUITools.launch(config, launch.getLaunchMode());
							}
						}
					} catch (DebugException e) {
						SCAUtils.logError(e);
					}
				}
			};
			
			// Runs on the UI thread behind a busy cursor. A DebugException is only logged, and the
			// dialog still closes.
			BusyIndicator.showWhile(getShell().getDisplay(), r);
			
			// Either extra button closes the dialog with the OK return code.
			okPressed();

			// The user has selected based on the HCR dialog button and therefore no need to show the HCR dialog any longer.
			SCADebugPlugin.getDefault().getDebugManager().removeHCRDialogOpened(fServer);
		} else {
			super.buttonPressed(id);
		}
	}
}
