package com.ibm.etools.iseries.remotebuild.actions;

import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.util.MessageDialogUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The base of the remote build actions: an action that runs in a shell (none when it
 * runs without a user interface), records the status of its last run and whether the
 * user cancelled it.
 */
public abstract class RBAction extends Action {

	public static final String copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	private Shell shell;
	private RBStatus status = RBStatus.OK;
	private boolean canceled = false;

	public RBAction() {
		super();
	}

	public RBAction(String text) {
		super(text);
	}

	public RBAction(String text, int style) {
		super(text, style);
	}

	public void setShell(Shell shell) {
		this.shell = shell;
	}

	public Shell getShell() {
		return shell;
	}

	public RBStatus getStatus() {
		return status;
	}

	protected void setStatus(RBStatus status) {
		this.status = status;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	/**
	 * Shows the status to the user, on the user interface thread. Nothing is shown without
	 * a shell.
	 */
	protected void showStatusMessage(final RBStatus status) {
		if (getShell() == null) return;
		Display display = getShell().getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				MessageDialogUtil.showStatus(getShell(), status);
			}
		});
	}
}
