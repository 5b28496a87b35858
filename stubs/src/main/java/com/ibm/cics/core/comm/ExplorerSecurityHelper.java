// Stand-in for the CICS tooling's connection security helper (outside product, not on any registry): only the members this program calls.
// No per-connection certificate store is kept here: every connection uses the JVM's default SSL settings.
package com.ibm.cics.core.comm;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ExplorerSecurityHelper
{
	/**
	 * @return the factory for SSL sockets to the host of the connection: the JVM's default trust
	 *         and key stores
	 */
	public static SSLSocketFactory getSSLSocketFactory(String connectionName, String hostName) throws IOException
	{
		try
		{
			return SSLContext.getDefault().getSocketFactory();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IOException("No SSL context for " + connectionName + " (" + hostName + ")", e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
}
