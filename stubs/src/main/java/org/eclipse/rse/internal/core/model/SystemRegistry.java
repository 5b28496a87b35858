// Stand-in for the Remote System Explorer's system registry (outside code, not on any registry): profiles and connections held in memory and their connections kept in the workspace's state of org.eclipse.rse.core (hosts.properties: profile, system type, name, host name, description, default user ID and property sets of each, written on every change of a connection, read on first use, before a model listener is added), with a local connection in the default profile (Linux, UNIX and Windows connections get a file subsystem over this machine's files, reached by a name of this machine; a connection of any type gets the subsystems of the configurations registered for its type), and listeners told of every change.
package org.eclipse.rse.internal.core.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeEvents;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemModelChangeEvent;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.AbstractConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.LocalFileSubSystem;

public class SystemRegistry implements ISystemRegistry {

	/**
	 * The default profile is named Default in this stub. RSE names its default private profile
	 * after this machine's host name.
	 */
	public static final String DEFAULT_PROFILE = "Default"; //$NON-NLS-1$
	public static final String LOCAL_HOST = "Local"; //$NON-NLS-1$

	/** The system types whose connections get a file subsystem. */
	private static final List<String> FILE_SYSTEM_TYPES = Arrays.asList(IRSESystemType.SYSTEMTYPE_LINUX_ID, IRSESystemType.SYSTEMTYPE_UNIX_ID,
			IRSESystemType.SYSTEMTYPE_WINDOWS_ID);

	/** The connector of such a connection: this machine is the only host it reaches, by a name of its own (localhost, its host name or address). */
	private static class HostConnectorService extends AbstractConnectorService {
		HostConnectorService(IHost host) {
			super("Files", host); //$NON-NLS-1$
		}

		@Override
		protected void internalConnect(IProgressMonitor monitor) throws Exception {
			// A connection here succeeds only when the host name resolves to a loopback address or
			// to an address of one of this machine's network interfaces. Any other host name fails
			// with ConnectException. RSE instead reaches remote hosts through the services of the
			// subsystems registered for the connection's system type.
			InetAddress address = InetAddress.getByName(getHostName());
			if (!address.isLoopbackAddress() && NetworkInterface.getByInetAddress(address) == null)
				throw new ConnectException("Cannot connect to " + getHostName()); //$NON-NLS-1$
		}
	}

	/** The configurations registered at org.eclipse.rse.core.subsystemConfigurations with their system type ids; read once. */
	private Map<ISubSystemConfiguration, List<String>> configurations;

	private final Map<String, ISystemProfile> profiles = new LinkedHashMap<String, ISystemProfile>();
	private final List<IHost> hosts = new ArrayList<IHost>();
	private final List<ISystemModelChangeListener> modelListeners = new ArrayList<ISystemModelChangeListener>();
	private final List<ISystemRemoteChangeListener> remoteListeners = new ArrayList<ISystemRemoteChangeListener>();
	private final List<ISystemResourceChangeListener> resourceListeners = new ArrayList<ISystemResourceChangeListener>();

	public synchronized ISystemProfile getSystemProfile(String profileName) {
		ensureDefaults();
		return profiles.get(profileName);
	}

	public synchronized ISystemProfile[] getActiveSystemProfiles() {
		ensureDefaults();
		List<ISystemProfile> result = new ArrayList<ISystemProfile>();
		for (ISystemProfile p : profiles.values()) if (p.isActive()) result.add(p);
		return result.toArray(new ISystemProfile[result.size()]);
	}

	public ISystemProfile createSystemProfile(String profileName, boolean makeActive) {
		ISystemProfile p;
		synchronized (this) {
			ensureDefaults();
			p = profiles.get(profileName);
			if (p != null) return p;
			p = new SystemProfile(profileName, makeActive);
			profiles.put(profileName, p);
		}
		fireModelChangeEvent(ISystemModelChangeEvents.SYSTEM_RESOURCE_ADDED, ISystemModelChangeEvents.SYSTEM_RESOURCETYPE_PROFILE, p, null);
		return p;
	}

	/** The subsystem configurations registered for the system type (for every type with systemTypeIds *). */
	public ISubSystemConfiguration[] getSubSystemConfigurationsBySystemType(IRSESystemType systemType, boolean filterDuplicates) {
		Map<ISubSystemConfiguration, List<String>> all;
		synchronized (this) {
			if (configurations == null) {
				configurations = new LinkedHashMap<ISubSystemConfiguration, List<String>>();
				IConfigurationElement[] elements = Platform.getExtensionRegistry() == null ? new IConfigurationElement[0]
						: Platform.getExtensionRegistry().getConfigurationElementsFor(RSECorePlugin.PLUGIN_ID, "subsystemConfigurations"); //$NON-NLS-1$
				for (IConfigurationElement e : elements) {
					try {
						configurations.put((ISubSystemConfiguration) e.createExecutableExtension("class"), //$NON-NLS-1$
								Arrays.asList(String.valueOf(e.getAttribute("systemTypeIds")).split(";"))); //$NON-NLS-1$ //$NON-NLS-2$
					} catch (CoreException ex) {
						ILog.get().log(ex.getStatus());
					}
				}
			}
			all = configurations;
		}
		List<ISubSystemConfiguration> result = new ArrayList<ISubSystemConfiguration>();
		for (Map.Entry<ISubSystemConfiguration, List<String>> c : all.entrySet()) {
			// The filterDuplicates argument is ignored, so each matching configuration is
			// returned. RSE uses that argument to return just one configuration among those that
			// offer the same service.
			if (systemType != null && (c.getValue().contains("*") || c.getValue().contains(systemType.getId()))) result.add(c.getKey()); //$NON-NLS-1$
		}
		return result.toArray(new ISubSystemConfiguration[result.size()]);
	}

	public IHost createHost(String profileName, IRSESystemType systemType, String connectionName, String hostName, String description) throws Exception {
		ISystemProfile profile = createSystemProfile(profileName == null ? DEFAULT_PROFILE : profileName, true);
		ISubSystemConfiguration[] kinds = getSubSystemConfigurationsBySystemType(systemType, true);
		Host host;
		synchronized (this) {
			if (getHost(profile, connectionName) != null) {
				throw new IllegalArgumentException("Connection " + connectionName + " exists in profile " + profile.getName()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			host = addHost(profile, systemType, connectionName, hostName, description, kinds);
		}
		fireModelChangeEvent(ISystemModelChangeEvents.SYSTEM_RESOURCE_ADDED, ISystemModelChangeEvents.SYSTEM_RESOURCETYPE_CONNECTION, host, null);
		return host;
	}

	private Host addHost(ISystemProfile profile, IRSESystemType systemType, String connectionName, String hostName, String description,
			ISubSystemConfiguration[] kinds) {
		Host host = new Host(profile, systemType, connectionName, hostName, description);
		// Linux, UNIX and Windows connections always get a file subsystem over this machine's own
		// files, in addition to the registered ones. In RSE, a connection's subsystems come only
		// from the configurations registered for its type.
		if (systemType != null && FILE_SYSTEM_TYPES.contains(systemType.getId())) new LocalFileSubSystem(host, new HostConnectorService(host));
		for (ISubSystemConfiguration kind : kinds) {
			if (kind instanceof SubSystemConfiguration) host.addSubSystem(((SubSystemConfiguration) kind).createSubSystem(host));
		}
		hosts.add(host);
		return host;
	}

	/** The file that keeps the connections in the workspace, or null outside a running platform. */
	private static File hostsFile() {
		if (!Platform.isRunning() || Platform.getBundle(RSECorePlugin.PLUGIN_ID) == null) return null;
		return Platform.getStateLocation(Platform.getBundle(RSECorePlugin.PLUGIN_ID)).append("hosts.properties").toFile(); //$NON-NLS-1$
	}

	/** Reads the connections kept in the workspace (all but the local one) into their profiles. */
	private void loadHosts() {
		File file = hostsFile();
		if (file == null || !file.isFile()) return;
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		} catch (IOException e) {
			ILog.get().log(new Status(IStatus.ERROR, RSECorePlugin.PLUGIN_ID, "Cannot read the connections from " + file, e)); //$NON-NLS-1$
			return;
		}
		for (int i = 0; p.getProperty(i + ".name") != null; i++) { //$NON-NLS-1$
			String profileName = p.getProperty(i + ".profile", DEFAULT_PROFILE); //$NON-NLS-1$
			ISystemProfile profile = profiles.get(profileName);
			if (profile == null) profiles.put(profileName, profile = new SystemProfile(profileName, true));
			IRSESystemType type = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(p.getProperty(i + ".type")); //$NON-NLS-1$
			Host host = addHost(profile, type, p.getProperty(i + ".name"), p.getProperty(i + ".host"), p.getProperty(i + ".description", ""), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					getSubSystemConfigurationsBySystemType(type, true));
			host.setDefaultUserId(p.getProperty(i + ".user")); //$NON-NLS-1$
			for (String key : p.stringPropertyNames()) {
				String[] set = key.startsWith(i + ".set.") ? key.substring((i + ".set.").length()).split("/", 2) : null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (set != null) (host.getPropertySet(set[0]) != null ? host.getPropertySet(set[0]) : host.createPropertySet(set[0])).addProperty(set[1], p.getProperty(key));
			}
		}
	}

	/** Writes the connections (all but the local one) to the workspace. */
	private synchronized void saveHosts() {
		File file = hostsFile();
		if (file == null) return;
		Properties p = new Properties();
		int i = 0;
		for (IHost h : hosts) {
			if (h.getSystemType() == null || h.getSystemType().isLocal()) continue;
			p.setProperty(i + ".profile", h.getSystemProfileName()); //$NON-NLS-1$
			p.setProperty(i + ".type", h.getSystemType().getId()); //$NON-NLS-1$
			p.setProperty(i + ".name", h.getAliasName()); //$NON-NLS-1$
			p.setProperty(i + ".host", h.getHostName()); //$NON-NLS-1$
			if (h.getDescription() != null) p.setProperty(i + ".description", h.getDescription()); //$NON-NLS-1$
			if (h.getDefaultUserId() != null) p.setProperty(i + ".user", h.getDefaultUserId()); //$NON-NLS-1$
			for (IPropertySet set : h.getPropertySets())
				for (String key : set.getPropertyKeys()) p.setProperty(i + ".set." + set.getName() + "/" + key, set.getPropertyValue(key)); //$NON-NLS-1$ //$NON-NLS-2$
			i++;
		}
		try (OutputStream out = new FileOutputStream(file)) {
			p.store(out, null);
		} catch (IOException e) {
			ILog.get().log(new Status(IStatus.ERROR, RSECorePlugin.PLUGIN_ID, "Cannot keep the connections in " + file, e)); //$NON-NLS-1$
		}
	}

	public void deleteHost(IHost host) {
		boolean removed;
		synchronized (this) {
			removed = hosts.remove(host);
		}
		if (removed) fireModelChangeEvent(ISystemModelChangeEvents.SYSTEM_RESOURCE_REMOVED, ISystemModelChangeEvents.SYSTEM_RESOURCETYPE_CONNECTION, host, null);
	}

	public synchronized IHost[] getHosts() {
		ensureDefaults();
		return hosts.toArray(new IHost[hosts.size()]);
	}

	public synchronized IHost[] getHostsByProfile(ISystemProfile profile) {
		List<IHost> result = new ArrayList<IHost>();
		for (IHost h : hosts) if (h.getSystemProfile() == profile) result.add(h);
		return result.toArray(new IHost[result.size()]);
	}

	public synchronized IHost[] getHostsBySystemType(IRSESystemType systemType) {
		ensureDefaults();
		List<IHost> result = new ArrayList<IHost>();
		for (IHost h : hosts) {
			if (h.getSystemType() != null && systemType != null && h.getSystemType().getId().equals(systemType.getId())) result.add(h);
		}
		return result.toArray(new IHost[result.size()]);
	}

	public synchronized IHost getHost(ISystemProfile profile, String connectionName) {
		for (IHost h : hosts) {
			if (h.getSystemProfile() == profile && h.getAliasName().equalsIgnoreCase(connectionName)) return h;
		}
		return null;
	}

	public synchronized IHost getLocalHost() {
		ensureDefaults();
		for (IHost h : hosts) if (h.getSystemType() != null && h.getSystemType().isLocal()) return h;
		return null;
	}

	private void ensureDefaults() {
		if (!profiles.containsKey(DEFAULT_PROFILE)) {
			SystemProfile p = new SystemProfile(DEFAULT_PROFILE, true);
			profiles.put(DEFAULT_PROFILE, p);
			Host local = new Host(p, RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_LOCAL_ID), LOCAL_HOST, "localhost", LOCAL_HOST); //$NON-NLS-1$
			new LocalFileSubSystem(local);
			hosts.add(local);
			loadHosts();
		}
	}

	public ISubSystem[] getSubSystems(IHost host) {
		return host == null ? new ISubSystem[0] : host.getSubSystems();
	}

	public ISubSystem[] getServiceSubSystems(IHost host, Class<?> serviceType) {
		List<ISubSystem> result = new ArrayList<ISubSystem>();
		for (ISubSystem s : getSubSystems(host)) {
			if (serviceType.isInstance(s) || s.getAdapter(serviceType) != null) result.add(s);
		}
		return result.toArray(new ISubSystem[result.size()]);
	}

	/** The absolute name is profile.connection:subsystemConfigurationId (or the subsystem name). */
	public String getAbsoluteNameForSubSystem(ISubSystem subsystem) {
		IHost h = subsystem.getHost();
		String id = subsystem.getConfigurationId() != null ? subsystem.getConfigurationId() : subsystem.getName();
		return h.getSystemProfileName() + "." + h.getAliasName() + ":" + id; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public ISubSystem getSubSystem(String absoluteSubSystemName) {
		if (absoluteSubSystemName == null) return null;
		for (IHost h : getHosts()) {
			for (ISubSystem s : h.getSubSystems()) {
				if (absoluteSubSystemName.equals(getAbsoluteNameForSubSystem(s))) return s;
			}
		}
		return null;
	}

	/** Adds the listener once the connections kept in the workspace are loaded, so that it is told of every later change. */
	public void addSystemModelChangeListener(ISystemModelChangeListener l) {
		synchronized (this) { ensureDefaults(); }
		synchronized (modelListeners) { modelListeners.add(l); }
	}

	public void removeSystemModelChangeListener(ISystemModelChangeListener l) {
		synchronized (modelListeners) { modelListeners.remove(l); }
	}

	public void fireModelChangeEvent(int eventType, int resourceType, Object resource, String oldName) {
		ISystemModelChangeListener[] ls;
		synchronized (modelListeners) { ls = modelListeners.toArray(new ISystemModelChangeListener[modelListeners.size()]); }
		if (resourceType == ISystemModelChangeEvents.SYSTEM_RESOURCETYPE_CONNECTION) saveHosts();
		SystemModelChangeEvent e = new SystemModelChangeEvent(eventType, resourceType, resource, oldName);
		for (ISystemModelChangeListener l : ls) l.systemModelResourceChanged(e);
	}

	public void addSystemRemoteChangeListener(ISystemRemoteChangeListener l) {
		synchronized (remoteListeners) { remoteListeners.add(l); }
	}

	public void removeSystemRemoteChangeListener(ISystemRemoteChangeListener l) {
		synchronized (remoteListeners) { remoteListeners.remove(l); }
	}

	public void fireRemoteResourceChangeEvent(int eventType, Object resource, Object resourceParent, ISubSystem subsystem, String[] oldNames, Object originatingViewer) {
		ISystemRemoteChangeListener[] ls;
		synchronized (remoteListeners) { ls = remoteListeners.toArray(new ISystemRemoteChangeListener[remoteListeners.size()]); }
		SystemRemoteChangeEvent e = new SystemRemoteChangeEvent(eventType, resource, resourceParent, subsystem, oldNames, originatingViewer);
		for (ISystemRemoteChangeListener l : ls) l.systemRemoteResourceChanged(e);
	}

	public void addSystemResourceChangeListener(ISystemResourceChangeListener l) {
		synchronized (resourceListeners) { resourceListeners.add(l); }
	}

	public void removeSystemResourceChangeListener(ISystemResourceChangeListener l) {
		synchronized (resourceListeners) { resourceListeners.remove(l); }
	}

	public void fireEvent(ISystemResourceChangeEvent event) {
		ISystemResourceChangeListener[] ls;
		synchronized (resourceListeners) { ls = resourceListeners.toArray(new ISystemResourceChangeListener[resourceListeners.size()]); }
		for (ISystemResourceChangeListener l : ls) l.systemResourceChanged(event);
	}
}
