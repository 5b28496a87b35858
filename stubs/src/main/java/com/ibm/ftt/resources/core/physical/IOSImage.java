// Stand-in for the z/OS tools' physical resource model (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.core.physical;

/**
 * A remote system image known to the z/OS tools.
 */
public interface IOSImage
{
	/** @return the connection name of the system */
	public String getName();

	public boolean isConnected();

	public void connect() throws Exception;

	/** @return the object that implements the system (a remote system subsystem) */
	public Object getSystemImplementation();

	/** @return the user id the system is signed on with, or null when the image keeps none */
	public default String getUserId()
	{
		return null;
	}
}
