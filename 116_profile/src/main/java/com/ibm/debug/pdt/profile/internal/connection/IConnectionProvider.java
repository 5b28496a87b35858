/*
 * Supplies connection info by name and security flag, and connects a given connection.
 */
package com.ibm.debug.pdt.profile.internal.connection;

public interface IConnectionProvider {
	public IConnectionInfo getConnectionInfo(String connectionName, boolean isSecured);
	public Connection connect(Connection connection);
}
