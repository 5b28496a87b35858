// Stand-in for the data tools' routine services DatabaseService (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices.db.util;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Settings of one database connection.
 */
public class DatabaseService {

	private final Connection connection;

	public DatabaseService(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Makes the schema the default one for unqualified names on the connection.
	 */
	public void setCurrentSchema(String schema) throws SQLException {
		connection.setSchema(schema);
	}

	/**
	 * The schema unqualified names go to on the connection.
	 */
	public String getCurrentSchema() throws SQLException {
		return connection.getSchema();
	}
}
