// Stand-in for the IBM i Projects core's IBMiProjectUtil (outside code, not on any registry): which properties model a project uses: the new one when its team properties file exists.
package com.ibm.etools.iseries.projects.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class IBMiProjectUtil {

	public static boolean isUsingNewPropertiesModel(IProject project) {
		if (project == null) return false;
		IResource file = project.getWorkspace().getRoot().findMember(IBMiPropertiesType.PROJECT.getTeamPropertiesLocationFor(project));
		return file != null && file.exists();
	}

	public static boolean isUsingOldPropertiesModel(IProject project) {
		return project != null && project.exists() && !isUsingNewPropertiesModel(project);
	}
}
