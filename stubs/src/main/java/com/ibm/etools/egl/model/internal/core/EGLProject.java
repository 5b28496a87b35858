// Stand-in for the EGL model (outside code, not on any registry): EGLProject, only the members this program calls.
package com.ibm.etools.egl.model.internal.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

import com.ibm.etools.egl.model.core.IEGLProject;

/** The EGL view of a workspace project. */
public class EGLProject extends Openable implements IEGLProject {
	private final IProject project;

	public EGLProject(IProject project) {
		super(null, project.getName());
		this.project = project;
	}

	public int getElementType() {
		return EGL_PROJECT;
	}

	public IProject getProject() {
		return project;
	}

	public IResource getUnderlyingResource() {
		return project;
	}
}
