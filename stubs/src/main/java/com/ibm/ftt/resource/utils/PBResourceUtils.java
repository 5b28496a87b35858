// Stand-in for the z/OS tools' resource utilities (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resource.utils;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.eclipse.rse.core.subsystems.ISubSystem;

import com.ibm.ftt.resources.core.physical.IOSImage;

public class PBResourceUtils
{
	/**
	 * @return the address of this workstation on the route to the system's host, or null when
	 *         the host is unknown or can't be reached
	 */
	public static String getClientIPAddress(IOSImage system)
	{
		if (system == null)
			return null;
		Object impl = system.getSystemImplementation();
		String hostName = impl instanceof ISubSystem && ((ISubSystem) impl).getHost() != null
				? ((ISubSystem) impl).getHost().getHostName() : system.getName();
		if (hostName == null)
			return null;
		// A connected datagram socket sends nothing; it only picks the local address of the route.
		try (DatagramSocket socket = new DatagramSocket())
		{
			socket.connect(new InetSocketAddress(InetAddress.getByName(hostName), 9));
			InetAddress local = socket.getLocalAddress();
			return local == null || local.isAnyLocalAddress() ? null : local.getHostAddress();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
