package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.pdt.internal.core.preferences.PreferenceCoreConstants;

/**
 * Preference keys and UI flags for com.ibm.debug.pdt.ui. It extends PreferenceCoreConstants, so
 * keys from both classes can be reached through this one.
 */
public class PreferenceUIConstants extends PreferenceCoreConstants
{
   // Indent for sub options group
   public static final int PREF_INDENT = 18;

   // Always Use Debugger Editor
   public static final String PREF_ALWAYSUSEDEBUGGEREDITOR = "always_use_debugger_editor"; //$NON-NLS-1$

   public static final String PREF_USEDEBUGGEREDITORWHENLARGEFILE = "use_debugger_editor_when_large_file"; //$NON-NLS-1$

   public static final String PREF_LINENUMBERLIMIT = "line_number_limit"; //$NON-NLS-1$

   // Load Entire File
   public static final String PREF_LOADENTIREFILE = "load_entire_file"; //$NON-NLS-1$

   // Allow Hover Evaluation
   public static final String PREF_ALLOWHOVEREVALUATION = "allow_hover_evaluation"; //$NON-NLS-1$

   // Display Hover Evaluation Types
   public static final String PREF_DISPLAYHOVERTYPES = "display_hover_types"; //$NON-NLS-1$

   // Double Click to Add Monitor
   public static final String PREF_DOUBLECLICKTOADDMONITOR = "double_click_to_add_monitor"; //$NON-NLS-1$

   // Double Click to Add Monitor (General)
   public static final String PREF_DOUBLECLICKTOADDMONITOR_GENERAL = "double_click_to_add_monitor_general"; //$NON-NLS-1$

   // Center View on Execution Line
   public static final String PREF_CENTERVIEWONEXECUTION = "center_view_execution"; //$NON-NLS-1$

   // Execution Line Colour
   public static final String PREF_EXECUTIONLINECOLOUR = "execution_line_colour"; //$NON-NLS-1$

   public static final String PREF_SAVEEXCEPTIONSBYPROFILE = "save_exceptions_by_profile"; //$NON-NLS-1$

   // Perspective ID
   public static final String PREF_SWITCHPERSPECTIVEID = "switch_perspective_id"; //$NON-NLS-1$
   
   // Enable BIDI Visual Editing
   public static final String PREF_ENABLEBIDIVISUALEDITING = "enable_bidi_visual_editing"; //$NON-NLS-1$

   // Enable BIDI Arabic Shaping
   public static final String PREF_ENABLEBIDIARABICSHAPING = "enable_bidi_arabic_shaping"; //$NON-NLS-1$

   // Display values on Array and Struct
   public static final String PREF_DISPLAYVALUES = "display_values_on_array_structs"; //$NON-NLS-1$

   // Global engine path
   public static final String PREF_GLOBALENGINEPATH = "global_engine_path"; //$NON-NLS-1$

   // Include stack entries
   public static final String PREF_INCLUDESTACKENTRIES = "include_stack_entries"; //$NON-NLS-1$

   // Use debug info filter
   public static final String PREF_DEBUG_INFO_FILTER = "debug_info_filter"; //$NON-NLS-1$

   // Fork setting
   public static final String PREF_REMEMBER_FORK = "pref_remember_fork"; //$NON-NLS-1$

   // Terminate
   public static final String PREF_TERMINATE = "preference.terminate"; //$NON-NLS-1$

   // Disconnect
   public static final String PREF_DISCONNECT = "preference.disconnect"; //$NON-NLS-1$

   public static final String PREF_BPSTOP_SYNCHRONOUS = "syncStop"; //$NON-NLS-1$

   // Sorting For locals view
   public static final String PREF_LOCALS_SORT = "locals_sort"; //$NON-NLS-1$

   // Hide running threads
   public static final String PREF_HIDE_RUNNING_THREADS = "hide_running_threads"; //$NON-NLS-1$

   // Monitor view info
   public static final String PREF_MONITOR_VIEW_SASHWEIGHT_1 = "monitor_view_sashweight_1"; //$NON-NLS-1$
   public static final String PREF_MONITOR_VIEW_SASHWEIGHT_2 = "monitor_view_sashweight_2"; //$NON-NLS-1$
   public static final String PREF_MONITOR_VIEW_SHOW_DETAILPANE = "monitor_view_show_detailpane"; //$NON-NLS-1$
   public static final String PREF_MONITOR_VIEW_RENDERING_MODE = "monitor_view_rendering_mode"; //$NON-NLS-1$
   public static final String PREF_MONITOR_VIEW_EXPAND_DEPTH = "monitor_view_expand_depth"; //$NON-NLS-1$  
   
   //Hover Dialog sashweights
   public static final String PREF_HOVER_SASHWEIGHT_1 = "hover_sashweight_1"; //$NON-NLS-1$
   public static final String PREF_HOVER_SASHWEIGHT_2 = "hover_sashweight_2"; //$NON-NLS-1$

   // Default rendering ID
   public static final String PREF_DEFAULT_RENDERING = "defaultRendering"; //$NON-NLS-1$

   // Debug console font
   public static final String DEBUGCONSOLEFONT = "com.ibm.debug.pdt.ui.DebugConsoleFont";

   // Debugger preference defaults
   public static final String DEBUGGERPREFERENCEDEFAULTS = "com.ibm.debug.pdt.ui.debuggerpreferencedefaults";

   /**
    * Holds only constants and flags, so no instances are made.
    */
   private PreferenceUIConstants()
   {
   }

   // Preference Flags for Debugger Implementors
   public static boolean SHOW_ALWAYSUSEDEBUGGEREDITORPREF = true;

   /**
    * The SHOW_ flags are mutable. PDTUIPreferenceInitializer overwrites most of them from the
    * *ShowPreference attributes of the first debuggerpreferencedefaults contribution, but it does
    * not set this one.
    */
   public static boolean SHOW_USEDEBUGGEREDITORWHENLARGEFILEPREF = true;

   public static boolean SHOW_LOADENTIREFILEPREF = true;

   public static boolean SHOW_ALLOWHOVEREVALUATIONPREF = true;

   /**
    * PDTUIPreferenceInitializer does not set this flag.
    */
   public static boolean SHOW_DISPLAYHOVERTYPESPREF = true;

   public static boolean SHOW_DOUBLECLICKTOADDMONITORPREF = true;

   /**
    * Off unless a contributor sets doubleClickToAddMonitorShowPreferenceGeneral to "true".
    */
   public static boolean SHOW_DOUBLECLICKTOADDMONITORPREF_GENERAL = false;

   public static boolean SHOW_CENTERVIEWONEXECUTIONLINEPREF = true;

   public static boolean SHOW_EXECUTIONLINECOLORPREF = true;

   public static boolean SHOW_DELETEPROGRAMPROFILESPREF = true;

   /**
    * Off unless a contributor sets displayValuesShowPreference to "true".
    */
   public static boolean SHOW_DISPLAYVALUESPREF = false;

   public static boolean SHOW_SAVEEXCEPTIONSBYPROFILEPREF = true;

   public static boolean SHOW_TRACEOPTIONSPREF = true;

   public static boolean SHOW_RESETHIDDENMESSAGESPREF = true;

   /**
    * PDTUIPreferenceInitializer does not set this flag.
    */
   public static boolean SHOW_ENABLEBIDIVISUALEDITORSPREF = true;

   /**
    * Off unless a contributor sets daemonSwitchPerspectiveIDShowPreference to "true".
    */
   public static boolean SHOW_SWITCHPERSPECTIVEIDPREF = false;

   public static boolean SHOW_CUSTOMSWITCHPERSPECTIVEIDPREF = false;
   
   public static boolean SHOW_GLOBAL_SEARCH_PATH = true;

   // Hidden message prefix strings
   public static final String PREF_HIDE_MESSAGE_PREFIX_BASE = "hidden_msg"; //$NON-NLS-1$
   /**
    * The old form uses "/" and the new form uses ".". PDTUIPreferenceInitializer moves
    * "hidden_msg/X" keys to "hidden_msg.X" once, and PreferenceUI reads and writes only the new
    * form.
    */
   public static final String PREF_HIDE_MESSAGE_PREFIX_OLD = PREF_HIDE_MESSAGE_PREFIX_BASE + "/"; //$NON-NLS-1$
   public static final String PREF_HIDE_MESSAGE_PREFIX_NEW = PREF_HIDE_MESSAGE_PREFIX_BASE + "."; //$NON-NLS-1$
}
