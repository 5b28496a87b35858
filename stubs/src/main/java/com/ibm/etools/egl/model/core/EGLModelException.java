// Stand-in for the EGL model (outside code, not on any registry): EGLModelException, only the members this program calls.
package com.ibm.etools.egl.model.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/** A failure to read the EGL model. */
public class EGLModelException extends CoreException {
	private static final long serialVersionUID = 1L;

	public EGLModelException(Throwable e) {
		super(new Status(IStatus.ERROR, "com.ibm.etools.egl.model", e.getMessage(), e)); //$NON-NLS-1$
	}

	public EGLModelException(IStatus status) {
		super(status);
	}
}
