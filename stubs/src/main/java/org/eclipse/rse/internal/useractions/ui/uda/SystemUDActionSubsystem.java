// Stand-in for the Remote System Explorer's SystemUDActionSubsystem (outside code, not on any registry): the user action
// side of a subsystem: its action manager, and running an action on selected objects after the subsystem has
// substituted the variables of its command.
package org.eclipse.rse.internal.useractions.ui.uda;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.swt.widgets.Shell;

public abstract class SystemUDActionSubsystem {

	private final ISubSystem subsystem;
	private final ISubSystemConfiguration configuration;
	private final ISystemProfile profile;
	private SystemUDActionManager manager;

	protected SystemUDActionSubsystem(ISubSystem subsystem, ISubSystemConfiguration configuration, ISystemProfile profile) {
		this.subsystem = subsystem;
		this.configuration = configuration;
		this.profile = profile;
	}

	public ISubSystem getSubsystem() { return subsystem; }

	public ISubSystemConfiguration getSubSystemConfiguration() { return configuration; }

	public ISystemProfile getSystemProfile() { return profile; }

	public SystemUDActionManager getUDActionManager() {
		if (manager == null) manager = new SystemUDActionManager();
		return manager;
	}

	/** The command with the variables filled in from one selected object. */
	protected abstract String doCommandSubstitutions(String command, Object selectedObject);

	/** Runs one command on the remote system; false when it failed. */
	protected abstract boolean runCommand(Shell shell, String command);

	/** Runs the action once for each selected object; false when a run failed. */
	public boolean run(Shell shell, SystemUDActionElement action, IStructuredSelection selection, Viewer viewer) {
		boolean ok = true;
		for (Object element : selection.toList())
			ok &= runCommand(shell, doCommandSubstitutions(action.getCommand(), element));
		return ok;
	}
}
