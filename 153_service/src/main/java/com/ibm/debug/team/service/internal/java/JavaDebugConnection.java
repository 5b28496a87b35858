/*
 * Runs one Java debug session that relays between a debug target and at most one remote debugger
 * client. doConnectWithTarget reads the host and port from the connection attributes and opens a
 * socket to the target with retries. It wraps that socket in a ServerConnection, and closing the
 * ServerConnection closes this whole connection. connectWithClient reserves the client slot for
 * one user, picks a listening port and starts a daemon accept thread once. That thread passes each
 * accepted socket to doAcceptClient, which links a new ClientConnection to the ServerConnection.
 * fPendingClientUser, fPort and fClientConnections are shared between request threads and the
 * accept thread. close shuts the listener, the server side and every client.
 */
package com.ibm.debug.team.service.internal.java;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugConnection;
import com.ibm.debug.team.model.ModelFactory;
import com.ibm.debug.team.service.internal.Messages;
import com.ibm.debug.team.service.internal.SocketUtils;
import com.ibm.debug.team.service.internal.sessions.AbstractDebugConnection;
import com.ibm.debug.team.service.internal.sessions.IDebugSession;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.osgi.util.NLS;

public class JavaDebugConnection extends AbstractDebugConnection {

	/**
	 * With 5000 and 1000, connect makes the first attempt plus up to 5 retries, sleeping 1000 ms
	 * before each retry.
	 */
	private static int TARGET_CONNECTION_TIMEOUT = 5000;
	private static int TARGET_CONNECTION_INTERVAL = 1000;
	private static final Log logger = LogFactory.getLog(JavaDebugConnection.class);

	private ServerConnection fServerConnection;
	private ArrayList<ClientConnection> fClientConnections;	
	private ServerSocket fListenForClientSocket;
	private Thread fAcceptClientThread;	

	/**
	 * fDisposed is set once by close. It ends the accept loop and makes later close calls return
	 * at once.
	 */
	private boolean fDisposed = false;
	/**
	 * -1 means no client port has been chosen yet. 0 lets the ServerSocket pick a free port.
	 */
	private int fPort = -1;
	/**
	 * Holds the user allowed to make the next client connection. connectWithClient sets it, and a
	 * successful accept or close clears it.
	 */
	private String fPendingClientUser;

	private class ListenForClientRunnable implements Runnable {

		/**
		 * The constructor writes the outer fPort, which run then binds.
		 */
		private ListenForClientRunnable(int port) {
			JavaDebugConnection.this.fPort = port;
		}

		public void run() {
			try {

				fListenForClientSocket = new ServerSocket(fPort);

				// If port 0 was given, the socket picks an unused port;
				// remember the actual port so the debugger can be told
				// where to connect
				if(fListenForClientSocket.getLocalPort() != fPort) {					
					fPort = fListenForClientSocket.getLocalPort();					
				}

				while (!fDisposed) {
					if (logger.isTraceEnabled()) {
						logger.trace("Debug Session accepting client connection: " + fListenForClientSocket.getLocalPort()); //$NON-NLS-1$
					}				
					// Need to update the port in case it started at 0
					// and we need to know the real port to tell the debugger
					fPort = fListenForClientSocket.getLocalPort();					
					// accept blocks until a client connects. close shuts this socket, so accept
					// throws, and the outer catch ends the thread.
					Socket clientSocket = fListenForClientSocket.accept();
					try {
						clientSocket.setTcpNoDelay(true);
						// A refused or failed client is logged, and the loop goes on accepting.
						doAcceptClient(fPort,clientSocket);
					} catch (IOException e) {
						if(logger.isWarnEnabled()) {
							logger.warn("IOException encountered while accepting client connection",e); //$NON-NLS-1$
						}
					}
				}
			} catch (IOException ioe) {
			}
		}
	}

	@Override
	public void init(String userId, IDebugSession session, String typeId, EDebugAttribute[] args,
			int connectionId) throws TeamRepositoryException {
		// The list must exist before getClientConnections or doAcceptClient use it, since both
		// lock on it.
		fClientConnections = new ArrayList<ClientConnection>();
		super.init(userId, session, typeId, args, connectionId);
	}

	@Override
	protected void doConnectWithTarget() throws TeamRepositoryException {
		String hostIP = getHostIP();
		int port = getPort();
		// A missing hostIP or an unparsable port skips the connection attempt without any error.
		if (hostIP != null && port >= 0) {
			connect(hostIP,port);

		}
	}

	/**
	 * Connects to the debug target identified by the host and port.
	 * 
	 * @param hostIP
	 *            the host of the debug target
	 * @param port
	 *            the port of the debug target
	 * @throws TeamRepositoryException
	 *             if the connection fails or negotiation fails
	 */
	private void connect(String hostIP, int port) throws TeamRepositoryException {		

		Socket socket = SocketUtils.newSocket(hostIP, port);
		
		// A null socket means the attempt failed, so connect retries at fixed intervals until it
		// runs out of tries.
		if (socket == null) {
			//retry until timeout
			int tries = TARGET_CONNECTION_TIMEOUT / TARGET_CONNECTION_INTERVAL;
			int i = 0;
			while (i < tries) {
				try {
					Thread.sleep(TARGET_CONNECTION_INTERVAL);
				} catch (InterruptedException e) {
					if(logger.isWarnEnabled()) {
						logger.warn("InterruptedException encountered while establishing connection with JVM",e); //$NON-NLS-1$
					}					
					// The interrupt flag is restored and retrying stops, so the null check below
					// throws.
					Thread.currentThread().interrupt();
					break;
				}
				socket = SocketUtils.newSocket(hostIP, port);
				if (socket != null)
					break;
				i++;
			}
		}

		if (socket == null) { // Give up
			throw new TeamRepositoryException(NLS.bind(Messages.getClientString("JavaDebugConnection.0"), hostIP, Integer.toString(port))); //$NON-NLS-1$
		}
		
		fServerConnection = new ServerConnection(this, socket);

		try {
			// If the server connection fails to initialize, the failure is rethrown as
			// TeamRepositoryException and no listener is added.
			fServerConnection.init();
		} catch (IOException e) {
			if(logger.isWarnEnabled()) {
				logger.warn("IOException encountered while initializing server connection",e); //$NON-NLS-1$
			}			
			throw new TeamRepositoryException(e);
		} 
		
		fServerConnection.addListener(new IJDWPConnectionListener() {
			public void connectionChanged(JDWPConnection connection) {
				// When the target side closes, this connection closes too. close closes
				// fServerConnection again, but JDWPConnection.close and the fDisposed check both
				// return early, so the calls do not loop.
				if(connection == fServerConnection) {
					if(connection.getState() == JDWPConnection.STATE_CLOSED) {
						try {
							close();
						}catch(Exception e) {
							if(logger.isWarnEnabled()) {
								logger.warn("Exception encountered while closing Java Debug connection",e); //$NON-NLS-1$
							}
						}						
					}
				}
			}
		});		

		if (logger.isTraceEnabled()) {
			logger.trace("Debug Session Established: " + 
					socket.getInetAddress().getHostName() + ":" +  //$NON-NLS-1$ //$NON-NLS-2$
					socket.getPort()); 
		}
	}
	
	
	private String getHost() {
		EDebugConnection eConnection = getEDebugConnection();
		return eConnection.getAttributes().get("host"); //$NON-NLS-1$		
	}

	private String getHostIP() {
		EDebugConnection eConnection = getEDebugConnection();
		return eConnection.getAttributes().get("hostIP"); //$NON-NLS-1$		
	}

	private int getPort() {
		EDebugConnection eConnection = getEDebugConnection();
		String port = eConnection.getAttributes().get("port"); //$NON-NLS-1$
		try {
			// A missing attribute passes null to Integer.valueOf, which throws
			// NumberFormatException, so the result is -1.
			return Integer.valueOf(port);
		} catch (NumberFormatException nfe) {			
		}
		return -1;
	}

	public EDebugAttribute[] connectWithClient(String pendingClientUser, EDebugAttribute[] args) throws TeamRepositoryException {
		// Only allow one Client connection at a time

		if (getClientConnections().length > 0 || (fPendingClientUser != null && !fPendingClientUser.equals(pendingClientUser))) {
			throw new TeamRepositoryException(Messages.getClientString("DebugServiceMessages.connectionRefused"));		 //$NON-NLS-1$
		}		

		// The port is chosen only once, and later calls reuse it.
		if (fPort < 0) {
			// Start up a socket to accept a connection from a client
			fPort = SocketUtils.findFreePort();
			if (fPort == -1) {
				throw new TeamRepositoryException(Messages.getClientString("JavaDebugConnection.1"));				 //$NON-NLS-1$
			}			
		}			
		this.fPendingClientUser = pendingClientUser;		

		// Only one accept thread is ever started, and later calls just move the reservation.
		if (fAcceptClientThread == null) {
			listenForClient(fPort);
		}


		String serviceDebugHost = JavaDebugConnection.getServiceDebugHost();
		String serviceDebugPort = getServiceDebugPort();

		EDebugAttribute serviceDebugHostEd = ModelFactory.eINSTANCE.createEDebugAttribute();
		serviceDebugHostEd.setKey("serviceDebugHost"); //$NON-NLS-1$
		serviceDebugHostEd.setValue(serviceDebugHost);

		EDebugAttribute serviceDebugPortEd = ModelFactory.eINSTANCE.createEDebugAttribute();
		serviceDebugPortEd.setKey("serviceDebugPort"); //$NON-NLS-1$
		serviceDebugPortEd.setValue(serviceDebugPort);

		// Add this information to the connection attributes
		getEDebugConnection().getAttributes().put("serviceDebugHost", serviceDebugHost); //$NON-NLS-1$
		getEDebugConnection().getAttributes().put("serviceDebugPort",serviceDebugPort); //$NON-NLS-1$		


		return new EDebugAttribute[]{ serviceDebugHostEd,serviceDebugPortEd};			

	}

	public static String getServiceDebugHost() {
		String serviceHost;

		try {
			// If the local host cannot be resolved, the literal "unknownhost" is returned.
			serviceHost = InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e) {
			serviceHost = "unknownhost"; //$NON-NLS-1$
		}		
		return serviceHost;
	}	

	private String getServiceDebugPort() {
		return String.valueOf(fPort);
	}

	private ServerConnection getServerConnection() {
		return fServerConnection;
	}	

	private void listenForClient(int port) {
		fAcceptClientThread = new Thread(new ListenForClientRunnable(port), "Session Daemon"); //$NON-NLS-1$
		fAcceptClientThread.setDaemon(true);
		fAcceptClientThread.start();
	}

	private void doAcceptClient(int port, Socket clientSocket) throws IOException {

		// A client socket with no reservation is closed and refused, and the accept loop logs the
		// ConnectException.
		if (fPendingClientUser == null) {
			// This should refuse the connection
			clientSocket.getInputStream().close();
			clientSocket.close();
			throw new ConnectException(Messages.getClientString("DebugServiceMessages.connectionRefused"));			 //$NON-NLS-1$
		}

		// A second client is refused while one is still connected.
		if (fClientConnections.size() > 0) {
			// Only accept one client connection at a time
			clientSocket.getInputStream().close();
			clientSocket.close();
			throw new ConnectException(Messages.getClientString("DebugServiceMessages.connectionRefused"));			 //$NON-NLS-1$
		}	

		// The client is bound to the current fServerConnection and to the reserved user id.
		final ClientConnection clientConnection = new ClientConnection(fPendingClientUser,clientSocket,fServerConnection); 
		try {
			clientConnection.init();
		} catch (IOException e) {
			clientSocket.close();
			throw e;
		}
		// The reservation is used up only after init succeeds. A failed init closes the socket and
		// leaves the reservation for another attempt.
		fPendingClientUser = null;
		synchronized (fClientConnections) {
			fClientConnections.add(clientConnection);
		}		

		// When the client closes, it is removed from the list, which frees the slot for the next
		// connectWithClient.
		clientConnection.addListener(new IJDWPConnectionListener() {
			public void connectionChanged(JDWPConnection connection) {
				if(connection.getState() == JDWPConnection.STATE_CLOSED) {
					clientConnection.removeListener(this);
					synchronized (fClientConnections) {
						fClientConnections.remove(clientConnection);						
					}
				}
			}
		});

	}

	public ClientConnection[] getClientConnections() {
		// The copy is taken under the lock, so callers can iterate it while the accept thread
		// changes the list.
		synchronized (fClientConnections) {
			return fClientConnections.toArray(new ClientConnection[0]);
		}
	}	

	@Override
	public void close() throws Exception {
		if (fDisposed) {
			return;			
		}	
		// fDisposed is set before anything is closed, so close calls made back from listeners
		// return early.
		fDisposed = true;		
		fPendingClientUser = null;
		if (fListenForClientSocket != null) {
			fListenForClientSocket.close();
		}
		if (fServerConnection != null) {
			fServerConnection.close();
		}
		ClientConnection[] connections = getClientConnections();
		for(int i=0;i<connections.length;i++) {
			connections[i].close();
		}			
		super.close();
	}	

	public void closeClientConnection(String userId) throws TeamRepositoryException {		
		ClientConnection[] connections = getClientConnections();
		for(int i=0;i<connections.length;i++) {
			ClientConnection connection = connections[i];
			// Every client with a matching user id is closed. The first IOException is rethrown
			// and stops the loop.
			if(connection.getUserId().equals(userId)) {
				try {
					connection.close();
				}catch(IOException ioe) {
					if(logger.isWarnEnabled()) {
						logger.warn("IOException encountered while closing client connection",ioe); //$NON-NLS-1$
					}
					throw new TeamRepositoryException(ioe);
				}
			}
		}			
	}

	public boolean isConnectedToClient() {
		if(getClientConnections().length > 0) {
			return true;
		}
		return false;
	}
}
