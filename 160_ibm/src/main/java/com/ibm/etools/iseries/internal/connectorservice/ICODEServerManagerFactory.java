package com.ibm.etools.iseries.internal.connectorservice;

/**
 * Makes the CODE server manager of a connection; the connector service asks it once per connection.
 */
public interface ICODEServerManagerFactory {

	ICODEServerManager createInstance();
}
