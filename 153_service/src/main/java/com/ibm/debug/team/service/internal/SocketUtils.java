package com.ibm.debug.team.service.internal;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SocketUtils {
	private static final Log logger = LogFactory
			.getLog(SocketUtils.class);
	
	/**
	 * The bounds are inclusive and are set from configuration by TeamDebugService; currPort is the
	 * next port findFreePort will try.
	 */
	public static int startPort;
	
	public static int endPort;
	
	public static int currPort;
	/**
	 * @param host
	 *            Host name.
	 * @param port
	 *            Port number.
	 * @return Newly-created socket, or <code>null</code> if one couldn't be
	 *         created.
	 */
	public static Socket newSocket(String host, int port) {
		InetAddress[] addrs = null;
		Socket socket = null;
		try {
			addrs = InetAddress.getAllByName(host);
		} catch (UnknownHostException e) {
			return null;
		}
		
		// try each resolved address until a connection succeeds
		for (int i = 0; i < addrs.length; i++) {
			try {
				socket = new Socket(addrs[i].getHostAddress(), port);
				// Disables Nagle's algorithm so small writes are sent at once.
				socket.setTcpNoDelay(true);
				return socket;
			} catch (java.net.UnknownHostException uhe) {
				if (logger.isWarnEnabled()) {
					logger.warn("UnknownHostException encountered while creating a new socket", uhe);
				}
			} catch (java.io.IOException sioe) {
				if (logger.isWarnEnabled()) {
					logger.warn("IOException encountered while creating a new socket", sioe);
				}
			} catch (Exception e) {
				if (logger.isWarnEnabled()) {
					logger.warn("Exception encountered while creating a new socket", e);
				}
			}
		}
		return null;
	}

	/**
	 * Finds a free port in the configured range, starting at the current port
	 * and wrapping around to the start port.
	 * 
	 * @return the free port, or -1 if none is available
	 */
	public static int findFreePort() {
		ServerSocket ss = null;
		// The start point is saved so the wrap-around pass stops just before it and each port is
		// tried at most once. For example, with range 5000..5010 and currPort 5008, it tries
		// 5008..5010, then 5000..5007.
		int temp = currPort;
		while (currPort <= endPort) {
			try {
				ss = new ServerSocket(currPort);
				// The post-increment returns the free port and moves the scan past it. The probe
				// socket is closed in finally, so the port is only known to be free at probe time.
				return currPort++;
			} catch (IOException e) {} finally {
				if (ss != null) {
					try {
						ss.close();
					} catch (IOException e) {
						if (logger.isWarnEnabled()) {
							logger.warn("IOException encountered while closing socket", e);
						}
					}
				}
			}
			currPort++;
		}
		currPort = startPort;
		while (currPort < temp) {
			try {
				ss = new ServerSocket(currPort);
				return currPort++;
			} catch (IOException e) {} finally {
				if (ss != null) {
					try {
						ss.close();
					} catch (IOException e) {
						if (logger.isWarnEnabled()) {
							logger.warn("IOException encountered while closing socket", e);
						}
					}
				}
			}
			currPort++;
		}
		// Returned when no port in the range could be bound.
		return -1;
	}
	
}
