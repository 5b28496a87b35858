// Stand-in for the data tools' RoutinePersistence (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.routines.util;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

import org.eclipse.datatools.modelbase.sql.routines.Routine;

import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Routine;

/**
 * Reads the routine model kept in a routine file of a data development project.
 */
public class RoutinePersistence {

	/**
	 * @return the first DB2 routine the file's model holds, or null when the file can't be read as
	 *         a model or holds none
	 */
	public static DB2Routine loadDB2Routine(IFile file) {
		if (file == null || !file.exists())
			return null;
		try {
			URI uri = URI.createPlatformResourceURI(file.getFullPath().toString(), true);
			Resource resource = newResourceSet().getResource(uri, true);
			for (EObject o : resource.getContents()) {
				if (o instanceof DB2Routine)
					return (DB2Routine) o;
			}
		} catch (RuntimeException e) {
			// not a model file
		}
		return null;
	}

	/**
	 * @return a resource set that reads the routine files of a data development project: XMI files
	 *         ({@code .spxmi}, {@code .udfxmi}, {@code .triggerxmi}, {@code .pkgxmi}) of the DB2
	 *         routine model
	 */
	public static ResourceSet newResourceSet() {
		ResourceSet set = new ResourceSetImpl();
		EPackage db2 = ((EFactory) DB2ModelFactory.eINSTANCE).getEPackage();
		set.getPackageRegistry().put(db2.getNsURI(), db2);
		for (String extension : new String[] { "spxmi", "udfxmi", "triggerxmi", "pkgxmi" }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(extension, new XMIResourceFactoryImpl());
		return set;
	}

	/**
	 * Writes the routine's model back to the file it was read from.
	 *
	 * @return whether it was written; a routine not kept in a file is not
	 */
	public static boolean save(Routine routine, IProject project) {
		if (routine == null || routine.eResource() == null)
			return false;
		try {
			routine.eResource().save(null);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
