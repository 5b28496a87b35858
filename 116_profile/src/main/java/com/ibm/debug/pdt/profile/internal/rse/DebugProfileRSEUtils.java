package com.ibm.debug.pdt.profile.internal.rse;

import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;
import com.ibm.debug.pdt.profile.internal.Labels;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.ProfilePlugin;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.etools.zseries.util.DStoreWithSSHConnectorService;
import com.ibm.ftt.configurations.store.IJWTProvider;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.core.physicalfactory.PhysicalSystemRegistryFactory;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.rse.debug.subsystems.DebugSubSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeEvent;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * Manage the connections to z/OS that have a Debug Profile SSH subsystem.
 */
public class DebugProfileRSEUtils implements IDebugProfileConstants, ISystemModelChangeListener {
	/**
	 * Matches exactly one lowercase ASCII letter. uppercaseUserID tests each character against it.
	 */
	private static final String UPPERCASE_LETTERS = "[a-z]";	//$NON-NLS-1$
		
	public static DebugProfileRSEUtils getInstance() {
		return fInstance;
	}
	
	private DebugProfileRSEUtils() {
		// Register with RSE to receive model changes events
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		// The listener is registered before the existing connections are loaded. Events that
		// arrive meanwhile are handled on a Job, not inline.
		registry.addSystemModelChangeListener(this);

		// Get connections and add them to the map
		List<IConnectorService> rseConnections = getRSEConnections();
		for (IConnectorService c : rseConnections) {
			registerConnection(c);
		}
	}
	
	/**
	 * Instance field initializers run inside this constructor call, so fConnections and fListeners
	 * exist before the constructor body registers connections.
	 */
	private static DebugProfileRSEUtils fInstance = new DebugProfileRSEUtils();
	private Map<String, Connection> fConnections = Collections.synchronizedMap(new HashMap<String,Connection>());
	
	/**
	 * Null comes from hosts without a Debug subsystem, and such hosts are ignored.
	 */
	private void registerConnection(IConnectorService c) {
		if (c == null) return;
		
		// The disconnected state is recorded under the host name, so the entry keeps its identity
		// across reconnects.
		if (!c.isConnected()) {
			// Connection is not available.  Add "dummy" connection with error
			Connection connection = fConnections.get(c.getHost().getName());
			if (connection == null) {
				// Default message if connection is not established
				connection = new Connection(c, NLS.bind(ProfileMessages.CRRDG9111, c.getHost().getName()));
			}
			else {
				connection.setErrorMessage(NLS.bind(ProfileMessages.CRRDG9111, c.getHost().getName()));
			}
			connection.setErrorState(Connection.ERROR_STATE.NOT_CONNECTED);
			addConnection(connection);
		} 
		else {
			// Connection is already available, get connection info from the Debug Profile subsystem
			Connection conn = createConnectionFromDebugSubsystem(c);
			if (conn != null) {
				addJwtProvider(conn);
			}
		}
	}

	/**
	 * Find the JWT provider associated with this SSHConnectService, and add it to the debug profile connection
	 * @param conn the connection to add JWT provider to
	 */
	private void addJwtProvider(Connection conn) {

	    ISubSystem[] subsystems = conn.getConnectorService().getSubSystems();

	    // If several subsystems provide JWTs, the last one found wins.
	    for (ISubSystem ss : subsystems) {
	        if (ss instanceof IJWTProvider) {
	            IJWTProvider jwt = (IJWTProvider)ss;
	            conn.setJwtProvider(jwt);

	        }
	    }

    }

	public Collection<Connection> getConnections() {
		// This is a live view of the synchronized map, not a copy.
		return fConnections.values();
	}
	
	public void addConnection(Connection c) {
		fConnections.put(c.getConnectionName(), c);
	}

	public Connection getConnection(String name, boolean forceConnection) {
		Connection connection = fConnections.get(name);
		// Only known, disconnected entries are connected. If connecting fails, the error is logged
		// and the old disconnected entry is returned rather than thrown.
		if (forceConnection && connection != null && !connection.isConnected()) {
			try {
				Connection newConnection = connect(connection);
				return newConnection;
			} catch (Exception e) {
				LogUtils.log(e);
				return connection;
			}
		}
		else return connection;
	}
	
	private static List<IConnectorService> getRSEConnections() {
		ArrayList<IConnectorService> connections = new ArrayList<IConnectorService>();
		// Category 2: mainframe systems
		Object[] systems = PhysicalSystemRegistryFactory.getSingleton().getSystems(2);
		for (Object s : systems) {
			if (s instanceof IZOSSystemImage) {
				Object si = ((IZOSSystemImage) s).getSystemImplementation();
				if (si instanceof ISubSystem) {
					if (((ISubSystem) si).getConnectorService() instanceof DStoreWithSSHConnectorService) {
						connections.add(((ISubSystem) si).getConnectorService());
					}
				}
			}
		}
		return connections;
	}
	
	/**
	 * @param service
	 * @return returns the DStoreWithSSHConnectorService's SystemSignonInformation 
	 */
	static SystemSignonInformation getSignonInformation(IConnectorService service) {
		if (service instanceof DStoreWithSSHConnectorService) {
			return ((DStoreWithSSHConnectorService)service).getPasswordInformation();
		}
		else {
			return null;
		}
	}

	/**
	 * @param service
	 * @return true if this connection uses userid/password signon
	 */
	private static boolean supportsPassword(IConnectorService service) {
		if (service instanceof DStoreWithSSHConnectorService) {
			return ((DStoreWithSSHConnectorService)service).supportsPassword();
		}
		else {
			return false;
		}
	}

	/**
	 * Validates the given serverInfo
	 * @param serverInfo
	 * @param c
	 * @return an error message on failure
	 */
	public static String validateServerInfo(DebugSubSystem.APIServerInfo serverInfo, IConnectorService c) {
		// -1 means missing. Unparsable strings and negative numbers both count as missing, so port
		// "x" with secureport "8443" passes this check, but both unparsable fails.
		int port = -1;
		int secureport = -1;
		String contextroot = serverInfo.contextroot;

		try {
			port = Integer.parseInt(serverInfo.port);
		} catch (NumberFormatException e) {
			// Must look at secureport
		}
		try {
			secureport = Integer.parseInt(serverInfo.secureport);
		} catch (NumberFormatException e) {
			// Must look at port
		}
		if (port < 0 && secureport < 0) {
			return ProfileMessages.CRRDG9112;
		}
		
		// Back level check ... need contextroot
		if (contextroot == null || contextroot.isEmpty()) {
			return ProfileMessages.CRRDG9112;
		}
		
		// Need a secure port if using SSL
		if (c.isUsingSSL() && secureport < 0) {
			return ProfileMessages.CRRDG9107;
		}
		
		// If not using SSL but only the secure port is available, log it
		if (!c.isUsingSSL() && port < 0) {
			LogUtils.log(IStatus.INFO, NLS.bind("Debug Profile Service not available:  Remote System Explorer connection {0} is not secured and DPS is only configured for secured connections.", c.getName()));			//$NON-NLS-1$
		}
		
		// Password signon is required
		if (!supportsPassword(c)) {
			return ProfileMessages.CRRDG9109;
		}
		// Both a null signon record and an empty password count as no password.
		if (getSignonInformation(c) == null || 
					getSignonInformation(c).getPassword() == null || 
					getSignonInformation(c).getPassword().isEmpty()) {
			return ProfileMessages.CRRDG9110;
		}
		// And finally...
		return null;
	}
	
	public static String getErrorMessageForHostErrorCode(String hostErrorCode, String connectionName) {
		if ("ERROR_NOT_CONNECTED".equals(hostErrorCode)) { //$NON-NLS-1$
			return NLS.bind(ProfileMessages.CRRDG9111, connectionName);
		}
		else {
			// Unknown host codes are shown in the message itself.
			return NLS.bind(ProfileMessages.CRRDG9115, hostErrorCode);
		}
	}

	/**
	 * Returns the IP address used to access this system.
	 * @param connect if true, connect z/OS if not already connected
	 * @param connectorService the connectorService
	 * @return the ip address or null if it cannot be determined
	 */
	static String getWorkstationIPAddressUsingZOSConnection(boolean connect, IConnectorService connectorService) {

		IZOSSystemImage definedButNotConnectedSystem = null;
		IZOSSystemImage definedConnectedSystem = null;
		// See if we already have a connection to z/OS
		IZOSSystemImage[] systems = PBResourceMvsUtils.getAllMVSSubSystems();
		for (int i = 0; i < systems.length; i++) {
			IZOSSystemImage systemImage = systems[i];
			// A system whose name matches the host name, ignoring case, is preferred. Otherwise
			// the IP comes from the last connected system in the list, whichever host that is.
			if (systemImage.isConnected() && connectorService.getHostName().equalsIgnoreCase(systemImage.getName())) {
				return PBResourceUtils.getClientIPAddress(systemImage);
			}
			if (systemImage.isConnected()) {
				definedConnectedSystem = systemImage;
			} else {
				definedButNotConnectedSystem = systemImage;
			}
		}

		if (definedConnectedSystem != null) {
			return PBResourceUtils.getClientIPAddress(definedConnectedSystem);
		}
		// Only the last defined, unconnected system is tried, and a failure to connect yields
		// null.
		if (connect && (definedButNotConnectedSystem != null)) {
			try {
				definedButNotConnectedSystem.connect();
				if (definedButNotConnectedSystem.isConnected()) {
					return PBResourceUtils.getClientIPAddress(definedButNotConnectedSystem);
				} else {
					return null;
				}
			} catch (Exception e) {
				// if we can't connect then just return null
			}
		}

		return null;
	}

	/**
	 * Connect and return the resulting Connection.
	 */
	private Connection connect(Connection c) throws Exception {
		try {
			if (c.isConnected()) {
				return c;
			}
			c.connect();
			// The map entry for this host is returned rather than c, because registerConnection
			// may have stored the connection info there. If no entry is registered under the alias
			// name, c itself is returned.
			Connection result = getConnection(c.connectorService.getHost().getAliasName(), false);
			if (result == null)
				return c;
			else
				return result;
		}
		finally {
			// Runs even when connect() throws. While profile synchronization is enabled, this
			// blocks on c's monitor until c reports it is synchronized or disconnected. Whatever
			// changes those states must call notify on the same Connection object, or this caller
			// waits forever.
			synchronized (c) {
				while (c.isConnected() && !c.isSynchronized() && LaunchzPICLPreferences.getisSynchronizeProfiles()) {
					c.wait();
				}
			}
		}
	}

	/**
	 * Create a connection object using info from the DebugSubSystem.
	 * Assumes RSE is already connected.
	 * @param c the connectorService with the Debug subsystem.
	 * @return the Connection object
	 */
	private Connection createConnectionFromDebugSubsystem(IConnectorService c) {
		
		String name = c.getHost().getName();
		Connection connection = fConnections.get(name);
		
		// Allow connection parameters to be over-ridden by system property
		boolean overrideDPSConnection = Boolean.parseBoolean(System.getProperty("overrideDPSconnection." + c.getHostName())); //$NON-NLS-1$
		if (overrideDPSConnection) {
			String portOverride = System.getProperty("overrideDPSconnectionPort." + c.getHostName()); //$NON-NLS-1$
			String secureportOverride = System.getProperty("overrideDPSconnectionSecurePort." + c.getHostName()); //$NON-NLS-1$
			String contextrootOverride = System.getProperty("overrideDPSconnectionContextRoot." + c.getHostName()); //$NON-NLS-1$
			int port = -1;
			int secureport = -1;
			// Default used when no context root override is given. Override ports that are missing
			// or unparsable stay -1.
			String contextroot = "/api/v1"; //$NON-NLS-1$
			if (portOverride != null && !portOverride.trim().isEmpty()) {
				try {
					port = Integer.parseInt(portOverride.trim());
				} catch (NumberFormatException e) {
				}
			}
			if (secureportOverride != null && !secureportOverride.trim().isEmpty()) {
				try {
					secureport = Integer.parseInt(secureportOverride.trim());
				} catch (NumberFormatException e) {
				}
			}
			if (contextrootOverride != null && !contextrootOverride.trim().isEmpty()) {
				contextroot = contextrootOverride;
			}
			ProfilePlugin.fTrace.trace("/rseEvents", "Overriding DPS connection info: [" + port + ", " + secureport + ", " + contextroot + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			if (connection == null) {
				connection = new Connection(c, port, secureport, contextroot);
			}
			else {
				connection.setConnectionInfo(port, secureport, contextroot);
			}
			// A successful override clears any earlier error left on a reused entry.
			connection.setErrorState(Connection.ERROR_STATE.NONE);
			connection.setErrorMessage(null);
			addConnection(connection);
			return connection;
		}
		

		ISubSystem[] subSystems = c.getSubSystems();
		// Only the first DebugSubSystem is examined, because every branch below returns. Null is
		// returned when the service has none.
		for (ISubSystem ss : subSystems) {
			if (ss instanceof DebugSubSystem) {
				DebugSubSystem dss = (DebugSubSystem) ss;
				// A Debug subsystem without this command is recorded as BACK_LEVEL rather than
				// queried.
				if (dss.supportsCommand("C_GET_API_SERVER_INFO")) { //$NON-NLS-1$
					// Got the Debug subsystem.  Get the port information
					try {
						DebugSubSystem.APIServerInfo serverInfo = dss.getAPIServerInfo();
						String errorMessage = validateServerInfo(serverInfo, c);
						if (errorMessage == null) {
							int port = -1;
							int secureport = -1;
							
							try {
								port = Integer.parseInt(serverInfo.port);
							} catch (NumberFormatException e) {
							}
							try {
								secureport = Integer.parseInt(serverInfo.secureport);
							} catch (NumberFormatException e) {
							}
							// An existing entry is updated in place, so listeners already holding
							// this Connection see the new info.
							if (connection == null) {
								connection = new Connection(c, port, secureport, serverInfo.contextroot);
							}
							else {
								connection.setConnectionInfo(port, secureport, serverInfo.contextroot);
							}
							connection.setErrorState(Connection.ERROR_STATE.NONE);
							// errorMessage is null here, so any earlier message is cleared.
							connection.setErrorMessage(errorMessage);
							addConnection(connection);
						} else {
							// Could not open connection.  Add connection info as dummy (so we can later disable Debug for that connection)
							if (connection == null) {
								connection = new Connection(c, errorMessage);
							} else {
								connection.setErrorMessage(errorMessage);
							}
							connection.setErrorState(Connection.ERROR_STATE.CLIENT_ERROR);
							addConnection(connection);
						}
						return connection;
					} catch (DebugSubSystem.ServerInfoException e) {
						// Debug subsystem is available, but cannot connect to Debug Profile.
						String errorMessage = getErrorMessageForHostErrorCode(e.getErrorID(), name);
						if (connection == null) {
							connection = new Connection(c, errorMessage);
						} else {
							connection.setErrorMessage(errorMessage);
						}
						connection.setErrorState(Connection.ERROR_STATE.HOST_ERROR);
						addConnection(connection);
						return connection;
					}
				} 

				else {
					// Backlevel
					if (connection == null) {
						connection = new Connection(c, ProfileMessages.CRRDG9119);
					}
					else {
						connection.setErrorMessage(ProfileMessages.CRRDG9119);
					}
					connection.setErrorState(Connection.ERROR_STATE.BACK_LEVEL);
					addConnection(connection);
					return connection;
				}
			}
		}
		return null;
	}

	@Override
	public void systemModelResourceChanged(final ISystemModelChangeEvent event) {
		// Handle the event in a job, outside of the RSE notification handling code
		Job j = new Job(Labels.JOB_UPDATE_STATUS) {

			@Override
			protected IStatus run(IProgressMonitor pm) {
				// Numeric event types are used as literals: 1 add, 2 remove, 8 rename for hosts; 4
				// and 16 on a DebugSubSystem are reported as login and logout.
				if (event.getResource() instanceof Host) {
					// Resource added
					if (event.getEventType() == 1) {
						registerConnection(getConnectorService((Host) event.getResource()));
						// The event is fired even if no connection was registered, so listeners
						// may receive a null source.
						fireRSEEvent(getConnection(((Host) event.getResource()).getName(), false), RSEEventListener.CONNECTION_CREATE);
					}
					// Resource removed
					if (event.getEventType() == 2) {
						Connection c = getConnection(((Host) event.getResource()).getName(), false);
						if (c != null) {
							removeConnection(c);
							fireRSEEvent(c, RSEEventListener.CONNECTION_DELETE);
						}
					}
					// Resource renamed
					if (event.getEventType() == 8) {
						// Re-register a connection known under the old name, otherwise use the one under the new name
						Connection c = getConnection(event.getOldName(), false);
						if (c != null) {
							removeConnection(event.getOldName());
						}
						else {
							c = getConnection(((Host) event.getResource()).getName(), false);
						}
						if (c != null) {
							addConnection(c);
						}
						fireRSEEvent(getConnection(((Host) event.getResource()).getName(), false), RSEEventListener.CONNECTION_RENAME, event.getOldName());
					}
				}
				if (event.getResource() instanceof DebugSubSystem) {
					if (event.getEventType() == 4) {
						registerConnection(((DebugSubSystem) event.getResource()).getConnectorService());
						fireRSEEvent(getConnection(((DebugSubSystem) event.getResource()).getHost().getName(), false), RSEEventListener.CONNECTION_LOGIN);
					}
					if (event.getEventType() == 16) {
						registerConnection(((DebugSubSystem) event.getResource()).getConnectorService());
						fireRSEEvent(getConnection(((DebugSubSystem) event.getResource()).getHost().getName(), false), RSEEventListener.CONNECTION_LOGOUT);
					}
				}
				return Status.OK_STATUS;
			}
		};
		j.schedule();
	}

	private void removeConnection(Connection c) {
		removeConnection(c.getConnectionName());
	}

	private void removeConnection(String connectionName) {
		fConnections.remove(connectionName);
	}

	private IConnectorService getConnectorService(Host host) {
		ISubSystem[] subSystems = host.getSubSystems();
		for (ISubSystem ss : subSystems) {
			if (ss instanceof DebugSubSystem) {
				return ((DebugSubSystem) ss).getConnectorService();
			}
		}
		// Host does not have Debug subsystem
		return null;
	}
	
	/**
	 * Abstract class to define an RSE connection Event Listener
	 */
	public static abstract class RSEEventListener {
		/**
		 * eventNames is indexed by these constants, so they must stay 0 to 4 and in the same
		 * order.
		 */
		public int type;
		
		public static final int CONNECTION_CREATE = 0;
		public static final int CONNECTION_DELETE = 1;
		public static final int CONNECTION_RENAME = 2;
		public static final int CONNECTION_LOGIN = 3;
		public static final int CONNECTION_LOGOUT = 4;
		public static final String eventNames[] = { "CONNECTION_CREATE", "CONNECTION_DELETE", "CONNECTION_RENAME", "CONNECTION_LOGIN", "CONNECTION_LOGOUT"	}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

		public abstract void handleEvent(Connection connection, int eventType, String oldName);
	}
	
	private ArrayList<RSEEventListener> fListeners = new ArrayList<RSEEventListener>();
	
	public void addRSEEventListener(RSEEventListener l) {
		synchronized (fListeners) {
			fListeners.add(l);
		}
	}
	
	public void removeRSEEventListener(RSEEventListener l) {
		synchronized (fListeners) {
			fListeners.remove(l);
		}
	}
	
	public void fireRSEEvent(Connection source, int eventType) {
		// Re-entering the same monitor in the three-argument overload is allowed because Java
		// locks are reentrant.
		synchronized (fListeners) {
			// Just pass through
			fireRSEEvent(source, eventType, null);
		}
	}

	public void fireRSEEvent(final Connection source, final int eventType, final String oldName) {
		synchronized (fListeners) {
			if (source != null) {
				// eventType indexes eventNames, so values outside 0 to 4 throw here whenever
				// source is non-null.
				String logmsg = "RSEEventListener: " + RSEEventListener.eventNames[eventType] + "  " + source.getConnectionName() + ((oldName != null) ? "  (oldname: " + oldName + ")" : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						+ System.lineSeparator() + getConnectionSummary();
				ProfilePlugin.fTrace.trace("/rseEvents", logmsg); //$NON-NLS-1$
			}
			
			// Listeners are copied into an array so that adding or removing one during
			// notification does not affect this round.
			final RSEEventListener[] listeners = fListeners.toArray(new RSEEventListener[0]);
			Job j = new Job(Labels.JOB_NOTIFY_RSE) {

				@Override
				protected IStatus run(IProgressMonitor pm) {
					ProfilePlugin.fTrace.trace("/rseEvents", "Number of RSE Listeners:" + listeners.length); //$NON-NLS-1$ //$NON-NLS-2$
					for (RSEEventListener l : listeners) {
						// Each listener is isolated, so an exception from one is logged and the
						// rest are still notified.
						try {
							ProfilePlugin.fTrace.trace("/rseEvents", "Listener about to be notified:" + l); //$NON-NLS-1$ //$NON-NLS-2$
							l.handleEvent(source, eventType, oldName);
						}
						catch (Exception e) {
							LogUtils.log(e);
						}
					}
					return Status.OK_STATUS;
				}
			};
			j.schedule();
		}
	}

	/**
	 * @return summary of the connections known to the DebugProfileRSEUtils model
	 */
	@SuppressWarnings("nls")
	private String getConnectionSummary() {
		StringBuilder sb = new StringBuilder();
		synchronized (fConnections) {
			for (Connection c : getConnections()) {
				// Each entry is prefixed with a tab, and nothing is appended between entries.
				sb.append("\t").append(c.toString());
			}
		}
		return sb.toString();
	}
	
	/**
	 * @return true if one or more known connections are not connected
	 */
	public boolean hasDisconnectedConnection() {
		// Returns false when there are no connections.
		boolean result = false ;
		synchronized (fConnections) {
			for (Connection conn: getConnections()) {
				result = ! conn.isConnected() ;
				if( result ) {
					break ;
				}
			}
		}
		return result ;
	}

	/**
	 * @return true if we have at least one connection
	 */
	public boolean hasConnectionAvailable() {
		return !getConnections().isEmpty() ;
	}
	
	/**
	 * Converts the lowercase letters a-z in the user ID to uppercase.
	 */
	public static String uppercaseUserID(String user) { 
		// Null is treated as empty, so the result is "". For example, "ab1c" becomes "AB1C", and
		// characters outside a to z are left unchanged.
		StringBuilder sb = new StringBuilder((user == null)?"":user) ; //$NON-NLS-1$
		for(int i = 0 ; i < sb.length() ; i++) {
		  if(String.valueOf(sb.charAt(i)).matches(UPPERCASE_LETTERS)) { 
		    sb.replace(i,i+1, new StringBuilder(String.valueOf(sb.charAt(i))).toString().toUpperCase(Locale.ROOT));
		  }
		}
		return sb.toString() ;
	}

}
