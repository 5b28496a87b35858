package com.ibm.debug.pdt.idz.launches.ims.isolation.utils;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.internal.IMSIsolationActivator;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.RESTmodel.ImsIsoRestUtils;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model.IMSHostConnection;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * Gives the IMS host connections: over the IMS isolation server of a z/OS system (by system, port
 * and code page), or over the IMS isolation service of a debug profile connection's API server.
 * One connection is kept per system (the system image itself), port and code page.
 */
public class IMSHostFactory {

	private static final Map<List<Object>, IIMSHostConnection> fHostConnections = new HashMap<List<Object>, IIMSHostConnection>();

	private IMSHostFactory() {
	}

	/**
	 * @return the connection kept for the system, port and code page; a new one when there is none
	 *         or the port or code page changed
	 */
	public static synchronized IIMSHostConnection getOrCreateIMSHostConnection(IZOSSystemImage system, int port, String codePage) {
		if (system == null) {
			return null;
		}
		// the system itself: a connection made anew (of the same name) is another system, which a Connect made
		// before it existed must not stand for
		List<Object> key = Arrays.asList(system, port, codePage);
		IIMSHostConnection connection = fHostConnections.get(key);
		if (connection == null) {
			connection = new IMSHostConnection(system, port, codePage);
			fHostConnections.put(key, connection);
		}
		return connection;
	}

	/**
	 * @return the IMS isolation service of the API server connection, or null when there is no
	 *         connection
	 */
	public static IIMSHostConnection createIMSHostConnection(Connection connection) {
		try {
			return ImsIsoRestUtils.getImsIsoRestConnection(connection, false);
		} catch (IMSIsolationException e) {
			IMSIsolationActivator.log(IStatus.ERROR, e.getMessage());
			return null;
		}
	}

	/** Forgets the IMS isolation service of the API server connection. */
	public static void removeIMSHostConnection(Connection connection) {
		ImsIsoRestUtils.removeImsIsoRestConnection(connection);
	}
}
