package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.interpretive.EGLInterpretiveDebugPlugin;

/**
 * EGL interpretive launch configuration constants
 */
public interface IEGLLaunchConfigurationConstants {

    /**
     * Identifiers for the launch configuration that is used to load (and run) programs with the EGL
     * Interpretive Debug Interface
     */
    public static final String INTERPRETIVE_LOAD_LAUNCH_CONFIG = "egl_interpretive_load_launch_configuration";
    /**
     * Type id looked up when finding or creating launch configurations; it must match the
     * registered launch configuration type.
     */
    public static final String INTERPRETIVE_EGL_LAUNCH_ID = "com.ibm.debug.egl.interpretive.launch.EGLLaunch";

    // for the listener
    public static final String INTERPRETIVE_LISTENER_LAUNCH_CONFIG = "egl_interpretive_listener_launch_configuration";
    /**
     * Type id for listener launch configurations.
     */
    public static final String INTERPRETIVE_EGL_LISTENER_ID = "com.ibm.debug.egl.interpretive.launch.EGLListener";

    /**
     * Launch configuration Attribute: a <code>String</code> corresponding to the project that
     * contains the program being launched.
     */
    public static final String ATTR_PROJECT_NAME = EGLInterpretiveDebugPlugin.getPluginID()
            + ".attr_project_name";

    /**
     * Launched configuration Attribute: a <code>String</code> corresponding to the path, relative
     * to the project, of the source file that contains the program.
     */
    public static final String ATTR_PROGRAM_FILE = EGLInterpretiveDebugPlugin.getPluginID()
            + ".attr_program_file";

    /**
     * Launched configuration Attribute: a <code>String</code> indicating what port the VM should be
     * listening on.
     */
    public static final String ATTR_PORT = EGLInterpretiveDebugPlugin.getPluginID() + ".attr_port";

    /**
     * A flag to differentiate between launch configurations that are meant for loading (and running
     * a program), and those that are meant for debugging (launching a listener)
     */
    public static final String ATTR_CONFIG_TYPE = EGLInterpretiveDebugPlugin.getPluginID()
            + ".attr_config_type";
    /**
     * Values stored under ATTR_CONFIG_TYPE. The ATTR_ keys are prefixed with the plug-in id, so
     * attributes saved under a different id are not read through these keys.
     */
    public static final String ATTR_CONFIG_TYPE_LOAD = "load";
    public static final String ATTR_CONFIG_TYPE_LISTENER = "listener";

    /**
     * Listener launch configuration Attributes: <code>boolean</code>s telling whether the listener
     * serves VisualAge Generator programs, handles a single request only, and listens for service
     * calls.
     */
    public static final String ATTR_VG_LISTENER = EGLInterpretiveDebugPlugin.getPluginID() + ".attr_vg_listener";
    public static final String ATTR_SINGLETON_LISTENER = EGLInterpretiveDebugPlugin.getPluginID() + ".attr_singleton_listener";
    public static final String ATTR_SERVICE_LISTENER = EGLInterpretiveDebugPlugin.getPluginID() + ".attr_service_listener";

    static final String IBMCopyRight = "(C) Copyright Sample Vendor 2002, 2004. All rights reserved.";

}
