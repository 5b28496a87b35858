// Stand-in for the data tools' RoutineProjectHelper (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.routines.util;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

import com.ibm.db.models.db2.DB2Routine;

/**
 * Lists the routine files of a data development project: the files whose routine model is of a
 * given kind.
 */
public class RoutineProjectHelper {

	/**
	 * @return the files of the project that hold a routine of the given type (for example
	 *         DB2Procedure), or null when the project can't be read
	 */
	public static ArrayList<IResource> getRoutines(IProject project, Class<?> routineType) {
		if (project == null || !project.isAccessible())
			return null;
		ArrayList<IResource> result = new ArrayList<IResource>();
		try {
			collect(project, routineType, result);
		} catch (CoreException e) {
			return null;
		}
		return result;
	}

	private static void collect(IContainer container, Class<?> routineType, ArrayList<IResource> result) throws CoreException {
		for (IResource member : container.members()) {
			if (member instanceof IContainer) {
				collect((IContainer) member, routineType, result);
			} else if (member instanceof IFile) {
				DB2Routine routine = RoutinePersistence.loadDB2Routine((IFile) member);
				if (routine != null && routineType.isInstance(routine))
					result.add(member);
			}
		}
	}
}
