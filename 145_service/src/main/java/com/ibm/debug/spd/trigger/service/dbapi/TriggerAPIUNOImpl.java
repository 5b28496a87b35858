/*
 * Looks up a trigger by schema and trigger name in SYSCAT.TRIGGERS and returns the table it is
 * defined on. It wraps that table name, or a failure code, in a DBAPIResult. It uses the
 * connection info, connection and version field held by TriggerBasicAPIImpl.
 */
package com.ibm.debug.spd.trigger.service.dbapi;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.routines.dbservices.db.api.DBAPIResult;
import com.ibm.datatools.routines.dbservices.util.JdbcUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public class TriggerAPIUNOImpl extends TriggerBasicAPIImpl {
	
	public static final int DB_VERSION_7 = 7;		


	protected TriggerAPIUNOImpl(ConnectionInfo anObject, Connection con) {
		super(anObject, con);
	}
	
	@Override
	public DBAPIResult getSpecificTrigger(String aSchema, String aTriggerName) {
		DBAPIResult dbResult = null;
		String rs = null;
		
		// Null or empty input is rejected before any SQL is run. An empty schema gives return code
		// -32 and an empty trigger name gives -20, with no error message set.
		if( aSchema == null || aSchema.equals("") ) {
			dbResult = new DBAPIResult();
			dbResult.setReturnCode(-32);
			return dbResult;
		}	
		if( aTriggerName == null || aTriggerName.equals(""))
		{
			dbResult = new DBAPIResult();
			dbResult.setReturnCode(-20);
			return dbResult;
		}

		PreparedStatement statement = null;		

		try {
			String sql = null;
			DB2Version myDB2Version = DB2Version.getSharedInstance(myConInfo);
			// All three branches select the same SQL. The version checks only decide which branch
			// is taken.
			if (version <= DB_VERSION_7){
				sql = "SELECT TABNAME FROM SYSCAT.TRIGGERS WHERE TRIGNAME = ? AND TRIGSCHEMA = ? ";
			}
			else if (myDB2Version.isAtLeast(9,7)) {
				sql = "SELECT TABNAME FROM SYSCAT.TRIGGERS WHERE TRIGNAME = ? AND TRIGSCHEMA = ? ";
			}
			else {
				sql = "SELECT TABNAME FROM SYSCAT.TRIGGERS WHERE TRIGNAME = ? AND TRIGSCHEMA = ? ";
			}

			statement = myCon.prepareStatement(sql);
			statement.setString(1, aTriggerName);
			statement.setString(2, aSchema);

			ResultSet resultSet = JdbcUtil.executePreparedSQL(statement);
			// Only the first row is read. If no trigger matches, rs stays null and the return code
			// is still 0, so callers test getResult() for null to learn whether the trigger
			// exists.
			if (resultSet.next()) {
				rs = resultSet.getString(1);
			}
			dbResult = new DBAPIResult();
			dbResult.setReturnCode(0);
			dbResult.setResult(rs);
			dbResult.setSpecificName(rs);
			
		} catch (SQLException sqlex) {
			// Database errors give return code -12 with the driver message. Any other exception
			// gives -20, the same code used for an empty trigger name.
			dbResult = new DBAPIResult();
			dbResult.setReturnCode(-12);
			dbResult.setErrorMessage(sqlex.getMessage());
		} catch (Exception ex) {
			dbResult = new DBAPIResult();
			dbResult.setReturnCode(-20);
			dbResult.setErrorMessage(ex.getMessage());
		}
		finally {

			// The statement is closed whether the lookup succeeds or fails. A failure while
			// closing is swallowed so that it cannot replace dbResult.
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
