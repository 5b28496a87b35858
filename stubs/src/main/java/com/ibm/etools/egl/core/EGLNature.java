// Stand-in for the EGL tools' project nature (outside code, not on any registry): it marks a project as an EGL project.
package com.ibm.etools.egl.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/** The nature of an EGL project; the stand-in has no EGL builder to add to the project's build specification. */
public class EGLNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
