// Stand-in for the Remote System Explorer's SystemProfile (outside code, not on any registry): a profile kept by the in-memory registry.
package org.eclipse.rse.internal.core.model;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;

public class SystemProfile extends PlatformObject implements ISystemProfile {

	private final String name;
	private boolean active;

	public SystemProfile(String name, boolean active) {
		this.name = name;
		this.active = active;
	}

	public String getName() { return name; }

	public boolean isActive() { return active; }

	public void setActive(boolean active) { this.active = active; }

	public boolean isDefaultPrivate() { return SystemRegistry.DEFAULT_PROFILE.equals(name); }

	public IHost[] getHosts() { return RSECorePlugin.getTheSystemRegistry().getHostsByProfile(this); }

	@Override
	public String toString() { return name; }
}
