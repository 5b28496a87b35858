// Stand-in for the data tools' routine services ServiceFactory (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

import java.sql.Connection;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

import com.ibm.datatools.routines.dbservices.db.util.DatabaseService;

/**
 * Makes the database services for a connection.
 */
public class ServiceFactory {

	/**
	 * @param conInfo the connection profile's information the connection was opened from
	 * @param con the open connection the service works on
	 */
	public static DatabaseService createDatabaseService(ConnectionInfo conInfo, Connection con) {
		return new DatabaseService(con);
	}
}
