// Stand-in for the EGL model (outside code, not on any registry): IEGLProject, only the members this program calls.
package com.ibm.etools.egl.model.core;

import org.eclipse.core.resources.IProject;

/** The EGL view of a workspace project. */
public interface IEGLProject extends IEGLElement {
	IProject getProject();
}
