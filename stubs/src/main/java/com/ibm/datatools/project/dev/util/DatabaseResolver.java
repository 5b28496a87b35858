// Stand-in for the data tools' DatabaseResolver (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.util;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.sqm.internal.core.util.ConnectionUtil;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

/**
 * Finds the connection a database object belongs to.
 */
public class DatabaseResolver {

	/**
	 * @return the connection information of the project that holds the object, else of the
	 *         catalog the object was loaded from, or null
	 */
	public static ConnectionInfo determineConnectionInfo(SQLObject object) {
		ConnectionInfo info = ProjectHelper.getConnectionInfo(ProjectHelper.getProject(object));
		if (info == null && object != null) {
			Object c = ConnectionUtil.getConnectionForEObject(object);
			if (c instanceof ConnectionInfo)
				info = (ConnectionInfo) c;
		}
		return info;
	}
}
