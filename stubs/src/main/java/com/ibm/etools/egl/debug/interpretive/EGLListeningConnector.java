// Stand-in for the EGL interpretive debug engine (outside code, not on any registry): EGLListeningConnector, only the members this program calls.
// It listens on a loopback port for the interpreter to connect and hands the connection to its
// engine manager.
package com.ibm.etools.egl.debug.interpretive;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class EGLListeningConnector {
	private final EGLDebugEngineManager engineManager = new EGLDebugEngineManager();
	private ServerSocket server;

	/** Opens the listening socket on a free port and returns the port. */
	public synchronized String init() throws IOException {
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		return Integer.toString(server.getLocalPort());
	}

	public EGLDebugEngineManager getEngineManager() {
		return engineManager;
	}

	/** Waits for the interpreter to connect; returns false if listening stopped first. */
	public boolean accept() {
		ServerSocket s;
		synchronized (this) {
			s = server;
		}
		if (s == null)
			return false;
		try {
			handleRequest(s.accept());
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Takes a connection that was accepted elsewhere. */
	public void handleRequest(Socket socket) {
		engineManager.connect(socket);
	}

	/**
	 * Stops listening. An interpreter that connected already stays connected (the debugger stops
	 * listening once its engine reports creation complete); one that never connected is let go.
	 */
	public synchronized void stop() {
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
			}
			server = null;
		}
		if (engineManager.getEngines().length == 0)
			engineManager.disconnect();
	}
}
