/*
 * Chooses a TriggerAPI implementation for a connection from the DB2 version detected on it.
 * GetInstance takes the connection from getSharedConnection and passes both to getAPI, which
 * builds the implementation.
 */
package com.ibm.debug.spd.trigger.service.dbapi;

import com.ibm.datatools.common.util.DB2Version;

import java.sql.Connection;
import java.sql.SQLException;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

public class TriggerAPIFactory {
	public static TriggerAPI GetInstance(ConnectionInfo aConInfo) throws SQLException, Exception {
		Connection myCon = aConInfo.getSharedConnection();		
		return getAPI(aConInfo, myCon);
	}
	
	private static TriggerAPI getAPI(ConnectionInfo conInfo,  Connection con) throws Exception	{
		
		// The UNO check comes before the DB390 check. If the version reports neither, api stays
		// null, so callers such as existingInServer get null back instead of an exception.
		DB2Version db2version = DB2Version.getSharedInstance(conInfo);
					
	    TriggerAPI api = null;
		if (db2version.isUNO()) {
			api = new TriggerAPIUNOImpl(conInfo,  con);
		} else if (db2version.isDB390()) {
			api = new TriggerAPIZOSImpl(conInfo,  con);
		}
		
		return api;
	}
}
