// Stand-in for the Remote System Explorer's SystemRemoteEditManager (outside code, not on any registry): keeps the
// hidden workspace project "RemoteSystemsTempFiles" that local copies of remote files are edited in.
package org.eclipse.rse.internal.files.ui.resources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class SystemRemoteEditManager {

	public static final String REMOTE_EDIT_PROJECT_NAME = "RemoteSystemsTempFiles"; //$NON-NLS-1$

	private static SystemRemoteEditManager instance;

	public static synchronized SystemRemoteEditManager getInstance() {
		if (instance == null) instance = new SystemRemoteEditManager();
		return instance;
	}

	/** @return the project of the local copies, created and opened when needed (null if it cannot be) */
	public IProject getRemoteEditProject() {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(REMOTE_EDIT_PROJECT_NAME);
		try {
			if (!project.exists()) project.create(null);
			if (!project.isOpen()) project.open(null);
		} catch (CoreException e) {
			return null;
		}
		return project;
	}

	/** @return the folder path of the local copies, in the file system */
	public org.eclipse.core.runtime.IPath getRemoteEditProjectLocation() {
		IProject p = getRemoteEditProject();
		return p == null ? null : p.getLocation();
	}

	/** Refreshes a folder of the local copies from the file system, with all it holds. */
	public void refreshRemoteEditContainer(org.eclipse.core.resources.IContainer container) {
		if (container == null) return;
		try {
			container.refreshLocal(org.eclipse.core.resources.IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			// the folder is gone or closed: nothing to refresh
		}
	}
}
