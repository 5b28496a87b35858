// Stand-in for the Remote System Explorer's ISystemHostPool (outside code, not on any registry): the connections of one profile.
package org.eclipse.rse.core.model;

public interface ISystemHostPool {

	String getName();

	ISystemProfile getSystemProfile();

	IHost[] getHosts();
}
