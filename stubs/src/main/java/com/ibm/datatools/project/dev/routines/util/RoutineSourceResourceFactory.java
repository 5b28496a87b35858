// Stand-in for the data tools' persistence of routine source files (.spsql, .udfsql, .pkgsql; outside product, not on any registry).
package com.ibm.datatools.project.dev.routines.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

/**
 * A routine source file: saving a routine's model writes the text of the routine's source, so
 * the file reads (and its editor shows) the routine's SQL, line for line.
 */
public class RoutineSourceResourceFactory extends ResourceFactoryImpl {

	@Override
	public Resource createResource(URI uri) {
		return new ResourceImpl(uri) {
			@Override
			protected void doSave(OutputStream out, Map<?, ?> options) throws IOException {
				for (EObject o : getContents()) {
					if (o instanceof Routine && ((Routine) o).getSource() != null && ((Routine) o).getSource().getBody() != null) {
						out.write(((Routine) o).getSource().getBody().getBytes(StandardCharsets.UTF_8));
						return;
					}
				}
			}
		};
	}
}
