// Stand-in for the data tools' routine services JdbcUtil (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices.util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** JDBC helpers of the routine services. */
public class JdbcUtil {

	/** Runs the prepared query and returns its rows. */
	public static ResultSet executePreparedSQL(PreparedStatement statement) throws SQLException {
		return statement.executeQuery();
	}
}
