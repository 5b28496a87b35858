/*
 * Keeps the debug profile Connection objects in step with Remote System Explorer hosts. A single
 * instance, made when the class loads, registers as an RSE model-change listener and imports every
 * DStore-with-SSH connector service found in the physical system registry. For each host,
 * registerConnection creates or updates a Connection: an unconnected host gets a NOT_CONNECTED
 * error, and a connected one gets its port, secure port and context root from the debug
 * subsystem's API server info or from system-property overrides, plus a JWT provider. Model events
 * are handled on a background Job, which then notifies RSEEventListeners on a second Job using a
 * snapshot of the listener list.
 */
package com.ibm.debug.pdt.ui.profile.internal.extensions;

import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;
import com.ibm.debug.pdt.profile.internal.Labels;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.ProfilePlugin;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.connection.IConnectionInfo;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.etools.zseries.util.DStoreWithSSHConnectorService;
import com.ibm.ftt.configurations.store.IJWTProvider;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.core.physicalfactory.PhysicalSystemRegistryFactory;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.rse.debug.subsystems.DebugSubSystem;

import java.util.ArrayList;
import java.util.List;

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

public class DebugProfileRSEUtils implements IDebugProfileConstants, ISystemModelChangeListener {
    /**
     * Eager singleton, so the constructor's listener registration and connection scan run once,
     * the first time the class is used.
     */
    static private final DebugProfileRSEUtils fInstance = new DebugProfileRSEUtils();

    static public DebugProfileRSEUtils getInstance() {
        return fInstance;
    }

    /**
     * The listener is added before existing connections are scanned, then each connector service
     * found by getRSEConnections is registered as a debug connection.
     */
    private DebugProfileRSEUtils() {
        ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
        registry.addSystemModelChangeListener(this);
        // Register existing RSE Connections as debug connections
        List<IConnectorService> rseConnections = getRSEConnections();
        for (IConnectorService c : rseConnections) {
            registerConnection(c);
        }
    }

    /**
     * A null service is ignored, which covers hosts where getConnectorService finds no
     * DebugSubSystem. An unconnected host reuses the Connection stored under its host name, or
     * creates one from a new RSEConnectionInfo, and is marked NOT_CONNECTED with CRRDG9111. A
     * connected host is rebuilt from its debug subsystem, and a JWT provider is attached only when
     * that returns a Connection backed by RSEConnectionInfo.
     */
    private void registerConnection(IConnectorService c) {
        if (c != null) {
            if (!c.isConnected()) {
                Connection connection = ConnectionUtilities.getConnection(c.getHost().getName());
                if (connection == null) {
                    final RSEConnectionInfo info = new RSEConnectionInfo(c);
                    connection = ConnectionUtilities.getConnection(info);
                    connection.setErrorMessage(NLS.bind(ProfileMessages.CRRDG9111, c.getHost().getName()));
                } else {
                    connection.setErrorMessage(NLS.bind(ProfileMessages.CRRDG9111, c.getHost().getName()));
                }
                connection.setErrorState(Connection.ERROR_STATE.NOT_CONNECTED);
            } else {
                final Connection connection = createConnectionFromDebugSubsystem(c);
                if (connection != null) {
                    final IConnectionInfo info = connection.getConnectionInfo();
                    if (info instanceof RSEConnectionInfo) {
                        addJwtProvider((RSEConnectionInfo) info);
                    }
                }

            }
        }
    }

    /**
     * The first subsystem implementing IJWTProvider is used; if none does, the info's provider is
     * left as it was.
     */
    private void addJwtProvider(RSEConnectionInfo conn) {
        ISubSystem[] subsystems = conn.getConnectorService().getSubSystems();
        for (ISubSystem ss : subsystems) {
            if (ss instanceof IJWTProvider) {
                conn.setJwtProvider((IJWTProvider) ss);
                break;
            }
        }
    }

    /**
     * Get a connection by name, optionally forcing a connection end-point to be
     * established.
     *
     * If #forceConnection is set and the known connection is not connected, it
     * will try to connect and return the resulting connection. If connecting
     * fails, the existing connection is returned.
     *
     * @param name
     * @param forceConnection
     * @return
     */
    Connection getConnection(String name, boolean forceConnection) {
        // Returns null for an unknown name. When a forced connect throws, the error is logged and
        // the existing, still unconnected Connection is returned instead.
        Connection connection = ConnectionUtilities.getConnection(name);
        if (forceConnection && connection != null && !connection.isConnected()) {
            try {
                return connect(connection);
            } catch (Exception e) {
                LogUtils.log(e);
            }
        }
        return connection;
    }

    /**
     * Keeps only z/OS system images whose implementation is an ISubSystem backed by
     * DStoreWithSSHConnectorService; every other registry entry is skipped.
     */
    private static List<IConnectorService> getRSEConnections() {
        ArrayList<IConnectorService> connections = new ArrayList<IConnectorService>();
        Object[] systems = PhysicalSystemRegistryFactory.getSingleton().getSystems(2);
        for (Object s : systems) {
            if (s instanceof IZOSSystemImage) {
                Object si = ((IZOSSystemImage) s).getSystemImplementation();
                if (si instanceof ISubSystem && ((ISubSystem) si).getConnectorService() instanceof DStoreWithSSHConnectorService) {
                    connections.add(((ISubSystem) si).getConnectorService());
                }
            }
        }
        return connections;
    }

    /**
     * Returns null for any other connector type, so callers must null-check before reading the
     * password.
     */
    static SystemSignonInformation getSignonInformation(IConnectorService service) {
        if (service instanceof DStoreWithSSHConnectorService) {
            return ((DStoreWithSSHConnectorService) service).getPasswordInformation();
        }
        return null;
    }

    /**
     * Any other connector type reports false, which makes validateServerInfo return CRRDG9109.
     */
    private static boolean supportsPassword(IConnectorService service) {
        if (service instanceof DStoreWithSSHConnectorService) {
            return ((DStoreWithSSHConnectorService) service).supportsPassword();
        }
        return false;
    }

    /**
     * Returns null when the server info is usable, otherwise the message to show. An unparsable
     * port stays -1. The checks run in order and the first failure wins: no usable port at all,
     * empty context root, SSL with no secure port, no password support, then a missing or empty
     * password. For example, port "abc", secure port "8443", context root "/api/v1" on an SSL
     * connection with a stored password yields null. A non-SSL connection with only a secure port
     * is only logged at INFO and still passes.
     */
    private static String validateServerInfo(DebugSubSystem.APIServerInfo serverInfo, IConnectorService c) {

        int port = -1;
        int secureport = -1;
        String contextroot = serverInfo.contextroot;
        try {
            port = Integer.parseInt(serverInfo.port);
        } catch (NumberFormatException e) {
        }
        try {
            secureport = Integer.parseInt(serverInfo.secureport);
        } catch (NumberFormatException e) {
        }
        if (port < 0 && secureport < 0) {
            return ProfileMessages.CRRDG9112;
        }
        if (contextroot == null || contextroot.isEmpty()) {
            return ProfileMessages.CRRDG9112;
        }
        if (c.isUsingSSL() && secureport < 0) {
            return ProfileMessages.CRRDG9107;
        }
        if (!c.isUsingSSL() && port < 0) {
            LogUtils.log(IStatus.INFO, NLS.bind("Debug Profile Service not available:  Remote System Explorer connection {0} is not secured and DPS is only configured for secured connections.", c.getName()));
        }
        if (!supportsPassword(c)) {
            return ProfileMessages.CRRDG9109;
        }
        if ((getSignonInformation(c) == null) || (getSignonInformation(c).getPasswordAsCharArray() == null) || (getSignonInformation(c).getPasswordAsCharArray().length == 0)) {
            return ProfileMessages.CRRDG9110;
        }
        return null;
    }

    /**
     * "ERROR_NOT_CONNECTED" maps to CRRDG9111 naming the connection. Any other code, including
     * null, is embedded as-is in CRRDG9115.
     */
    public static String getErrorMessageForHostErrorCode(String hostErrorCode, String connectionName) {
        if ("ERROR_NOT_CONNECTED".equals(hostErrorCode)) {
            return NLS.bind(ProfileMessages.CRRDG9111, connectionName);
        }
        return NLS.bind(ProfileMessages.CRRDG9115, hostErrorCode);
    }

    /**
     * A connected system whose name matches the connector's host name, ignoring case, is returned
     * at once. Otherwise the last connected system in the array is used. Failing that, and only
     * when connect is true, the last unconnected system is connected and used. Any exception from
     * that connect is swallowed, and null means no address could be found.
     */
    static String getWorkstationIPAddressUsingZOSConnection(boolean connect, IConnectorService connectorService) {
        IZOSSystemImage definedButNotConnectedSystem = null;
        IZOSSystemImage definedConnectedSystem = null;
        IZOSSystemImage[] systems = PBResourceMvsUtils.getAllMVSSubSystems();
        for (int i = 0; i < systems.length; i++) {
            IZOSSystemImage systemImage = systems[i];
            if (systemImage.isConnected() && connectorService.getHostName().equalsIgnoreCase(systemImage.getName())) {
                return PBResourceUtils.getClientIPAddress(systemImage);
            } else if (systemImage.isConnected()) {
                definedConnectedSystem = systemImage;
            } else {
                definedButNotConnectedSystem = systemImage;
            }
        }

        /*
         * Return if there is a connected system
         */
        if (definedConnectedSystem != null) {
            return PBResourceUtils.getClientIPAddress(definedConnectedSystem);
        }

        /*
         * Otherwise, if allowed, try connecting a defined system
         */
        if (connect && definedButNotConnectedSystem != null) {
            try {
                definedButNotConnectedSystem.connect();
                if (definedButNotConnectedSystem.isConnected()) {
                    return PBResourceUtils.getClientIPAddress(definedButNotConnectedSystem);
                }
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Connect the end point for this connection.
     *
     * @param c Connection to connect
     * @return The new connection information, or the given connection if no
     *         other is found
     * @throws Exception
     */
    Connection connect(Connection c) throws Exception {
        // An already connected Connection is returned unchanged. After c.connect(), the Connection
        // that ConnectionUtilities holds for the same RSE info is preferred, falling back to c.
        // The finally block runs on every path, including when connect throws. While profile
        // synchronization is enabled, it blocks on c's monitor until another thread notifies c and
        // c is either disconnected or synchronized.
        try {
            if (c.isConnected()) {
                return c;
            }
            c.connect();
            final IConnectionInfo info = c.getConnectionInfo();
            if (!(info instanceof RSEConnectionInfo)) {
                return c;
            }
            Connection result = ConnectionUtilities.getConnection(info);
            if (result == null) {
                return c;
            }
            return result;
        } finally {
            synchronized (c) {
                while (c.isConnected() && !c.isSynchronized() && LaunchzPICLPreferences.getisSynchronizeProfiles()) {
                    c.wait();
                }
            }
        }
    }

    /*
     * Convert Debug subsystem info into a Debug Connection.
     */
    private Connection createConnectionFromDebugSubsystem(IConnectorService c) {

        // An existing Connection is looked up by the RSE host's name. Every non-null return below
        // either updates that Connection or creates one.
        String name = c.getHost().getName();
        Connection connection = ConnectionUtilities.getConnection(name);

        // The override properties are keyed on the connector's host name, not the RSE host name.
        // For example, overrideDPSconnection.myhost=true with
        // overrideDPSconnectionPort.myhost=8080 gives port 8080, secure port -1 and the default
        // context root "/api/v1". The debug subsystem is never queried or validated on this path,
        // and any previous error is cleared.
        boolean overrideDPSConnection = Boolean.parseBoolean(System.getProperty("overrideDPSconnection." + c.getHostName()));
        if (overrideDPSConnection) {
            final String portOverride = System.getProperty("overrideDPSconnectionPort." + c.getHostName());
            final String secureportOverride = System.getProperty("overrideDPSconnectionSecurePort." + c.getHostName());
            final String contextrootOverride = System.getProperty("overrideDPSconnectionContextRoot." + c.getHostName());
            int port = -1;
            int secureport = -1;
            String contextroot = "/api/v1";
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
            // Emptiness is tested on the trimmed value, but the untrimmed value is stored.
            if (contextrootOverride != null && !contextrootOverride.trim().isEmpty()) {
                contextroot = contextrootOverride;
            }
            ProfilePlugin.getTrace().trace("/rseEvents", "Overriding DPS connection info: [" + port + ", " + secureport + ", " + contextroot + "]");
            if (connection == null) {
                // Not previously known about, create it
                final RSEConnectionInfo info = new RSEConnectionInfo(c);
                connection = ConnectionUtilities.getConnection(info);
            }
            connection.setConnectionInfo(port, secureport, contextroot);
            connection.setErrorState(Connection.ERROR_STATE.NONE);
            connection.setErrorMessage(null);

            return connection;
        }

        // Only the first DebugSubSystem is examined, since every branch inside returns. With no
        // DebugSubSystem, null is returned and no Connection is created or changed.
        for (ISubSystem ss : c.getSubSystems()) {

            if (ss instanceof DebugSubSystem) {
                DebugSubSystem dss = (DebugSubSystem) ss;
                if (dss.supportsCommand("C_GET_API_SERVER_INFO")) {
                    try {
                        DebugSubSystem.APIServerInfo serverInfo = dss.getAPIServerInfo();
                        // The ports are parsed again below using the same rules, so a value
                        // validation accepted as -1 is stored as -1.
                        String errorMessage = validateServerInfo(serverInfo, c);
                        if (errorMessage == null) {
                            // Identified data for connection - store it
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
                            if (connection == null) {
                                // Not previously known about, create it
                                final RSEConnectionInfo info = new RSEConnectionInfo(c);
                                connection = ConnectionUtilities.getConnection(info);
                            }
                            connection.setConnectionInfo(port, secureport, serverInfo.contextroot);
                            connection.setErrorState(Connection.ERROR_STATE.NONE);
                            // errorMessage is null on this branch, so any previous message is
                            // cleared.
                            connection.setErrorMessage(errorMessage);
                        } else {
                            // Don't know about DPS - record why
                            if (connection == null) {
                                // Not previously known about, create it
                                final RSEConnectionInfo info = new RSEConnectionInfo(c);
                                connection = ConnectionUtilities.getConnection(info);
                            }
                            // A validation failure records CLIENT_ERROR but leaves the previously
                            // stored port and context root untouched.
                            connection.setErrorMessage(errorMessage);
                            connection.setErrorState(Connection.ERROR_STATE.CLIENT_ERROR);
                        }
                        return connection;
                    } catch (DebugSubSystem.ServerInfoException e) {
                        // A host-side failure is turned into a message through
                        // getErrorMessageForHostErrorCode and recorded as HOST_ERROR.
                        String errorMessage = getErrorMessageForHostErrorCode(e.getErrorID(), name);
                        if (connection == null) {
                            // Not previously known about, create it
                            final RSEConnectionInfo info = new RSEConnectionInfo(c);
                            connection = ConnectionUtilities.getConnection(info);
                        }
                        connection.setErrorMessage(errorMessage);
                        connection.setErrorState(Connection.ERROR_STATE.HOST_ERROR);
                        return connection;
                    }
                } else {
                    // A host that does not support C_GET_API_SERVER_INFO is marked BACK_LEVEL with
                    // CRRDG9119.
                    if (connection == null) {
                        // Not previously known about, create it
                        final RSEConnectionInfo info = new RSEConnectionInfo(c);
                        connection = ConnectionUtilities.getConnection(info);
                    }
                    connection.setErrorMessage(ProfileMessages.CRRDG9119);
                    connection.setErrorState(Connection.ERROR_STATE.BACK_LEVEL);
                    return connection;
                }
            }

        }
        return null;
    }

    @Override
    public void systemModelResourceChanged(final ISystemModelChangeEvent event) {
        // The work runs on a Job rather than on the thread delivering the RSE event, so
        // registration and lookups do not block RSE.
        Job j = new Job(Labels.JOB_UPDATE_STATUS) {
            protected IStatus run(IProgressMonitor pm) {
                if (event.getResource() instanceof Host) {
                    // host added
                    if (event.getEventType() == 1) {
                        registerConnection(getConnectorService((Host) event.getResource()));
                        // When the new host has no DebugSubSystem, registration does nothing and
                        // the lookup may be null. fireRSEEvent then skips tracing but still
                        // notifies listeners with a null source.
                        fireRSEEvent(getConnection(((Host) event.getResource()).getName(), false), 0);
                    }
                    // host removed
                    if (event.getEventType() == 2) {
                        Connection c = ConnectionUtilities.getConnection(((Host) event.getResource()).getName(), false);
                        if (c != null) {
                            ConnectionUtilities.removeConnection(c);
                            fireRSEEvent(c, 1);
                        }
                    }
                    // host renamed
                    if (event.getEventType() == 8) {
                        // The old entry is removed by its old name. No Connection is created for
                        // the new name here, so the event's source is whatever is already stored
                        // under the new name, possibly null.
                        Connection c = ConnectionUtilities.getConnection(event.getOldName(), false);
                        if (c != null) {
                            ConnectionUtilities.removeConnection(event.getOldName());
                        }
                        fireRSEEvent(getConnection(((Host) event.getResource()).getName(), false), 2, event.getOldName());
                    }
                }
                if (event.getResource() instanceof DebugSubSystem) {
                    // debug subsystem event 4 (SYSTEM_RESOURCE_CHANGED) is reported as login
                    if (event.getEventType() == 4) {
                        // Both login and logout re-run registerConnection, which rebuilds state
                        // from the connector's current connected flag before listeners are told.
                        registerConnection(((DebugSubSystem) event.getResource()).getConnectorService());
                        fireRSEEvent(getConnection(((DebugSubSystem) event.getResource()).getHost().getName(), false), 3);
                    }
                    // debug subsystem event 16 (SYSTEM_RESOURCE_REORDERED) is reported as logout
                    if (event.getEventType() == 16) {
                        registerConnection(((DebugSubSystem) event.getResource()).getConnectorService());
                        fireRSEEvent(getConnection(((DebugSubSystem) event.getResource()).getHost().getName(), false), 4);
                    }
                }
                return Status.OK_STATUS;
            }
        };
        j.schedule();
    }

    private IConnectorService getConnectorService(Host host) {
        for (ISubSystem ss : host.getSubSystems()) {
            if (ss instanceof DebugSubSystem) {
                return ((DebugSubSystem) ss).getConnectorService();
            }
        }
        return null;
    }

    // Listener list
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

    void fireRSEEvent(Connection source, int eventType) {
        synchronized (fListeners) {
            // Re-entering the fListeners monitor is harmless because Java monitors are reentrant.
            fireRSEEvent(source, eventType, null);
        }
    }

    void fireRSEEvent(Connection source, int eventType, String oldName) {
        synchronized (fListeners) {
            if (source != null) {
                // eventType must be a valid index into RSEEventListener.eventNames whenever source
                // is non-null, or the array lookup throws before any listener is notified.
                String logmsg = "RSEEventListener: " + RSEEventListener.eventNames[eventType] + "  " + source.getConnectionName() + (oldName != null ? "  (oldname: " + oldName + ")" : "") + System.lineSeparator() + getConnectionSummary();
                ProfilePlugin.getTrace().trace("/rseEvents", logmsg);
            }
            // The snapshot means listeners added or removed after this point do not affect this
            // round, and handlers run on a Job without holding the list lock.
            final RSEEventListener[] listeners = fListeners.toArray(new RSEEventListener[0]);
            Job j = new Job(Labels.JOB_NOTIFY_RSE) {
                @Override
                protected IStatus run(IProgressMonitor pm) {
                    ProfilePlugin.getTrace().trace("/rseEvents", "Number of RSE Listeners:" + listeners.length);
                    for (RSEEventListener l : listeners) {
                        // Each listener's exception is logged individually, so one failing handler
                        // does not stop the rest from being notified.
                        try {
                            ProfilePlugin.getTrace().trace("/rseEvents", "Listener about to be notified:" + l);
                            l.handleEvent(source, eventType, oldName);
                        } catch (Exception e) {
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
     * Each connection's toString is prefixed with a tab with no separator between entries; used
     * only for the trace message.
     */
    private String getConnectionSummary() {
        StringBuilder sb = new StringBuilder();
        for (Connection c : ConnectionUtilities.getConnections()) {
            sb.append("\t").append(c.toString());
        }
        return sb.toString();
    }
}
