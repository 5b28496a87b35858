// Stand-in for the EGL tools (outside code, not on any registry): EGLUI, only the members this program calls.
package com.ibm.etools.egl.internal.ui;

/** Shared objects of the EGL UI. */
public class EGLUI {
	private static final Object BUFFER_FACTORY = new Object();

	/** The factory of the buffers of the EGL editors' working copies. */
	public static Object getBufferFactory() {
		return BUFFER_FACTORY;
	}
}
