package com.ibm.etools.iseries.remotebuild.actions;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Saves the editors with unsaved changes, asking the user first, so that what is pushed
 * or built is what the user sees. The action is cancelled when the user cancels the save.
 * Runs on the user interface thread.
 */
public class SaveEditorsAction extends RBAction {

	public static final String copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	public void run() {
		setCanceled(false);
		if (!PlatformUI.isWorkbenchRunning()) return;
		IWorkbench workbench = PlatformUI.getWorkbench();
		boolean saved = workbench.saveAllEditors(true);
		setCanceled(!saved);
	}
}
