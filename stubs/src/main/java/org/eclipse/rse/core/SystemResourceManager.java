// Stand-in for the Remote System Explorer's SystemResourceManager (outside code, not on any registry): the workspace
// project "RemoteSystemsTempFiles" that holds local copies of remote files.
package org.eclipse.rse.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class SystemResourceManager {

	public static final String REMOTE_SYSTEMS_TEMP_FILES_PROJECT = "RemoteSystemsTempFiles"; //$NON-NLS-1$

	/** @return the temp files project, created and opened when needed (the handle even if that fails) */
	public static IProject getRemoteSystemsTempFilesProject() {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(REMOTE_SYSTEMS_TEMP_FILES_PROJECT);
		try {
			if (!project.exists()) project.create(null);
			if (!project.isOpen()) project.open(null);
		} catch (CoreException e) {
			RSECorePlugin.getDefault().getLog().log(e.getStatus());
		}
		return project;
	}
}
