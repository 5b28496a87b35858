/*
 * Preference keys shared by the preference initializer, the preference page and the action
 * processor: one node qualifier and three preference names stored under it.
 */
package com.ibm.debug.pdt.visual.debug.internal.preferences;

public interface IPreferenceUIConstants
{
    public static final String PREF_QUALIFIER = "com.ibm.debug.pdt.visual.debug";
    public static final String PREF_CALLSTACK_HIGHLIGHTING_COLOR = "callstack_highlighting_color";
    public static final String PREF_SHOW_CURRENT_EXECUTION_PATH= "show_current_execution_path";
    public static final String PREF_ENABLE_VISUAL_DEBUG= "enable_visual_debug";

}
