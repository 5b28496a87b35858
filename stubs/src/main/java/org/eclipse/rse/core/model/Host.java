// Stand-in for the Remote System Explorer's Host (outside code, not on any registry): a connection held in memory by the system registry, with its subsystems and property sets.
package org.eclipse.rse.core.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class Host extends PlatformObject implements IHost {

	private final ISystemProfile profile;
	private final IRSESystemType systemType;
	private String aliasName;
	private String hostName;
	private String description;
	private String defaultUserId;
	private boolean offline;
	private final List<ISubSystem> subsystems = new ArrayList<ISubSystem>();
	private final Map<String, IPropertySet> propertySets = new LinkedHashMap<String, IPropertySet>();

	public Host(ISystemProfile profile, IRSESystemType systemType, String aliasName, String hostName, String description) {
		this.profile = profile;
		this.systemType = systemType;
		this.aliasName = aliasName;
		this.hostName = hostName;
		this.description = description;
	}

	public String getName() { return aliasName; }

	public String getAliasName() { return aliasName; }

	public void setAliasName(String name) { aliasName = name; }

	public String getHostName() { return hostName; }

	public void setHostName(String name) { hostName = name; }

	public String getDescription() { return description; }

	public String getDefaultUserId() { return defaultUserId; }

	public void setDefaultUserId(String userId) { defaultUserId = userId; }

	public IRSESystemType getSystemType() { return systemType; }

	public ISystemProfile getSystemProfile() { return profile; }

	public String getSystemProfileName() { return profile != null ? profile.getName() : null; }

	public boolean isOffline() { return offline; }

	public void setOffline(boolean offline) { this.offline = offline; }

	public synchronized void addSubSystem(ISubSystem subsystem) {
		if (!subsystems.contains(subsystem)) subsystems.add(subsystem);
	}

	public synchronized ISubSystem[] getSubSystems() {
		return subsystems.toArray(new ISubSystem[subsystems.size()]);
	}

	public synchronized IConnectorService[] getConnectorServices() {
		List<IConnectorService> result = new ArrayList<IConnectorService>();
		for (ISubSystem s : subsystems) {
			IConnectorService cs = s.getConnectorService();
			if (cs != null && !result.contains(cs)) result.add(cs);
		}
		return result.toArray(new IConnectorService[result.size()]);
	}

	public synchronized IPropertySet getPropertySet(String name) { return propertySets.get(name); }

	public synchronized IPropertySet createPropertySet(String name) {
		IPropertySet set = new PropertySet(name);
		propertySets.put(name, set);
		return set;
	}

	public synchronized IPropertySet[] getPropertySets() { return propertySets.values().toArray(new IPropertySet[propertySets.size()]); }

	/**
	 * Each call builds a new pool object that reads the connections from the profile, and lists
	 * only this connection when there is no profile; RSE's Host instead returns the host pool that
	 * holds it.
	 */
	public ISystemHostPool getHostPool() {
		return new ISystemHostPool() {
			public String getName() { return getSystemProfileName(); }

			public ISystemProfile getSystemProfile() { return profile; }

			public IHost[] getHosts() { return profile != null ? profile.getHosts() : new IHost[] { Host.this }; }
		};
	}

	@Override
	public String toString() { return aliasName; }
}
