// Stand-in for the EGL interpretive debug engine (outside code, not on any registry): EGLDebugResources, only the members this program calls.
package com.ibm.etools.egl.debug.interpretive;

/** Message texts of the debug engine. */
public class EGLDebugResources {
	public static String INVALID_PORT_ERROR = "The port {0} is not valid."; //$NON-NLS-1$
}
