/*
 * Background thread that accepts remote debug connections for a listener target. It opens a server
 * socket on the configured port, or on 8346 when none is set, and hands each accepted socket to a
 * new request-handler thread. Setup failures show an error dialog and terminate the target. The
 * accept timeout lets the loop check whether the target has terminated.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.etools.egl.debug.interpretive.EGLDebugResources;
import com.ibm.javart.debug.EGLSocketUtil;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.eclipse.osgi.util.NLS;

public class EGLRemoteDebugListener extends Thread {

	public static final int DEFAULT_REMOTE_DEBUG_PORT = 8346;
	private EGLListenerDebugTarget target;

	public EGLRemoteDebugListener(EGLListenerDebugTarget target) {
		super("EGLRemoteDebugListener"); //$NON-NLS-1$
		this.target = target;
	}

	@Override
	public void run() {
		String portStr = target.getPort();
		ServerSocket server = null;
		
		try {
			int port = 0;
			if (portStr != null && portStr.length() != 0) {
				port = Integer.parseInt(portStr);
			} else {
				port =  DEFAULT_REMOTE_DEBUG_PORT;
			}
			server = EGLSocketUtil.serve(port, 10);
			// accept gives up after 250 ms, so termination is noticed within about that time.
			server.setSoTimeout(250);
		} catch (Exception e) {
			String msg;
			if (e instanceof BindException) {
				String port = (portStr == null || portStr.length() == 0) ? "8346" : portStr; //$NON-NLS-1$
				msg = NLS.bind(EGLIntMessages.egl_listener_port_in_use, port);
			} else if (e instanceof NumberFormatException) {
				msg = NLS.bind(EGLDebugResources.INVALID_PORT_ERROR, portStr);
			} else {
				msg = NLS.bind(EGLIntMessages.egl_remote_listener_terminated, e.getMessage());
			}
			EGLIntUtils.displayErrorDialog(msg);
			target.terminate();
		}
		
		if (server != null) {
			try {
				while(true) {
					try {
						if (target.isTerminated()) {
							break;
						}
						// After a setup failure, server is null and this loop never runs.
						Socket socket = server.accept();
						new EGLRemoteDebugRequestHandler(target, socket).start();
					} catch (SocketTimeoutException e) {
						// A timeout is not an error; the loop returns to the termination check.
						continue;
					} catch (IOException e) {
						EGLIntUtils.displayErrorDialog(NLS.bind(EGLIntMessages.egl_remote_listener_terminated, e.getMessage()));
						target.terminate();
						break;
					}
				}
			} finally {
				try {
					// The server socket is closed on every exit from the loop, so the port is
					// freed.
					server.close();
				} catch (IOException e) {}
			}
		}
	}

}
