// Stand-in for the data tools' routine DatabaseResolver (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.routines.util;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.jface.viewers.IStructuredSelection;

import com.ibm.datatools.project.dev.routines.inodes.IRoutineNode;
import com.ibm.datatools.project.dev.util.ProjectHelper;

/**
 * Finds the connection a routine (or a selected routine) belongs to.
 */
public class DatabaseResolver {

	/** @see com.ibm.datatools.project.dev.util.DatabaseResolver#determineConnectionInfo(SQLObject) */
	public static ConnectionInfo determineConnectionInfo(SQLObject object) {
		return com.ibm.datatools.project.dev.util.DatabaseResolver.determineConnectionInfo(object);
	}

	/**
	 * @return the connection profile of the first selected routine (or routine node), or null
	 */
	public static IConnectionProfile determineConnectionProfile(IStructuredSelection selection) {
		Object o = selection == null ? null : selection.getFirstElement();
		if (o instanceof IRoutineNode)
			o = ((IRoutineNode) o).getRoutine();
		if (!(o instanceof SQLObject))
			return null;
		IConnectionProfile profile = ProjectHelper.getConnectionProfile(ProjectHelper.getProject((SQLObject) o));
		if (profile == null) {
			ConnectionInfo info = determineConnectionInfo((SQLObject) o);
			if (info != null)
				profile = info.getConnectionProfile();
		}
		return profile;
	}
}
