// Stand-in for the data tools' EMFUtilities (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.core.internal.ui.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Helpers for EMF models kept in workspace files.
 */
public class EMFUtilities {

	/** @return the workspace file an EMF resource was loaded from, or null when it is no workspace file */
	public static IFile getIFile(Resource resource) {
		if (resource == null || resource.getURI() == null)
			return null;
		URI uri = resource.getURI();
		if (!uri.isPlatformResource())
			return null;
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true)));
	}
}
