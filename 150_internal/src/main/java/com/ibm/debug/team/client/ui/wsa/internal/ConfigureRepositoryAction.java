/*
 * Context-menu action that lets the user choose a team repository for a selected server and stores
 * that choice in this plug-in's preference store. selectionChanged records the server and enables
 * the action, and run then opens the selection dialog and saves the result for that server.
 */
package com.ibm.debug.team.client.ui.wsa.internal;

import com.ibm.debug.team.client.ui.SelectRepositoryDialog;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.wst.server.core.IServer;

public class ConfigureRepositoryAction implements IObjectActionDelegate {

	private IServer fServer;

	public ConfigureRepositoryAction() {
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		if (fServer != null) {
			SelectRepositoryDialog dialog = new SelectRepositoryDialog(TeamWSAUtils.getShell(), Messages.ConfigureRepositoryAction_configure);
			dialog.open();
			int result = dialog.getReturnCode();
			if (result == Window.OK) {
				String repository = dialog.getSelectedRepository();
				// The key is the repository prefix followed by the server id, so a server with id
				// server0 gets a key ending in teamrepository.server0.
				String prefId = TeamWSAUtils.getRepositoryPrefId(fServer.getId());
				Activator.getDefault().getPreferenceStore().setValue(prefId, repository);
			}
		}
	}

	/**
	 * A selection that is not a server only disables the action and leaves the last recorded
	 * server in place.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		Object obj = TeamWSAUtils.getFirstObject(selection);
		if (obj instanceof IServer) {
			fServer = (IServer)obj;
			action.setEnabled(true);
		} else {
			action.setEnabled(false);
		}
	}

}
