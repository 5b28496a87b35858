// Stand-in for the EGL model (outside code, not on any registry): IWorkingCopy, only the members this program calls.
package com.ibm.etools.egl.model.core;

/** An editable copy of an EGL file. */
public interface IWorkingCopy {
	IEGLElement getWorkingCopy() throws EGLModelException;
	void destroy();
}
