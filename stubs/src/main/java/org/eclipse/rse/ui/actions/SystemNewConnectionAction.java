// Stand-in for the Remote System Explorer's SystemNewConnectionAction (outside code, not on any registry): asks for a host name and adds a connection to it in the first active profile.
package org.eclipse.rse.ui.actions;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.swt.widgets.Shell;

public class SystemNewConnectionAction extends SystemBaseAction {

	private IHost newConnection;

	public SystemNewConnectionAction(Shell shell, boolean fromPopupMenu, ISelectionProvider selectionProvider) {
		super("New Connection...", shell); //$NON-NLS-1$
	}

	@Override
	public void run() {
		InputDialog dialog = new InputDialog(getShell(), "New Connection", "Host name:", "", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (dialog.open() != Window.OK || dialog.getValue().trim().isEmpty()) return;
		String hostName = dialog.getValue().trim();
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		ISystemProfile[] profiles = registry.getActiveSystemProfiles();
		ISystemProfile profile = profiles.length > 0 ? profiles[0] : registry.createSystemProfile("Default", true); //$NON-NLS-1$
		IRSESystemType type = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_LINUX_ID);
		try {
			newConnection = registry.createHost(profile.getName(), type, hostName, hostName, ""); //$NON-NLS-1$
		} catch (Exception e) {
			newConnection = null;
		}
	}

	/** The connection made by the last run, or null. */
	public Object getValue() {
		return newConnection;
	}
}
