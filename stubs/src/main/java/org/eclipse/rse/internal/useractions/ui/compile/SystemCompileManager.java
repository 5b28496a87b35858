// Stand-in for the Remote System Explorer's SystemCompileManager (outside code, not on any registry): the compile
// profiles of the system profiles, made on first use and filled with the default commands of the system type.
package org.eclipse.rse.internal.useractions.ui.compile;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.rse.core.model.ISystemProfile;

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
}
