// Stand-in for the coverage library's JettyServerFactory (outside product, not on any registry): only the members
// this program's results view calls. It tells where the local coverage server listens; starting that server is not
// part of this stand-in, so until a port is known it reports port 0 and not running.
package com.ibm.commoncomponents.ccaas.core.server;

import java.net.InetAddress;
import java.net.UnknownHostException;

import com.ibm.commoncomponents.ccaas.core.http.request.HttpClient;

/**
 * The local coverage server of this workbench.
 */
public class JettyServerFactory {

	private static final JettyServerFactory INSTANCE = new JettyServerFactory();

	private int fPort;

	public static JettyServerFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the name of this machine, or "localhost" when it cannot be found
	 */
	public static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost"; //$NON-NLS-1$
		}
	}

	public String getHost() {
		return getHostName();
	}

	public int getPort() {
		return fPort;
	}

	public boolean isRunning() {
		return fPort > 0;
	}

	/**
	 * @return a client of the local server
	 */
	public HttpClient getHttpClient() {
		return new HttpClient(getHost(), String.valueOf(fPort), false, null, null);
	}
}
