// Stand-in for the data tools' RoutineModelHelper (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.routines.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Gives the routine model kept in a routine file of a data development project.
 */
public class RoutineModelHelper {

	/** @return the first routine the file's model holds, or null when it holds none or can't be read */
	public static Routine getModel(IFile file) {
		if (file == null || !file.exists())
			return null;
		try {
			URI uri = URI.createPlatformResourceURI(file.getFullPath().toString(), true);
			Resource resource = RoutinePersistence.newResourceSet().getResource(uri, true);
			for (EObject o : resource.getContents()) {
				if (o instanceof Routine)
					return (Routine) o;
			}
		} catch (RuntimeException e) {
			// not a model file
		}
		return null;
	}
}
