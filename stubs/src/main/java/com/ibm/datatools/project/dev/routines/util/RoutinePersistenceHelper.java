// Stand-in for the data tools' RoutinePersistenceHelper (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.routines.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.datatools.connectivity.IConnectionProfile;

import com.ibm.datatools.project.dev.util.ProjectHelper;

/**
 * Finds the connection a routine file belongs to: the connection profile of its data
 * development project.
 */
public class RoutinePersistenceHelper {

	public static IConnectionProfile getConnProfile(IFile file) {
		if (file == null)
			return null;
		return ProjectHelper.getConnectionProfile(file.getProject());
	}
}
