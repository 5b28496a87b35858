// Stand-in for the BSF remote debugging API's BSFConnect (outside product, not on any registry): only the members this program calls.
// The wire protocol of the real product is not rebuilt: connect checks that the host answers on the port and
// hands back a manager that keeps the debuggers, breakpoints and entry/exit settings on this side; no engines
// are reported through it.
package com.ibm.bsf.debug;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

public class BSFConnect {
	private static Socket fSocket;

	public static synchronized BSFDebugManager connect(String host, int port) throws RemoteException {
		disconnect();
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), 10000);
		} catch (IOException e) {
			try { socket.close(); } catch (IOException e1) { }
			throw new ConnectException("No BSF debug manager at " + host + ":" + port, e);
		}
		fSocket = socket;
		return new LocalManager();
	}

	public static synchronized void disconnect() {
		if (fSocket != null) {
			try { fSocket.close(); } catch (IOException e) { }
			fSocket = null;
		}
	}

	private static class LocalManager implements BSFDebugManager {
		private final Map debuggers = new HashMap();
		private final Map breakpoints = new HashMap();
		private final Map entryExit = new HashMap();

		public synchronized void registerDebugger(String lang, BSFDebugger debugger) {
			debuggers.put(lang, debugger);
		}
		public synchronized void setEntryExit(String uri, boolean on) {
			entryExit.put(uri, Boolean.valueOf(on));
		}
		public synchronized void placeBreakpointAtLine(int id, String uri, int line) {
			breakpoints.put(uri + "#" + id, Integer.valueOf(line));
		}
		public synchronized void removeBreakpoint(String uri, int id) {
			breakpoints.remove(uri + "#" + id);
		}
		public String toString() {
			return "BSFDebugManager[" + fSocket + "]";
		}
	}
}
