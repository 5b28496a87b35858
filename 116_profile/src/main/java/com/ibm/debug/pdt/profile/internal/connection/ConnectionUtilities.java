package com.ibm.debug.pdt.profile.internal.connection;

import com.ibm.debug.pdt.profile.internal.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Keeps the known connections by name (names compare without case) and gets new ones from the
 * connection provider that is installed through the extension point.
 */
public class ConnectionUtilities {

	public static final String CONNECTION_PROVIDER_EXTENSION_POINT = "com.ibm.debug.pdt.profile.eclipse.connectionProvider"; //$NON-NLS-1$

	private static final Map<String, Connection> fConnections = new TreeMap<String, Connection>(String.CASE_INSENSITIVE_ORDER);

	private static IConnectionProvider fProvider = null;

	private ConnectionUtilities() {
	}

	/**
	 * Gets the connection provider. It is loaded from the extension point on first use; while none
	 * has loaded, every call searches the extension registry again.
	 *
	 * @return the connection provider, or null if none is installed
	 */
	public synchronized static IConnectionProvider getConnectionProvider() {
		if (fProvider == null && Platform.getExtensionRegistry() != null) {
			IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(CONNECTION_PROVIDER_EXTENSION_POINT);
			if (extensionPoint != null) {
				for (IConfigurationElement config : extensionPoint.getConfigurationElements()) {
					try {
						fProvider = (IConnectionProvider)config.createExecutableExtension("class"); //$NON-NLS-1$
					} catch (CoreException | ClassCastException e) {
						LogUtils.log(e);
					}
				}
			}
		}
		return fProvider;
	}

	/**
	 * Sets the connection provider, replacing the one from the extension point
	 */
	public synchronized static void setConnectionProvider(IConnectionProvider provider) {
		fProvider = provider;
	}

	/**
	 * Gets the known connection with the given name.
	 *
	 * @return the connection, or null if no connection of that name is known
	 */
	public synchronized static Connection getConnection(String name) {
		if (name == null) {
			return null;
		}
		return fConnections.get(name);
	}

	/**
	 * Gets the connection for the given connection info, creating and keeping a new one when none
	 * of that name is known yet.
	 */
	public synchronized static Connection getConnection(IConnectionInfo info) {
		if (info == null || info.getConnectionName() == null) {
			return null;
		}
		Connection connection = fConnections.get(info.getConnectionName());
		if (connection == null) {
			connection = new Connection(info);
			fConnections.put(info.getConnectionName(), connection);
		}
		return connection;
	}

	/**
	 * Gets the connection with the given name. An unknown name is asked of the connection
	 * provider. With forceConnect, a connection that is not connected is connected through the
	 * provider; if that fails, the connection is returned still disconnected.
	 *
	 * @return the connection, or null if neither the known connections nor the provider have one
	 *         of that name
	 */
	public static Connection getConnection(String name, boolean forceConnect) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		Connection connection = getConnection(name);
		IConnectionProvider provider = getConnectionProvider();
		if (connection == null && provider != null) {
			connection = getConnection(provider.getConnectionInfo(name, forceConnect));
		}
		if (forceConnect && connection != null && !connection.isConnected() && provider != null) {
			Connection connected = provider.connect(connection);
			if (connected != null) {
				connection = connected;
			}
		}
		return connection;
	}

	/**
	 * @return a copy of the known connections
	 */
	public synchronized static Collection<Connection> getConnections() {
		return new ArrayList<Connection>(fConnections.values());
	}

	public synchronized static void removeConnection(Connection connection) {
		if (connection != null) {
			fConnections.values().remove(connection);
		}
	}

	public synchronized static void removeConnection(String name) {
		if (name != null) {
			fConnections.remove(name);
		}
	}

	/**
	 * @return true if a known connection is not connected
	 */
	public synchronized static boolean hasDisconnectedConnection() {
		for (Connection c : fConnections.values()) {
			if (!c.isConnected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true if a known connection is connected and has no error
	 */
	public synchronized static boolean hasConnectionAvailable() {
		for (Connection c : fConnections.values()) {
			if (c.isConnected() && c.getErrorMessage() == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Upper-cases the letters a to z of a user ID; other characters are left unchanged. Null is
	 * treated as empty, so the result is "". For example, "ab1c" becomes "AB1C".
	 */
	public static String uppercaseUserID(String user) {
		StringBuilder sb = new StringBuilder((user == null) ? "" : user); //$NON-NLS-1$
		for (int i = 0; i < sb.length(); i++) {
			char c = sb.charAt(i);
			if (c >= 'a' && c <= 'z') {
				sb.setCharAt(i, String.valueOf(c).toUpperCase(Locale.ENGLISH).charAt(0));
			}
		}
		return sb.toString();
	}
}
