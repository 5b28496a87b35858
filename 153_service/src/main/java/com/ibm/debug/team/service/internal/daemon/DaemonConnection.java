/*
 * Runs a debug daemon endpoint. It listens on a free local port in a background thread and splices
 * each incoming socket to a client endpoint. doConnectWithTarget picks the port and publishes the
 * host and port as connection attributes before the thread starts. connectWithClient records the
 * client host and port, which the handler reads later on the listener thread. Each accepted socket
 * is closed unless a client host and a positive client port were recorded first. On success the
 * accepted socket and a new socket to the client are given to two forwarders and to an
 * "com.ibm.debug.xslt" connection from the owning session.
 */
package com.ibm.debug.team.service.internal.daemon;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.service.internal.Messages;
import com.ibm.debug.team.service.internal.SocketUtils;
import com.ibm.debug.team.service.internal.sessions.AbstractDebugConnection;
import com.ibm.debug.team.service.internal.sessions.DebugSessionManager;
import com.ibm.debug.team.service.internal.sessions.IDebugConnection;
import com.ibm.debug.team.service.internal.sessions.IDebugSession;
import com.ibm.debug.team.service.internal.xslt.XSLTDebugConnection;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The central point of control for a Debug Daemon connection.
 * 
 */
public class DaemonConnection extends AbstractDebugConnection {

	private static final Log logger = LogFactory.getLog(DaemonConnection.class);

	/**
	 * Free port chosen by doConnectWithTarget; it is published as "com.ibm.debug.daemon.port"
	 * before the listener thread binds it.
	 */
	private int fPort;

	private String fHost;

	private ListenForConnectionRunnable fDaemonRunnable;

	private Thread fDaemonThread;

	/**
	 * Handler created by newHandler; it runs on the listener thread for every accepted socket.
	 */
	private IDaemonConnectionHandler fConnectionHandler;
	
	/**
	 * Written by connectWithClient and read by acceptClient; null means no client endpoint has
	 * been supplied yet.
	 */
	private String fClientHost;
	
	/**
	 * Defaults to 0, which acceptClient treats as unset because it requires a value greater than
	 * 0.
	 */
	private int fClientPort;

	/**
	 * Set by acceptClient each time a socket is accepted, so it holds the forwarders of the most
	 * recent socket only.
	 */
	private AbstractSocketConnection fReadFromServerConnection;

	private AbstractSocketConnection fReadFromClientConnection;

	public int getPort() {
		return fPort;
	}

	public String getHost() {
		return fHost;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.debug.team.service.internal.sessions.AbstractDebugConnection#init(java.lang.String,
	 *      com.ibm.debug.team.service.internal.sessions.IDebugSession,
	 *      java.lang.String,
	 *      com.ibm.debug.team.model.EDebugAttribute[], int)
	 */
	public void init(String userId, IDebugSession session,
			String connectionType, EDebugAttribute[] attributes, int connectionId)
			throws TeamRepositoryException {

		super.init(userId, session, connectionType, attributes, connectionId);

	}

	/**
	 * SocketUtils.findFreePort reports failure as -1, which becomes a TeamRepositoryException
	 * before any thread or handler exists.
	 */
	protected void doConnectWithTarget() throws TeamRepositoryException {
		fPort = SocketUtils.findFreePort();
		if (fPort == -1) {
			throw new TeamRepositoryException(Messages
					.getClientString("DaemonConnection.0")); //$NON-NLS-1$
		}
		fConnectionHandler = newHandler();
		fDaemonRunnable = new ListenForConnectionRunnable(fPort,
				fConnectionHandler);
		// Runs before the thread starts, so if the host name cannot be resolved the exception
		// propagates and the listener is never launched.
		initAttributes();
		fDaemonThread = new Thread(fDaemonRunnable, "Debug Daemon"); //$NON-NLS-1$
		// A daemon thread does not keep the JVM alive if the connection is never closed.
		fDaemonThread.setDaemon(true);
		fDaemonThread.start();
	}

	/**
	 * Initialize debug connection attributes.
	 * @throws TeamRepositoryException 
	 */
	private void initAttributes() throws TeamRepositoryException {

		// Store host and port in the connection
		EDebugConnection connection = getEDebugConnection();

		try {
			fHost = InetAddress.getLocalHost().getCanonicalHostName();
			connection.getAttributes().put("com.ibm.debug.daemon.host", fHost); //$NON-NLS-1$
			connection.getAttributes().put("com.ibm.debug.daemon.port", String.valueOf(fPort)); //$NON-NLS-1$
		} catch (UnknownHostException e) {
			if (logger.isWarnEnabled()) {
				logger.warn("UnknownHostException encountered while retrieving local host name", e); //$NON-NLS-1$
			}
			// Both keys are removed together so the attributes never hold a port without its host,
			// or a host without its port.
			connection.getAttributes().removeKey("com.ibm.debug.daemon.host"); //$NON-NLS-1$
			connection.getAttributes().removeKey("com.ibm.debug.daemon.port"); //$NON-NLS-1$
			throw new TeamRepositoryException(e);
		}
	}


	public void closeClientConnection(String userId)
			throws TeamRepositoryException {
		
		// Stays null until the first socket is accepted; only the client-side forwarder is closed
		// here.
		if(fReadFromClientConnection != null){
			fReadFromClientConnection.close();
		}
		
	}
	
	public EDebugAttribute[] connectWithClient(String userId,
			EDebugAttribute[] attributes) throws TeamRepositoryException {
		EDebugConnection connection = getEDebugConnection();
		String sessionId = connection.getDebugSessionId();
		IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById(sessionId);
		// The client endpoint is stored only when the session exists and allows this user to
		// debug; otherwise the attributes are ignored.
		if(session != null && session.canDebug(userId)){
			for (int i = 0; i < attributes.length; i++) {
				// Keys must match exactly; if a key appears twice, the later value overwrites the
				// earlier one.
				if (attributes[i].getKey().equals("com.ibm.debug.daemon.clientHost")) {//$NON-NLS-1$
					fClientHost = attributes[i].getValue();
				} else if (attributes[i].getKey().equals("com.ibm.debug.daemon.clientPort")) {//$NON-NLS-1$
					// Integer.valueOf throws NumberFormatException for a non-numeric value, and
					// the result is unboxed into the int field.
					fClientPort = Integer.valueOf(attributes[i].getValue());
				}
			}
			// Both paths return an empty array, so the caller gets no attributes back whether or
			// not the endpoint was recorded.
			if(fClientHost != null && fClientPort != -1){
				return new EDebugAttribute[0];
			}
		}
		return new EDebugAttribute[0];
	}

	public boolean isConnectedToClient() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.team.service.internal.sessions.AbstractDebugConnection#close()
	 */
	public void close() throws Exception {
		// Disposing the runnable closes its listening socket, which ends the blocked accept loop
		// before the superclass releases the rest.
		fDaemonRunnable.dispose();
		super.close();
	}

	protected IDaemonConnectionHandler newHandler() {
		return new IDaemonConnectionHandler() {

			// Every return here yields true, so the listener keeps accepting after failures.
			// Example: with fClientHost "h" and fClientPort 0, the else branch sets
			// connectionError and the finally block closes serverSocket.
			public boolean acceptClient(int port, Socket serverSocket) {
				boolean connectionError = false;
				Socket clientSocket = null;
				try {
					if(fClientHost != null && fClientPort > 0){
						clientSocket = SocketUtils.newSocket(fClientHost, fClientPort);
						// SocketUtils.newSocket signals failure with null. The early return still
						// runs the finally block, which closes the accepted socket.
						if(clientSocket == null){
							connectionError = true;
							return true;
						}
						clientSocket.setTcpNoDelay(true);
						// The two forwarders take the same pair of sockets in opposite order, one
						// for each direction.
						ReadFromServerConnection server = new ReadFromServerConnection(DaemonConnection.this,
								"Daemon from server", serverSocket, clientSocket, false); //$NON-NLS-1$
						ReadFromClientConnection client = new ReadFromClientConnection(DaemonConnection.this,
								"Daemon from server", clientSocket, serverSocket, false); //$NON-NLS-1$
						fReadFromServerConnection = server;
						fReadFromClientConnection = client;
						server.readFromSource();
						client.readFromSource();
						// The session is looked up again because this runs later on the listener
						// thread, and the session may be gone by then.
						String sessionId = getEDebugConnection().getDebugSessionId();
						try {
							IDebugSession session = DebugSessionManager.DEBUG_SESSION_MGR.getDebugSessionById(sessionId);
							if(session == null){
								connectionError = true;
								return true;
							}
							// The target connection is requested as the session owner. The sockets
							// are handed over only when the result is an XSLTDebugConnection.
							IDebugConnection connection = session.connectWithTarget(session.getOwner().getUserId(),
									"com.ibm.debug.xslt", new EDebugAttribute[0]); //$NON-NLS-1$
							if(connection instanceof XSLTDebugConnection){
								XSLTDebugConnection xsltConnection = (XSLTDebugConnection)connection;
								xsltConnection.setServerSocket(serverSocket);
								xsltConnection.setClientSocket(clientSocket);
								xsltConnection.startConnection();
							}
						} catch (TeamRepositoryException e) {
							if (logger.isWarnEnabled()) {
								logger.warn("TeamRepositoryException encountered while estbalishing Daemon connection", e); //$NON-NLS-1$
							}
							connectionError = true;
						}
					}else{
						connectionError = true;
					}
				} catch (IOException e) {
					if (logger.isWarnEnabled()) {
						logger.warn("IOException encountered while establishing Daemon connection", e); //$NON-NLS-1$
					}
					connectionError = true;
				}finally{
					// Sockets are closed only on error; on success they stay open for the
					// forwarders and the XSLT connection.
					if(connectionError){
						try {
                            if(serverSocket != null){
                            	serverSocket.close();	
                            }
                            if(clientSocket != null){
                            	clientSocket.close();	
                            }
                        } catch (IOException e) {
                        }
					}
				}
				return true;
			}
		};
	}


}
