package com.ibm.debug.egl.interpretive.internal.launch;

import org.eclipse.osgi.util.NLS;

/**
 * NLS messages for launching EGL programs in a debug JVM.
 */
public class EGLLoadMessages extends NLS {
	static {NLS.initializeMessages("com.ibm.debug.egl.interpretive.internal.launch.EGLLoadResources", EGLLoadMessages.class);}

	public static String egl_load_launch_configuration_name;
	public static String egl_load_launch_configuration_jvm_failed;
	public static String EGLLoadLaunchConfigurationDelegate_1;
}
