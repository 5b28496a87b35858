// Stand-in for the Remote System Explorer's ISystemProfile (outside code, not on any registry): a named group of connections.
package org.eclipse.rse.core.model;

import org.eclipse.core.runtime.IAdaptable;

public interface ISystemProfile extends IAdaptable {

	String getName();

	boolean isActive();

	IHost[] getHosts();

	/** @return true for the profile private to this workspace (the registry's default profile) */
	boolean isDefaultPrivate();
}
