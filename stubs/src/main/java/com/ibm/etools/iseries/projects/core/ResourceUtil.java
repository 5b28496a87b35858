// Stand-in for the IBM i Projects core's ResourceUtil (outside code, not on any registry): workspace helpers.
package com.ibm.etools.iseries.projects.core;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class ResourceUtil {

	/** Creates the folders of the workspace path (below the project) that do not exist yet. */
	public static void ensureDirectoryExists(IPath fullPath, IProject project, IProgressMonitor monitor) throws CoreException {
		IPath relative = fullPath.makeRelativeTo(project.getFullPath());
		for (int i = 1; i <= relative.segmentCount(); i++) {
			IFolder folder = project.getFolder(relative.uptoSegment(i));
			if (!folder.exists()) folder.create(true, true, monitor);
		}
	}
}
