/*
 * Shared string keys and integer codes for the EGL debug plug-ins: marker types and marker
 * attribute names, help context IDs, preference keys, variable attribute bits and sort orders.
 */
package com.ibm.debug.egl.common.core;

public interface IEGLCommonDebugConstants
{
    public static final String EGL_COMMON_MODEL_IDENTIFIER = "com.ibm.debug.egl.common.core"; //$NON-NLS-1$
    public static final String EGL_LOCATION_MARKER = "com.ibm.debug.egl.common.EGLLocationMarker"; //$NON-NLS-1$
    public static final String EGL_LINE_BREAKPOINT = "com.ibm.debug.egl.common.EGLLineBreakpointMarker"; //$NON-NLS-1$
    public static final String EGL_GLOBAL_BREAKPOINT = "com.ibm.debug.egl.common.EGLGlobalBreakpointMarker"; //$NON-NLS-1$

    static String EGL_PART_NAME = "com.ibm.debug.egl.common.EGLPartName"; //$NON-NLS-1$
    static String EGL_SCRIPT_LINE_NUMBER = "com.ibm.debug.egl.common.EGLScriptLineNumber"; //$NON-NLS-1$

    static String CONDITION_ENABLED = "com.ibm.debug.egl.common.EGLConditionEnabled"; //$NON-NLS-1$
    static String CONDITION = "com.ibm.debug.egl.common.EGLCondition"; //$NON-NLS-1$
    static final String BREAKPOINT_INSTALL_COUNT = "com.ibm.debug.egl.common.installCount"; //$NON-NLS-1$

    static String EGL_WATCHPOINT = "com.ibm.debug.egl.common.EGLWatchpointMarker"; //$NON-NLS-1$
    public static final String VARIABLE_NAME = "com.ibm.debug.egl.common.variableName"; //$NON-NLS-1$
    public static final String PROGRAM_NAME = "com.ibm.debug.egl.common.programName"; //$NON-NLS-1$
    public static final String FUNCTION_NAME = "com.ibm.debug.egl.common.functionName"; //$NON-NLS-1$

    // Help IDs
    public static final String PROGRAM_FILE_SELECTION_HELP_ID = "com.ibm.etools.egl.cshelp.program_file_selection"; //$NON-NLS-1$
    public static final String VARIABLE_FILTERS_DIALOG_HELP_ID = "com.ibm.etools.egl.cshelp.variable_filters_dialog"; //$NON-NLS-1$

    /**
     * The ATTR values are single bits combined in the mask returned by getAttributes;
     * ATTR_NORMAL_VAR is 0, meaning no bit is set, so it cannot be tested with a mask; an implicit
     * watchable variable reports 1 | 8 = 9.
     */
    public static final int ATTR_NORMAL_VAR = 0;
    public static final int ATTR_IMPLICIT_VAR = 1;
    public static final int ATTR_BUILD_DESCRIPTOR_VAR = 2;
    public static final int ATTR_SYSTEM_VAR = 4;
    public static final int ATTR_WATCHABLE = 8;

    /**
     * Keys into the plug-in preference store; the variable organizer reacts to changes of the
     * grouping, pattern, pattern-enabled and sort-order keys.
     */
    public static final String PREFERENCE_HIDE_NULL_VARIABLES = "com.ibm.debug.egl.common.core.hideNullVariables";
    public static final String PREFERENCE_HIDE_BD_VARIABLE = "com.ibm.debug.egl.common.core.hideBDVariable";
    public static final String PREFERENCE_HIDE_SYSTEM_VARIABLES = "com.ibm.debug.egl.common.core.hideSystemVariables";
    public static final String PREFERENCE_GROUP_IMPLICIT_VARIABLES = "com.ibm.debug.egl.common.core.groupImplicitVariables";
    public static final String PREFERENCE_USER_PATTERNS = "com.ibm.debug.egl.common.core.userPatterns";
    public static final String PREFERENCE_USER_PATTERNS_ENABLED = "com.ibm.debug.egl.common.core.userPatternsEnabled";
    public static final String PREFERENCE_VARIABLE_SORT_ORDER = "com.ibm.debug.egl.common.core.variableSortOrder";

    /**
     * Values stored under the sort-order key: 0 keeps the given order, 1 sorts by compareTo, 2
     * reverses that order.
     */
    public static final int SORT_DEFAULT = 0;
    public static final int SORT_ASCENDING = 1;
    public static final int SORT_DESCENDING = 2;
}
