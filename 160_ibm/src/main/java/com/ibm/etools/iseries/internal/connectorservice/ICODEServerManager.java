package com.ibm.etools.iseries.internal.connectorservice;

/**
 * Manager of the CODE servers of one IBM i connection: the connector service gives it the host,
 * connection name and sign-on of the connection when it is made.
 */
public interface ICODEServerManager {

	void setHostName(String hostName);

	void setConnectionName(String connectionName);

	void setUserID(String userID);

	void setPassword(String password);
}
