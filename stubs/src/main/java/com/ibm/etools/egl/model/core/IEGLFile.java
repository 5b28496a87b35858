// Stand-in for the EGL model (outside code, not on any registry): IEGLFile, only the members this program calls.
package com.ibm.etools.egl.model.core;

/** An .egl source file. */
public interface IEGLFile extends IEGLElement, IOpenable, IParent, ISourceReference, IWorkingCopy {
	IPart[] getParts() throws EGLModelException;
	IPart[] getAllParts() throws EGLModelException;
}
