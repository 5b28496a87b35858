// Stand-in for the Remote System Explorer's SubSystemConfiguration (outside code, not on any registry): the kind of a
// subsystem, registered by its id. It makes the subsystems of hosts and, per profile, a filter pool manager whose
// default filter pool it fills when the manager is made. Everything is kept for the running session.
package org.eclipse.rse.core.subsystems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManager;
import org.eclipse.rse.core.filters.SystemFilterPoolManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;

public abstract class SubSystemConfiguration extends PlatformObject implements ISubSystemConfiguration, IExecutableExtension {

	private String id;
	private String name;
	private String category;
	private final Map<String, ISystemFilterPoolManager> filterPoolManagers = new HashMap<String, ISystemFilterPoolManager>();
	private final List<ISubSystem> subsystems = new ArrayList<ISubSystem>();

	protected SubSystemConfiguration() {
	}

	/** Takes the id, name and category of the registration that made this configuration. */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
		id = config.getAttribute("id"); //$NON-NLS-1$
		name = config.getAttribute("name"); //$NON-NLS-1$
		category = config.getAttribute("category"); //$NON-NLS-1$
	}

	/** The registered id; the class name when the configuration was made without a registration. */
	public String getId() { return id != null ? id : getClass().getName(); }

	public String getName() { return name != null ? name : getId(); }

	public String getCategory() { return category; }

	public boolean supportsSubSystemConnect() { return true; }

	public boolean supportsNestedFilters() { return true; }

	public boolean supportsDropInFilters() { return false; }

	/** Makes the subsystem of this kind for the host. */
	public abstract ISubSystem createSubSystemInternal(IHost host);

	public abstract IConnectorService getConnectorService(IHost host);

	/** Makes the subsystem of this kind for the host and records it. */
	public ISubSystem createSubSystem(IHost host) {
		ISubSystem subsystem = createSubSystemInternal(host);
		if (subsystem instanceof SubSystem) ((SubSystem) subsystem).setSubSystemConfiguration(this);
		if (subsystem instanceof SubSystem && name != null) ((SubSystem) subsystem).setName(name);
		synchronized (subsystems) {
			subsystems.add(subsystem);
		}
		return subsystem;
	}

	/** The subsystems this configuration made. */
	public ISubSystem[] getSubSystems() {
		synchronized (subsystems) {
			return subsystems.toArray(new ISubSystem[subsystems.size()]);
		}
	}

	/** The filter pool manager of the profile; made with its default filter pool when first asked for. */
	public ISystemFilterPoolManager getFilterPoolManager(ISystemProfile profile) {
		synchronized (filterPoolManagers) {
			ISystemFilterPoolManager mgr = filterPoolManagers.get(profile.getName());
			if (mgr == null) {
				mgr = new SystemFilterPoolManager(profile);
				filterPoolManagers.put(profile.getName(), mgr);
				createDefaultFilterPool(mgr);
			}
			return mgr;
		}
	}

	/** Makes the profile's default filter pool, empty. */
	protected ISystemFilterPool createDefaultFilterPool(ISystemFilterPoolManager mgr) {
		try {
			return mgr.createSystemFilterPool(getDefaultFilterPoolName(mgr.getName(), getId()), true);
		} catch (Exception e) {
			return null;
		}
	}

	/** The name of a profile's default filter pool of a configuration: profile:configuration id. */
	protected String getDefaultFilterPoolName(String profileName, String factoryId) {
		return profileName + ":" + factoryId; //$NON-NLS-1$
	}

	/** Whether the manager keeps the pools of the profile private to this workspace. */
	protected boolean isUserPrivateProfile(ISystemFilterPoolManager mgr) {
		ISystemProfile profile = mgr instanceof SystemFilterPoolManager ? ((SystemFilterPoolManager) mgr).getSystemProfile()
				: RSECorePlugin.getTheSystemRegistry().getSystemProfile(mgr.getName());
		return profile != null && profile.isDefaultPrivate();
	}
}
