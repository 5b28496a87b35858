// Stand-in for the EGL development tools (outside code, not on any registry): EGLIsSystemPartAnnotationTypeBinding, only the members this program calls.
package com.ibm.etools.edt.binding.annotationType;

import com.ibm.etools.edt.binding.PartBinding;

/** The annotation type that marks system parts. */
public class EGLIsSystemPartAnnotationTypeBinding extends PartBinding {
	private static final EGLIsSystemPartAnnotationTypeBinding INSTANCE = new EGLIsSystemPartAnnotationTypeBinding();

	private EGLIsSystemPartAnnotationTypeBinding() {
		super(new String[] { "egl", "core" }, "eglIsSystemPart"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public static EGLIsSystemPartAnnotationTypeBinding getInstance() {
		return INSTANCE;
	}
}
