// Stand-in for the remote-system tools' CacheManager (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.core.impl;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * The workspace project that holds the local copies of remote files (made and opened on first
 * use).
 */
public final class CacheManager {

	/** The name of the project of the local copies. */
	public static final String PROJECT_NAME = "RemoteSystemsTempFiles"; //$NON-NLS-1$

	private CacheManager() {
	}

	public static IProject getProject() {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(PROJECT_NAME);
		try {
			if (!project.exists())
				project.create(new NullProgressMonitor());
			if (!project.isOpen())
				project.open(new NullProgressMonitor());
		} catch (CoreException e) {
			// the project is given back as it is; its location still names the folder
		}
		return project;
	}
}
