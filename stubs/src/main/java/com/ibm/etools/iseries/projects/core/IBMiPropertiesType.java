// Stand-in for the IBM i Projects core's IBMiPropertiesType (outside code, not on any registry): the kinds of project resources that have properties, and where their team-shared properties file lies (a hidden .ibmi folder of the project).
package com.ibm.etools.iseries.projects.core;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public enum IBMiPropertiesType {

	PROJECT, SRC_PF, MEMBER, SAVF, BINARY_OBJ;

	/** The folder, below the project, that holds the team-shared properties files. */
	public static final String PROPERTIES_FOLDER = ".ibmi"; //$NON-NLS-1$

	/** The kind of a resource: a project, a folder (source physical file), a save file, a member (file in a folder) or a binary object (file in the project). */
	public static IBMiPropertiesType typeOf(IResource resource) {
		if (resource instanceof IProject) return PROJECT;
		if (resource instanceof IFolder) return SRC_PF;
		if (resource instanceof IFile) {
			String ext = resource.getFileExtension();
			if (ext != null && ext.equalsIgnoreCase("SAVF")) return SAVF; //$NON-NLS-1$
			IContainer parent = resource.getParent();
			return parent instanceof IFolder ? MEMBER : BINARY_OBJ;
		}
		return null;
	}

	/** The workspace-relative path of the team-shared properties file of the resource. */
	public IPath getTeamPropertiesLocationFor(IResource resource) {
		IPath folder = resource.getProject().getFullPath().append(PROPERTIES_FOLDER);
		IPath relative = resource.getProjectRelativePath();
		switch (this) {
		case PROJECT:
			return folder.append(".project.properties"); //$NON-NLS-1$
		case SRC_PF:
			return folder.append(relative).append(".srcpf.properties"); //$NON-NLS-1$
		default:
			return folder.append(relative.removeLastSegments(1)).append(resource.getName() + ".properties"); //$NON-NLS-1$
		}
	}
}
