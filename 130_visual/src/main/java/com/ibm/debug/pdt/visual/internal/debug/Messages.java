/*
 * Holds translatable message texts in static fields. They are loaded the same way as Labels, but
 * from the Messages bundle, whose name is passed inline.
 */
package com.ibm.debug.pdt.visual.internal.debug;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	public static String Stack_Pattern_Breakpoint_Two_Or_More_Nodes;
	public static String Stack_Pattern_Breakpoint_No_Connected_Path;
	public static String Stack_Pattern_Breakpoint_INVALID_VIEW;
	public static String Switch_To_Visual_Debug_Perspective;
	public static String Switch_To_Visual_Debug_Perspective_Next_Debug_Session;
	public static String Switch_To_Visual_Debug_Perspective_With_Debug_Session_On;
	public static String Action_Not_Supported;
	public static String Unsupported_Debug_Engine;

	// initialize resource bundle.
	static {
		// Runs once, on first use of the class; field names must match the bundle keys.
		NLS.initializeMessages("com.ibm.debug.pdt.visual.internal.debug.Messages", Messages.class); //$NON-NLS-1$
	}
}
