/*
 * Retrieves a trigger that is wrapped as a Routine by reusing SqlSPUNOGetter unchanged. The
 * constructor only forwards its arguments.
 */
package com.ibm.debug.spd.trigger.service.internal;

import com.ibm.datatools.routines.dbservices.luw.sql.sp.SqlSPUNOGetter;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

public class SqlTriggerUNOGetter extends SqlSPUNOGetter {

	/**
	 * @param conInfo
	 * @param rtn
	 * @throws Exception
	 */
	public SqlTriggerUNOGetter(ConnectionInfo conInfo, Routine rtn)
			throws Exception {
		super(conInfo, rtn);
	}	
}
