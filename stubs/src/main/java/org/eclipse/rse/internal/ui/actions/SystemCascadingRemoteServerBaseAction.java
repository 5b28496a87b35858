// Stand-in for the Remote System Explorer's SystemCascadingRemoteServerBaseAction (outside code, not on any registry): a cascading
// menu of a connection with Start and Stop entries for one remote server; the subclass starts, stops and checks the server.
package org.eclipse.rse.internal.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.ui.actions.SystemBaseSubMenuAction;
import org.eclipse.swt.widgets.Shell;

public abstract class SystemCascadingRemoteServerBaseAction extends SystemBaseSubMenuAction {

	public SystemCascadingRemoteServerBaseAction(String label, String tooltip, Shell shell) {
		super(label, tooltip, shell);
	}

	/** @return whether the server was started */
	public abstract boolean startServer();

	/** @return whether the server was stopped */
	public abstract boolean stopServer();

	/** @return whether the server of the connection can be started (connected and not yet running) */
	protected abstract boolean isServerStarted(IHost connection);

	/** @return whether the action applies to the connection (it is connected) */
	protected abstract boolean shouldEnable(IHost connection);

	/** The connection of the selection: a connection or the connection of a subsystem. */
	protected IHost getSelectedHost() {
		Object selected = getFirstSelection();
		if (selected instanceof IHost) return (IHost) selected;
		if (selected instanceof ISubSystem) return ((ISubSystem) selected).getHost();
		return null;
	}

	@Override
	public IMenuManager populateSubMenu(IMenuManager menu) {
		IHost host = getSelectedHost();
		boolean connected = host != null && shouldEnable(host);
		boolean canStart = connected && isServerStarted(host);
		Action start = new Action("Start") { //$NON-NLS-1$
			@Override
			public void run() {
				startServer();
			}
		};
		start.setEnabled(canStart);
		Action stop = new Action("Stop") { //$NON-NLS-1$
			@Override
			public void run() {
				stopServer();
			}
		};
		stop.setEnabled(connected && !canStart);
		menu.add(start);
		menu.add(stop);
		return menu;
	}
}
