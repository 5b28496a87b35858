// Stand-in for the data tools' routine services ServicesAPI (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

/**
 * Hands out the routine services for a routine on a connection.
 */
public class ServicesAPI {

	public static IRoutineServices getServices(ConnectionInfo conInfo, Routine routine) {
		return new Services(conInfo, routine);
	}
}
