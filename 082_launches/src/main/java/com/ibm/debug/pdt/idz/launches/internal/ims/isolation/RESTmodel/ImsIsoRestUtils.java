package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.RESTmodel;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.profile.internal.connection.Connection;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Gives the IMS isolation service of the API server of a debug profile connection, one per
 * connection.
 */
public class ImsIsoRestUtils {

	private static final Map<Connection, ImsIsoRestConnection> fConnections = new WeakHashMap<Connection, ImsIsoRestConnection>();

	private ImsIsoRestUtils() {
	}

	/**
	 * @param connection the API server connection, or null
	 * @param connect whether to connect to the service now (which checks the host's licence)
	 * @return the service of the connection; null for no connection
	 * @throws IMSIsolationException when connecting failed
	 */
	public static IIMSHostConnection getImsIsoRestConnection(Connection connection, boolean connect) throws IMSIsolationException {
		if (connection == null) {
			return null;
		}
		ImsIsoRestConnection rest;
		synchronized (fConnections) {
			rest = fConnections.get(connection);
			if (rest == null) {
				rest = new ImsIsoRestConnection(connection);
				fConnections.put(connection, rest);
			}
		}
		if (connect) {
			rest.connect();
		}
		return rest;
	}

	/** Forgets the service of the connection. */
	public static void removeImsIsoRestConnection(Connection connection) {
		synchronized (fConnections) {
			fConnections.remove(connection);
		}
	}
}
