// Stand-in for the data tools' connection service (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices.util;

import java.sql.Connection;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * Hands back connections taken for a piece of work: a connection of its own is closed, the
 * profile's shared connection stays open for its other users.
 */
public class ConService {

	public static void releaseConnection(ConnectionInfo conInfo, Connection con) {
		if (con == null)
			return;
		if (conInfo != null && con == conInfo.getSharedConnection())
			return;
		try {
			con.close();
		} catch (SQLException e) {
			// already closed or broken: nothing left to release
		}
	}
}
