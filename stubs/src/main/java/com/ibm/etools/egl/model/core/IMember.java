// Stand-in for the EGL model (outside code, not on any registry): IMember, only the members this program calls.
package com.ibm.etools.egl.model.core;

/** A member of an EGL file. */
public interface IMember extends IEGLElement, ISourceReference {
}
