// Stand-in for the Remote System Explorer's SystemProfileManager (outside code, not on any registry): the system profiles, from the system registry.
package org.eclipse.rse.internal.core.model;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemProfile;

public class SystemProfileManager {

	private static final SystemProfileManager DEFAULT = new SystemProfileManager();

	public static SystemProfileManager getDefault() {
		return DEFAULT;
	}

	/** The profile private to this workspace. */
	public ISystemProfile getDefaultPrivateSystemProfile() {
		for (ISystemProfile p : RSECorePlugin.getTheSystemRegistry().getActiveSystemProfiles())
			if (p.isDefaultPrivate()) return p;
		return null;
	}
}
