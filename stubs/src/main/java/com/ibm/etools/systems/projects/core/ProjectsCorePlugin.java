// Stand-in for the remote projects core plug-in (outside code, not on any registry): finds the remote project
// manager of a project.
package com.ibm.etools.systems.projects.core;

import org.eclipse.core.resources.IProject;

import com.ibm.etools.systems.projects.core.model.IRemoteProjectManager;
import com.ibm.etools.systems.projects.core.model.RemoteProjectManagerManager;

public class ProjectsCorePlugin {

	public static final String PLUGIN_ID = "com.ibm.etools.systems.projects.core"; //$NON-NLS-1$

	/** @return the manager of the project, or null when no manager holds it */
	public static IRemoteProjectManager getRemoteProjectManager(IProject project) {
		return RemoteProjectManagerManager.getInstance().getRemoteProjectManagerFor(project);
	}
}
