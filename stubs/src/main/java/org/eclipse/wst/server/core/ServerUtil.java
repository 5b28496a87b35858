// Stand-in for the Web Tools server framework's ServerUtil (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.server.core;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Finds the server of a launch. The server tools are not part of this workbench: servers are
 * known here only once added with addServer, and a launch names its server by the
 * SERVER_ID attribute.
 */
public class ServerUtil {
	public static final String SERVER_ID = "server-id"; //$NON-NLS-1$

	private static final Map<String, IServer> SERVERS = new LinkedHashMap<String, IServer>();

	public static synchronized void addServer(IServer server) {
		SERVERS.put(server.getId(), server);
	}

	public static synchronized void removeServer(IServer server) {
		SERVERS.remove(server.getId());
	}

	/** Returns the server the launch configuration runs on, or null. */
	public static synchronized IServer getServer(ILaunchConfiguration configuration) throws CoreException {
		if (configuration == null)
			return null;
		String id = configuration.getAttribute(SERVER_ID, (String) null);
		return id == null ? null : SERVERS.get(id);
	}
}
