/*
 * Runs a small listener that answers each incoming connection on one port with a fixed ping reply,
 * a message header followed by an XML body, and then closes that connection. It is meant to run on
 * its own thread: run starts the accept loop with the port given to the constructor and logs any
 * IOException instead of throwing it. The exit flag is written by other threads and read by the
 * accepting thread.
 */
package com.ibm.debug.spd.internal.diagnose;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.smgr.PSMDMgrComposer;
import com.ibm.debug.spd.internal.smgr.PSMDMgrMessageHeader;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DiagnoseSessionManager implements Runnable {

	/**
	 * Volatile so that a value set from another thread is seen by the accept loop.
	 */
	private volatile boolean mMustExit = false;
	private int port;

	public DiagnoseSessionManager(int port) {
		this.port = port;
	}

	/**
	 * Starts the session manager.
	 */
	public void startSessionManager(int port) throws IOException {
		Socket clientSocket = null;
		InetAddress address = InetAddress.getLocalHost();

		// Binding throws IOException if the port is already in use; when started through run, that
		// error is only logged.
		ServerSocket server = new ServerSocket(port);

		SPDUtils.logText("<Diagnose Session Manager>" + "--" //$NON-NLS-1$ //$NON-NLS-2$
				+ "Debug Session Manager started" //$NON-NLS-1$
				+ " on IP: " + address.getHostAddress() //$NON-NLS-1$
				+ " - port: " + port); //$NON-NLS-1$

		SPDUtils.logText("<Diagnose Session Manager>" + "--" //$NON-NLS-1$	//$NON-NLS-2$
				+ "Host address: " + address.getHostAddress().toString()); //$NON-NLS-1$

		try {
		// The flag is checked only before each accept, so setting it ends the loop after the next
		// connection has been answered, not while accept is blocked.
		while (!mMustExit) {
			// loop waiting for an SPD client connection
			clientSocket = server.accept();
			try {
			InetAddress cliAddr = clientSocket.getInetAddress();
			String hostMetadata = "Host address: " + cliAddr.getHostAddress() //$NON-NLS-1$
					+ "; Host name: " + cliAddr.getHostName() + "; port: " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ clientSocket.getPort()
					+ "; local port: " + clientSocket.getLocalPort(); //$NON-NLS-1$
			SPDUtils.logText("Host metadata    : " + hostMetadata + "\n"); //$NON-NLS-1$	//$NON-NLS-2$
			SPDUtils.logText("RemoteSocketAddress    : " //$NON-NLS-1$
					+ clientSocket.getRemoteSocketAddress());
			BufferedOutputStream outStream = new BufferedOutputStream(
					clientSocket.getOutputStream());

			PSMDMgrMessageHeader header = new PSMDMgrMessageHeader();

			byte xmlReply[] = PSMDMgrComposer.composePSMDReplyForPingSMGR(0,
					"4.1", "ok"); //$NON-NLS-1$ //$NON-NLS-2$
			// The header carries the byte length of the XML body so the client knows how much to
			// read after it; the other three fields are zero.
			header = new PSMDMgrMessageHeader(xmlReply.length, 0, 0, 0);
			outStream.write(header.getData());
			outStream.write(xmlReply);
			outStream.flush();

			outStream.close();
			} finally {
				// The client socket is closed even if writing the reply fails, before the loop
				// waits for the next connection.
				clientSocket.close();
			}
		}
		} finally {
		// Frees the port when the loop ends or an exception leaves it.
		if (server != null) {
			server.close();
		}
		}
	}

	public boolean isMustExit() {
		return mMustExit;
	}

	public void setMustExit(boolean mMustExit) {
		this.mMustExit = mMustExit;
	}
	
	@Override
	public void run() {
		try {
			this.startSessionManager(this.port);
		} catch (IOException e) {
			SPDUtils.logError(e);
		}

	}


}
