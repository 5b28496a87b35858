// Stand-in for the EGL model (outside code, not on any registry): Openable, only the members this program calls.
package com.ibm.etools.egl.model.internal.core;

import com.ibm.etools.egl.model.core.IBuffer;
import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.etools.egl.model.core.IOpenable;

/** A model element that can be opened: project, source folder, package or file. */
public abstract class Openable extends EGLElement implements IOpenable {
	protected Openable(EGLElement parent, String name) {
		super(parent, name);
	}

	public IBuffer getBuffer() throws EGLModelException {
		return null;
	}
}
