// Stand-in for the data tools' routine services SqlSPUNOGetter (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices.luw.sql.sp;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

/**
 * Reads an SQL routine of a server for Linux, UNIX and Windows over the connection.
 */
public class SqlSPUNOGetter {

	protected ConnectionInfo myConnectionInfo;
	protected Routine myRoutine;

	public SqlSPUNOGetter(ConnectionInfo conInfo, Routine rtn) throws Exception {
		if (conInfo == null)
			throw new IllegalArgumentException("no connection info"); //$NON-NLS-1$
		myConnectionInfo = conInfo;
		myRoutine = rtn;
	}
}
