/*
 * Check-box style context-menu action that turns team debugging on or off for the selected server.
 * The setting is a boolean preference keyed by the team-enabled prefix plus the server id.
 * selectionChanged records the server and sets the check mark from the stored value, and run flips
 * that value.
 */
package com.ibm.debug.team.client.ui.wsa.internal;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.wst.server.core.IServer;

public class ServerTeamDebugAction implements IObjectActionDelegate {

	private IServer fServer = null;

	public ServerTeamDebugAction() {
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		if (fServer != null) {
			String id = fServer.getId();
			String prefId = TeamWSAUtils.getTeamEnabledPrefId(id);
			// A key that has never been stored reads as false, so the first run stores true.
			boolean val = Activator.getDefault().getPreferenceStore().getBoolean(prefId);
			Activator.getDefault().getPreferenceStore().setValue(prefId, !val);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		Object obj = TeamWSAUtils.getFirstObject(selection);
		if (obj instanceof IServer) {
			fServer = (IServer)obj;
			action.setEnabled(true);
			String id = fServer.getId();
			String prefId = TeamWSAUtils.getTeamEnabledPrefId(id);
			boolean val = Activator.getDefault().getPreferenceStore().getBoolean(prefId);
			action.setChecked(val);
		} else {
			action.setEnabled(false);
		}
	}

}
