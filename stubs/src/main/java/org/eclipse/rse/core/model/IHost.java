// Stand-in for the Remote System Explorer's IHost (outside code, not on any registry): a connection to a remote (or the local) system.
package org.eclipse.rse.core.model;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IHost extends IAdaptable {

	String getName();

	String getAliasName();

	String getHostName();

	void setHostName(String name);

	String getDescription();

	String getDefaultUserId();

	void setDefaultUserId(String userId);

	IRSESystemType getSystemType();

	ISystemProfile getSystemProfile();

	String getSystemProfileName();

	boolean isOffline();

	void setOffline(boolean offline);

	ISubSystem[] getSubSystems();

	IConnectorService[] getConnectorServices();

	IPropertySet getPropertySet(String name);

	IPropertySet createPropertySet(String name);

	IPropertySet[] getPropertySets();

	/** The connections of this connection's profile; its name is the profile's. */
	ISystemHostPool getHostPool();
}
