// Stand-in for the EGL model (outside code, not on any registry): EGLElement, only the members this program calls.
package com.ibm.etools.egl.model.internal.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.PlatformObject;

import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.etools.egl.model.core.IEGLElement;
import com.ibm.etools.egl.model.core.IEGLProject;

/** Base of the model elements: a name, a type, a parent and an optional resource. */
public abstract class EGLElement extends PlatformObject implements IEGLElement {
	protected final EGLElement parent;
	protected final String name;

	protected EGLElement(EGLElement parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public String getElementName() {
		return name;
	}

	public IEGLElement getParent() {
		return parent;
	}

	public IResource getUnderlyingResource() throws EGLModelException {
		return parent == null ? null : parent.getUnderlyingResource();
	}

	public boolean exists() {
		try {
			IResource r = getUnderlyingResource();
			return r != null && r.exists();
		} catch (EGLModelException e) {
			return false;
		}
	}

	public IEGLProject getEGLProject() {
		IEGLElement e = this;
		while (e != null && !(e instanceof IEGLProject))
			e = e.getParent();
		return (IEGLProject) e;
	}
}
