package com.ibm.debug.daemon.internal.core;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the port lists of the daemon preferences. A list is made of single ports and ranges
 * separated by commas, e.g. "8001, 8005-8010"; spaces are ignored.
 */
public class CorePortUtility {

	private static final int MAX_PORT = 65535;

	/**
	 * Returns the ports of the list in the order they are written, a range giving each of its
	 * ports from the first to the last. An empty list gives an empty array; a list that cannot be
	 * read (a bad number, a port above 65535, a range ending below its start) gives null.
	 */
	public static Integer[] getPorts(String portString) {
		if (portString == null) {
			return null;
		}
		String ports = portString.replaceAll("[ ]", ""); //$NON-NLS-1$ //$NON-NLS-2$
		List<Integer> result = new ArrayList<Integer>();
		if (ports.length() == 0) {
			return new Integer[0];
		}
		for (String item : ports.split(",", -1)) { //$NON-NLS-1$
			int dash = item.indexOf('-');
			int first;
			int last;
			if (dash < 0) {
				first = parsePort(item);
				last = first;
			} else {
				first = parsePort(item.substring(0, dash));
				last = parsePort(item.substring(dash + 1));
			}
			if (first < 0 || last < 0 || last < first) {
				return null;
			}
			for (int port = first; port <= last; port++) {
				result.add(Integer.valueOf(port));
			}
		}
		return result.toArray(new Integer[result.size()]);
	}

	/**
	 * Returns true if the port is one of the ports; false for a null array.
	 */
	public static boolean containsPort(int port, Integer[] ports) {
		if (ports == null) {
			return false;
		}
		for (Integer p : ports) {
			if (p.intValue() == port) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if the daemon could listen on one of the ports of the list, that is, if one of
	 * them is free on this machine. A list that cannot be read or holds no port gives false.
	 */
	public static boolean chkPorts(String portString) {
		Integer[] ports = getPorts(portString);
		if (ports == null) {
			return false;
		}
		for (Integer port : ports) {
			if (isPortFree(port.intValue())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if a server socket can be opened on the port.
	 */
	public static boolean isPortFree(int port) {
		try (ServerSocket socket = new ServerSocket(port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns the port, or -1 if the text is no port number.
	 */
	private static int parsePort(String text) {
		int port;
		try {
			port = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
		if (port < 0 || port > MAX_PORT) {
			return -1;
		}
		return port;
	}
}
