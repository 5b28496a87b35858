package com.ibm.etools.iseries.subsystems.qsys.api;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;

/**
 * The communications daemon: the port of the workbench that IBM i systems connect back to. It
 * listens on the port of the preference com.ibm.etools.iseries.subsystems.qsys.daemonPort while it
 * runs; the connections it accepts are taken and closed, since no handler of them is registered.
 */
public class SystemCommunicationsDaemon implements Runnable {

	public static final String PREF_PORT = "com.ibm.etools.iseries.subsystems.qsys.daemonPort"; //$NON-NLS-1$

	private static SystemCommunicationsDaemon instance;

	private ServerSocket serverSocket;
	private Thread thread;

	private SystemCommunicationsDaemon() {
	}

	public static synchronized SystemCommunicationsDaemon getInstance() {
		if (instance == null) instance = new SystemCommunicationsDaemon();
		return instance;
	}

	/**
	 * Starts listening on the port of the preferences; does nothing while the daemon runs.
	 *
	 * @return whether the daemon runs
	 */
	public synchronized boolean startDaemon() {
		if (isRunning()) return true;
		int port = QSYSSubSystemPlugin.getDefault().getPreferenceStore().getInt(PREF_PORT);
		try {
			serverSocket = new ServerSocket(port);
		} catch (IOException e) {
			QSYSSubSystemPlugin.logError("SystemCommunicationsDaemon: cannot listen on port " + port, e); //$NON-NLS-1$
			serverSocket = null;
			return false;
		}
		thread = new Thread(this, "IBM i communications daemon"); //$NON-NLS-1$
		thread.setDaemon(true);
		thread.start();
		return true;
	}

	/**
	 * Stops listening.
	 */
	public synchronized void stopDaemon() {
		if (serverSocket == null) return;
		try {
			serverSocket.close();
		} catch (IOException e) {
			QSYSSubSystemPlugin.logError("SystemCommunicationsDaemon: cannot close the port", e); //$NON-NLS-1$
		}
		serverSocket = null;
		thread = null;
	}

	public synchronized boolean isRunning() {
		return serverSocket != null && !serverSocket.isClosed();
	}

	/**
	 * @return the port the daemon listens on, or -1 when it does not run
	 */
	public synchronized int getPort() {
		return isRunning() ? serverSocket.getLocalPort() : -1;
	}

	public void run() {
		ServerSocket socket;
		synchronized (this) {
			socket = serverSocket;
		}
		while (socket != null && !socket.isClosed()) {
			try (Socket client = socket.accept()) {
				QSYSSubSystemPlugin.logInfo("SystemCommunicationsDaemon: connection from " + client.getInetAddress()); //$NON-NLS-1$
			} catch (IOException e) {
				// the port was closed by stopDaemon
			}
		}
	}
}
