// Stand-in for the EGL model (outside code, not on any registry): IEGLElement, only the members this program calls.
package com.ibm.etools.egl.model.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;

/** An element of the EGL model: project, source folder, package, file or part. */
public interface IEGLElement extends IAdaptable {
	int EGL_MODEL = 1;
	int EGL_PROJECT = 2;
	int PACKAGE_FRAGMENT_ROOT = 3;
	int PACKAGE_FRAGMENT = 4;
	int EGL_FILE = 5;
	int PART = 7;

	String getElementName();
	int getElementType();
	IEGLElement getParent();
	boolean exists();
	IResource getUnderlyingResource() throws EGLModelException;
	IEGLProject getEGLProject();
}
