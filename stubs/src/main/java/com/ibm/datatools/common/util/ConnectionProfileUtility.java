// Stand-in for the data tools' ConnectionProfileUtility (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.util;

import java.util.Properties;

import org.eclipse.datatools.connectivity.ConnectionProfileConstants;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.IManagedConnection;
import org.eclipse.datatools.connectivity.drivers.DriverInstance;
import org.eclipse.datatools.connectivity.drivers.DriverManager;
import org.eclipse.datatools.connectivity.drivers.jdbc.IJDBCDriverDefinitionConstants;
import org.eclipse.datatools.connectivity.sqm.core.definition.DatabaseDefinition;
import org.eclipse.datatools.connectivity.sqm.internal.core.RDBCorePlugin;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * Reads the settings of a JDBC connection profile and hands out its connection information.
 */
public class ConnectionProfileUtility {

	private static String get(IConnectionProfile profile, String id) {
		Properties props = profile.getBaseProperties();
		return props == null ? null : props.getProperty(id);
	}

	/**
	 * @return the connection information of the connected profile, or null when it is not
	 *         connected
	 */
	public static ConnectionInfo getConnectionInfo(IConnectionProfile profile) {
		return getConnectionInfo(profile, false);
	}

	/**
	 * @param connect whether to connect the profile first when it is not connected
	 * @return the connection information of the profile, or null when it is not connected
	 */
	public static ConnectionInfo getConnectionInfo(IConnectionProfile profile, boolean connect) {
		if (profile == null)
			return null;
		if (connect && profile.getConnectionState() != IConnectionProfile.CONNECTED_STATE)
			profile.connect();
		// the connection model's factory is registered under the id of its public interface
		IManagedConnection mc = profile.getManagedConnection(
				org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo.class.getName());
		if (mc == null || mc.getConnection() == null)
			return null;
		Object raw = mc.getConnection().getRawConnection();
		if (!(raw instanceof ConnectionInfo))
			raw = mc.getConnection();
		return raw instanceof ConnectionInfo ? (ConnectionInfo) raw : null;
	}

	public static String getDatabaseName(IConnectionProfile profile) {
		return get(profile, IJDBCDriverDefinitionConstants.DATABASE_NAME_PROP_ID);
	}

	public static String getURL(IConnectionProfile profile) {
		return get(profile, IJDBCDriverDefinitionConstants.URL_PROP_ID);
	}

	public static String getDriverClass(IConnectionProfile profile) {
		return get(profile, IJDBCDriverDefinitionConstants.DRIVER_CLASS_PROP_ID);
	}

	/** @return the driver's jar files as the driver definition lists them, or null */
	public static String getDriverPath(IConnectionProfile profile) {
		String id = get(profile, ConnectionProfileConstants.PROP_DRIVER_DEFINITION_ID);
		DriverInstance driver = id == null ? null : DriverManager.getInstance().getDriverInstanceByID(id);
		return driver == null ? null : driver.getJarList();
	}

	/** @return the user id (index 0) and password (index 1) stored in the profile */
	public static String[] getUidPwd(IConnectionProfile profile) {
		return new String[] { get(profile, IJDBCDriverDefinitionConstants.USERNAME_PROP_ID),
				get(profile, IJDBCDriverDefinitionConstants.PASSWORD_PROP_ID) };
	}

	/** @return whether the profile holds no user id, so the client's own identity is used */
	public static boolean useClientAuthentication(IConnectionProfile profile) {
		String uid = get(profile, IJDBCDriverDefinitionConstants.USERNAME_PROP_ID);
		return uid == null || uid.length() == 0;
	}

	/** @return the definition of the profile's database vendor and version, or null */
	public static DatabaseDefinition getDatabaseDefinition(IConnectionProfile profile) {
		String vendor = get(profile, IJDBCDriverDefinitionConstants.DATABASE_VENDOR_PROP_ID);
		String version = get(profile, IJDBCDriverDefinitionConstants.DATABASE_VERSION_PROP_ID);
		if (vendor == null || version == null)
			return null;
		return RDBCorePlugin.getDefault().getDatabaseDefinitionRegistry().getDefinition(vendor, version);
	}
}
