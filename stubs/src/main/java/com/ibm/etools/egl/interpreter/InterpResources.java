// Stand-in for the EGL interpreter (outside code, not on any registry): InterpResources, only the members this program calls.
package com.ibm.etools.egl.interpreter;

/** Message texts of the interpreter. */
public class InterpResources {
	public static String PROGRAM_NOT_FOUND_ERROR = "The program {0} could not be found."; //$NON-NLS-1$
}
