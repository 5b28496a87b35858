package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.egl.interpretive.EGLInterpretiveDebugPlugin;

/**
 * Context help ids of the EGL interpretive debugger's dialogs, pages and tabs.
 */
public interface IEGLIntHelpIDConstants
{
    public static final String PREFIX = EGLInterpretiveDebugPlugin.PLUGIN_ID + "."; //$NON-NLS-1$

    public static final String BreakpointPropertyDialog = PREFIX + "breakpoint_property_dialog"; //$NON-NLS-1$
    public static final String BuildDescriptorDialog = PREFIX + "build_descriptor_dialog"; //$NON-NLS-1$
    public static final String CreateGlobalConditionDialog = PREFIX + "create_global_condition_dialog"; //$NON-NLS-1$
    public static final String EGLListenerLaunch = PREFIX + "egl_listener_launch"; //$NON-NLS-1$
    public static final String UserLoginDialog = PREFIX + "user_login_dialog"; //$NON-NLS-1$
}
