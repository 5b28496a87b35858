// Stand-in for the host connection library's NewConnectionProviderJhost (outside code, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.jhost.comms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.util.IHowIsGoing;

/**
 * Opens connections to a host server for a service, and checks a host: which extensions (services)
 * its server offers. The check asks with the line {@code EXTENSIONS} and reads back one line of
 * comma-separated extension names, both in the host's code page.
 */
public class NewConnectionProviderJhost {

	static final String EXTENSIONS_REQUEST = "EXTENSIONS"; //$NON-NLS-1$

	private NewConnectionProviderJhost() {
	}

	/**
	 * Opens a socket to the host's server for the named service; the login is recorded for the
	 * host.
	 */
	public static NonBlockingSocketIOJhost newConnection(HostDetails host, String service, Map<?, ?> options,
			AuthDetails auth, IHowIsGoing howIsGoing) throws CommunicationException, InterruptedException {
		NonBlockingSocketIOJhost io = ConnectionUtilities.newConnection(host, service, options, howIsGoing);
		ConnectionUtilities.hostConnected(host, auth, java.util.Collections.singletonList(service));
		return io;
	}

	/**
	 * Connects to the host's server and adds the extensions it offers to {@code extensions}; what
	 * went wrong, if anything, is appended to {@code messages}.
	 */
	public static void checkConnection(HostDetails host, AuthDetails auth, StringBuilder messages, List<String> extensions,
			ConnectionUtilitiesJhost utilities, IHowIsGoing howIsGoing) throws InterruptedException {
		NonBlockingSocketIOJhost io;
		try {
			io = ConnectionUtilities.newConnection(host, EXTENSIONS_REQUEST, null, howIsGoing);
		} catch (CommunicationException e) {
			messages.append(e.getMessage());
			return;
		}
		try {
			OutputStream out = io.getSocket().getOutputStream();
			out.write((EXTENSIONS_REQUEST + "\n").getBytes(io.getEncoding())); //$NON-NLS-1$
			out.flush();
			String line = readLine(io, howIsGoing);
			for (String name : line.split(",")) { //$NON-NLS-1$
				if (!name.trim().isEmpty()) {
					extensions.add(name.trim());
				}
			}
		} catch (IOException e) {
			messages.append(e.getMessage());
		} finally {
			io.closeConnection();
			io.close();
		}
	}

	private static String readLine(NonBlockingSocketIOJhost io, IHowIsGoing howIsGoing) throws IOException, InterruptedException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		byte[] one = new byte[1];
		while (io.readBytes(one, 0, 1, howIsGoing) == 1 && one[0] != '\n') {
			line.write(one[0]);
		}
		return new String(line.toByteArray(), io.getEncoding()).trim();
	}
}
