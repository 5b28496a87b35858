// Stand-in for the data tools' data project utilities (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Finds the workspace file that holds an EMF resource of a data project.
 */
public class EMFUtilities2 {

	/**
	 * The workspace file of the resource: its platform resource URI names it, or, for a file URI,
	 * its location does. Null when the resource has no URI or lies outside the workspace.
	 */
	public static IFile getIFile(Resource resource) {
		if (resource == null || resource.getURI() == null)
			return null;
		URI uri = resource.getURI();
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		if (uri.isPlatformResource())
			return root.getFile(new Path(uri.toPlatformString(true)));
		if (uri.isFile())
			return root.getFileForLocation(new Path(uri.toFileString()));
		return null;
	}
}
