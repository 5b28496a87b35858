package com.ibm.debug.spd.trigger.service.dbapi;

import com.ibm.datatools.routines.dbservices.db.api.DBAPIResult;
import com.ibm.datatools.routines.dbservices.util.JdbcUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * Trigger catalog lookups for DB390 servers, read from SYSIBM.SYSTRIGGERS.
 */
public class TriggerAPIZOSImpl extends TriggerBasicAPIImpl {

	protected TriggerAPIZOSImpl(ConnectionInfo anObject, Connection con) {
		super(anObject, con);
	}

	/**
	 * Return codes as TriggerAPIUNOImpl's: -32 for an empty schema, -20 for an empty name or an
	 * unexpected error, -12 for an SQL error, 0 when the query ran; the result is the trigger's
	 * table name, or null when no row matched.
	 */
	@Override
	public DBAPIResult getSpecificTrigger(String aSchema, String aTriggerName) {
		DBAPIResult dbResult = new DBAPIResult();
		if (aSchema == null || aSchema.equals("")) {
			dbResult.setReturnCode(-32);
			return dbResult;
		}
		if (aTriggerName == null || aTriggerName.equals("")) {
			dbResult.setReturnCode(-20);
			return dbResult;
		}
		PreparedStatement statement = null;
		try {
			statement = myCon.prepareStatement("SELECT TBNAME FROM SYSIBM.SYSTRIGGERS WHERE NAME = ? AND SCHEMA = ? ");
			statement.setString(1, aTriggerName);
			statement.setString(2, aSchema);
			String rs = null;
			ResultSet resultSet = JdbcUtil.executePreparedSQL(statement);
			if (resultSet.next()) {
				rs = resultSet.getString(1);
			}
			dbResult.setReturnCode(0);
			dbResult.setResult(rs);
			dbResult.setSpecificName(rs);
		} catch (SQLException sqlex) {
			dbResult.setReturnCode(-12);
			dbResult.setErrorMessage(sqlex.getMessage());
		} catch (Exception ex) {
			dbResult.setReturnCode(-20);
			dbResult.setErrorMessage(ex.getMessage());
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException ignore) {
				}
			}
		}
		return dbResult;
	}
}
