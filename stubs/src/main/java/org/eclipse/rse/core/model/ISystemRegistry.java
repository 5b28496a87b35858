// Stand-in for the Remote System Explorer's ISystemRegistry (outside code, not on any registry): the profiles, connections and subsystems, and the events about them.
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemRegistry {

	ISystemProfile getSystemProfile(String profileName);

	ISystemProfile[] getActiveSystemProfiles();

	ISystemProfile createSystemProfile(String profileName, boolean makeActive);

	IHost createHost(String profileName, IRSESystemType systemType, String connectionName, String hostName, String description) throws Exception;

	void deleteHost(IHost host);

	IHost[] getHosts();

	IHost[] getHostsByProfile(ISystemProfile profile);

	IHost[] getHostsBySystemType(IRSESystemType systemType);

	/** The kinds of subsystem that a connection of the system type gets. */
	org.eclipse.rse.core.subsystems.ISubSystemConfiguration[] getSubSystemConfigurationsBySystemType(IRSESystemType systemType, boolean filterDuplicates);

	IHost getHost(ISystemProfile profile, String connectionName);

	IHost getLocalHost();

	ISubSystem[] getSubSystems(IHost host);

	ISubSystem[] getServiceSubSystems(IHost host, Class<?> serviceType);

	ISubSystem getSubSystem(String absoluteSubSystemName);

	String getAbsoluteNameForSubSystem(ISubSystem subsystem);

	void addSystemModelChangeListener(ISystemModelChangeListener l);

	void removeSystemModelChangeListener(ISystemModelChangeListener l);

	void fireModelChangeEvent(int eventType, int resourceType, Object resource, String oldName);

	void addSystemRemoteChangeListener(ISystemRemoteChangeListener l);

	void removeSystemRemoteChangeListener(ISystemRemoteChangeListener l);

	void fireRemoteResourceChangeEvent(int eventType, Object resource, Object resourceParent, ISubSystem subsystem, String[] oldNames, Object originatingViewer);

	void addSystemResourceChangeListener(ISystemResourceChangeListener l);

	void removeSystemResourceChangeListener(ISystemResourceChangeListener l);

	void fireEvent(ISystemResourceChangeEvent event);

	/** Makes a connection in the default profile. */
	default IHost createHost(IRSESystemType systemType, String connectionName, String hostName, String description) throws Exception {
		return createHost(null, systemType, connectionName, hostName, description);
	}
}
