// Stand-in for the Remote System Explorer's SystemCompileManager (outside code, not on any registry): the compile
// profiles of the system profiles, made on first use and filled with the default commands of the system type, and the
// compile actions of a remote source's commands.
package org.eclipse.rse.internal.useractions.ui.compile;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.swt.widgets.Shell;

public abstract class SystemCompileManager {

	private final Map<String, SystemCompileProfile> profiles = new HashMap<String, SystemCompileProfile>();

	/** @return the compile profile of the system profile */
	public synchronized SystemCompileProfile getCompileProfile(ISystemProfile systemProfile) {
		String name = systemProfile.getName();
		SystemCompileProfile p = profiles.get(name);
		if (p == null) {
			p = new SystemCompileProfile(this, name);
			addDefaultCompileTypes(p);
			profiles.put(name, p);
		}
		return p;
	}

	/** Puts the compile types and commands a new profile starts with. */
	protected abstract void addDefaultCompileTypes(SystemCompileProfile profile);

	/** @return true if the object (a remote source) can be compiled by a command of this manager */
	public abstract boolean isCompilable(Object element);

	/** @return the source type of a remote source, which names its compile type; null for other objects */
	public abstract String getSourceType(Object element);

	/** Runs the command, its variables replaced for the remote source, on the system of the connection. */
	public abstract void runCompileCommand(IHost connection, Object element, SystemCompileCommand command, Shell shell, IProgressMonitor monitor) throws Exception;

	/**
	 * Adds to the menu one compile action a command of the selected remote source's compile types, in the compile
	 * profiles of the active system profiles; the last used command of a type is checked.
	 */
	public void addCompileActions(Shell shell, IStructuredSelection selection, IMenuManager menu, IHost connection) {
		Object element = selection.getFirstElement();
		if (element == null || !isCompilable(element)) return;
		for (ISystemProfile profile : RSECorePlugin.getTheSystemRegistry().getActiveSystemProfiles()) {
			SystemCompileType type = getCompileProfile(profile).getCompileType(getSourceType(element));
			if (type == null) continue;
			for (SystemCompileCommand command : type.getCompileCommandsArray())
				menu.add(new SystemCompileAction(shell, this, connection, command, selection));
		}
	}
}
