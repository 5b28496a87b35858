// Stand-in for the problem determination tools' ConnectionUtilities (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.core.comms;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ibm.pdtools.common.component.core.util.IHowIsGoing;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;

/**
 * The known host connections with their logins, the listeners told when one is made or ended,
 * and the opening of a socket to a host server.
 */
public class ConnectionUtilities {

	private static final int CONNECT_TIMEOUT_MILLIS = 30000;

	private static final Map<String, HostDetails> hosts = new HashMap<String, HostDetails>();
	private static final Map<String, AuthDetails> logins = new HashMap<String, AuthDetails>();
	private static final Map<String, List<String>> hostServices = new HashMap<String, List<String>>();
	private static final List<IPDToolsConnectionRequestListener2> listeners2 = new ArrayList<IPDToolsConnectionRequestListener2>();

	/** Adds the listener and tells it of the hosts connected already. */
	public static void addPDConnectionRequestListener2(IPDToolsConnectionRequestListener2 listener) {
		Map<String, List<String>> connected;
		synchronized (ConnectionUtilities.class) {
			if (listeners2.contains(listener)) {
				return;
			}
			listeners2.add(listener);
			connected = new HashMap<String, List<String>>(hostServices);
		}
		for (Map.Entry<String, List<String>> host : connected.entrySet()) {
			listener.connect(host.getKey(), host.getValue());
		}
	}

	/**
	 * Records a host connection and its login, and tells the listeners which services the host
	 * offers. This is how the stand-in learns of hosts.
	 */
	public static void hostConnected(HostDetails host, AuthDetails login, List<String> services) {
		List<IPDToolsConnectionRequestListener2> copy;
		synchronized (ConnectionUtilities.class) {
			hosts.put(host.getHostID(), host);
			hostServices.put(host.getHostID(), services == null ? new ArrayList<String>() : new ArrayList<String>(services));
			if (login != null) {
				logins.put(host.getHostID(), login);
			}
			copy = new ArrayList<IPDToolsConnectionRequestListener2>(listeners2);
		}
		for (IPDToolsConnectionRequestListener2 l : copy) {
			l.connect(host.getHostID(), services);
		}
	}

	/** Forgets a host connection and tells the listeners. */
	public static void hostDisconnected(String hostId) {
		List<IPDToolsConnectionRequestListener2> copy;
		synchronized (ConnectionUtilities.class) {
			hosts.remove(hostId);
			hostServices.remove(hostId);
			logins.remove(hostId);
			copy = new ArrayList<IPDToolsConnectionRequestListener2>(listeners2);
		}
		for (IPDToolsConnectionRequestListener2 l : copy) {
			l.disconnect(hostId);
		}
	}

	public static synchronized HostDetails getHostDetails(String hostId) {
		return hosts.get(hostId);
	}

	public static synchronized AuthDetails getLogin(String hostId) throws InterruptedException {
		return logins.get(hostId);
	}

	/**
	 * Opens a socket to the host's server for the named service; the caller can cancel while it
	 * connects.
	 */
	public static NonBlockingSocketIOJhost newConnection(HostDetails host, String service, Map<?, ?> options,
			IHowIsGoing howIsGoing) throws CommunicationException, InterruptedException {
		if (howIsGoing != null && howIsGoing.isCanceled()) {
			throw new InterruptedException();
		}
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host.getHostname(), host.getPortNumber()), CONNECT_TIMEOUT_MILLIS);
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException e1) {
				// nothing to release
			}
			throw new CommunicationException(host.getHostname() + ":" + host.getPortNumber() + " " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new NonBlockingSocketIOJhost(socket, host.getHostDefaultEncoding());
	}
}
