// Stand-in for the EGL model (outside code, not on any registry): IOpenable, only the members this program calls.
package com.ibm.etools.egl.model.core;

/** An element with a buffer that can be opened. */
public interface IOpenable {
	IBuffer getBuffer() throws EGLModelException;
}
