/*
 * Writes default-scope values for the "com.ibm.debug.pdt.ui" node, the same node whose instance
 * scope PreferenceUI's store reads, so each key here is what a getter returns until the user
 * stores a value. Fixed defaults are written first. Then, if the debugger preference defaults
 * extension point is declared, the first contributed element may override a set of editor and
 * monitor defaults attribute by attribute and reset static SHOW_ flags in PreferenceUIConstants.
 * Those flags decide which field editors EditorPreferencePage builds, so this method has to run
 * before such a page is created for the overrides to show.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.graphics.RGB;

public class PDTUIPreferenceInitializer extends AbstractPreferenceInitializer {

    /**
     * Values written here are defaults, not user settings: they are what a page's Restore Defaults
     * goes back to and what getters return for keys the user has not changed.
     */
    public void initializeDefaultPreferences() {
        // DefaultScope values are not saved between sessions, so every default has to be written
        // again each time this method runs.
        IEclipsePreferences node = DefaultScope.INSTANCE.getNode("com.ibm.debug.pdt.ui"); //$NON-NLS-1$

    	// Set the default value for the socket timeout enablement
    	node.putBoolean("socket_timeout", true); //$NON-NLS-1$
    	
    	// Set the default value for the socket timeout value
    	node.putInt("socket_timeout_sec", 15); //$NON-NLS-1$

    	// Set the default value for the execution line colour value
    	node.put("execution_line_colour", StringConverter.asString(new RGB(0, 255, 255))); //$NON-NLS-1$

    	// Set default terminate type
        node.put("preference.terminate", "terminate"); //$NON-NLS-1$ //$NON-NLS-2$

        // Set default BIDI setting
        node.putBoolean("enable_bidi_arabic_shaping", false); //$NON-NLS-1$
        node.putBoolean("enable_bidi_visual_editing", false); //$NON-NLS-1$

        // Default debug information filter is true
        node.putBoolean("debug_info_filter", true); //$NON-NLS-1$
        
        // Default is to include stack entries
        node.putBoolean("include_stack_entries", true); //$NON-NLS-1$

        // Default fork setting
        node.putInt("pref_remember_fork", -1); //$NON-NLS-1$
        
        // Default to not suspend all threads when a breakpoint is hit
        node.putBoolean("syncStop", false); //$NON-NLS-1$

        // Default hide running threads setting
        node.putBoolean("hide_running_threads", false); //$NON-NLS-1$

        // Default local variable sort setting
        node.putBoolean("locals_sort", true); //$NON-NLS-1$

        // default monitor view sash weights
        node.putInt("monitor_view_sashweight_1", 70); //$NON-NLS-1$
        node.putInt("monitor_view_sashweight_2", 30); //$NON-NLS-1$

        // The detail pane starts shown and the rendering mode starts off until the monitor view
        // stores the user's choice through the PreferenceUI setters.
        node.putBoolean("monitor_view_show_detailpane", true); //$NON-NLS-1$
		node.putBoolean("monitor_view_rendering_mode", false); //$NON-NLS-1$
		
        // default hover sash weights
        node.putInt("hover_sashweight_1", 70); //$NON-NLS-1$
        // Hover sash weights default to the same 70 and 30 pair as the monitor view and are read
        // back through PreferenceUI.getHoverSashWeight1 and getHoverSashWeight2.
        node.putInt("hover_sashweight_2", 30); //$NON-NLS-1$

        // Default rendering to show in the Details pane
        node.put("defaultRendering", ""); //$NON-NLS-1$ //$NON-NLS-2$
        
        // getExtensionPoint returns null when no plugin declares this point. In that case none of
        // the keys from here on get a default, and the store falls back to false, 0 or an empty
        // string for them.
        IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(
				"com.ibm.debug.pdt.ui.debuggerpreferencedefaults"); //$NON-NLS-1$
        if(ep!=null)
        {
			IConfigurationElement configElements[] = null;
			configElements = ep.getConfigurationElements();
			
			String prefDefaultStringVal = null;
			
			// Only the first contributed element is consulted and any further contributions are
			// ignored. With no contribution, the built-in fallbacks below apply and the SHOW_
			// flags are left unchanged.
			boolean usePDTPreferenceDefaults = (configElements.length > 0);
			
			// Each lookup yields null when there is no contribution or the attribute is missing,
			// which selects the fallback. Otherwise Boolean.valueOf gives true only for "true" in
			// any letter case, so "yes" becomes false.
			prefDefaultStringVal = usePDTPreferenceDefaults ? 
					configElements[0].getAttribute("alwaysUseDebuggerEditorDefaultValue") : null;  //$NON-NLS-1$
			// The fallback is true, so without a contribution PreferenceUI.isUseDefaultEditor
			// returns false.
			node.putBoolean("always_use_debugger_editor",  //$NON-NLS-1$
					     (prefDefaultStringVal==null) ? true : Boolean.valueOf(prefDefaultStringVal).booleanValue());

			prefDefaultStringVal = usePDTPreferenceDefaults ? 
					configElements[0].getAttribute("useDebuggerEditorWhenLargeFileDefaultValue") : null;  //$NON-NLS-1$
			node.putBoolean("use_debugger_editor_when_large_file",  //$NON-NLS-1$
					     (prefDefaultStringVal==null) ? false : Boolean.valueOf(prefDefaultStringVal).booleanValue());

			prefDefaultStringVal = usePDTPreferenceDefaults ? 
					configElements[0].getAttribute("lineNumberLimitDefaultValue") : null;  //$NON-NLS-1$
			// Integer.valueOf parses a contributed limit such as "5000" to 5000. A non-numeric
			// value such as "5k" throws NumberFormatException out of this method, so the keys
			// after it get no defaults.
			node.putInt("line_number_limit",  //$NON-NLS-1$
					   (prefDefaultStringVal==null) ?  10000 : Integer.valueOf(prefDefaultStringVal).intValue());

			prefDefaultStringVal = usePDTPreferenceDefaults ? 
					configElements[0].getAttribute("loadEntireFileDefaultValue") : null;  //$NON-NLS-1$
			node.putBoolean("load_entire_file",  //$NON-NLS-1$
					     (prefDefaultStringVal==null) ? false : Boolean.valueOf(prefDefaultStringVal).booleanValue());

			prefDefaultStringVal = usePDTPreferenceDefaults ? 
					configElements[0].getAttribute("allowHoverEvaluationDefaultValue") : null;  //$NON-NLS-1$
			node.putBoolean("allow_hover_evaluation",  //$NON-NLS-1$
					     (prefDefaultStringVal==null) ? true : Boolean.valueOf(prefDefaultStringVal).booleanValue());

			prefDefaultStringVal = usePDTPreferenceDefaults ? 
					configElements[0].getAttribute("doubleClickToAddMonitorDefaultValue") : null;  //$NON-NLS-1$
			node.putBoolean("double_click_to_add_monitor",  //$NON-NLS-1$
					     (prefDefaultStringVal==null) ? false : Boolean.valueOf(prefDefaultStringVal).booleanValue());

			prefDefaultStringVal = usePDTPreferenceDefaults ? 
					configElements[0].getAttribute("doubleClickToAddMonitorDefaultValueGeneral") : null;  //$NON-NLS-1$
			node.putBoolean("double_click_to_add_monitor_general",  //$NON-NLS-1$
					     (prefDefaultStringVal==null) ? false : Boolean.valueOf(prefDefaultStringVal).booleanValue());

			prefDefaultStringVal = usePDTPreferenceDefaults ? 
					configElements[0].getAttribute("centerViewOnExecutionLineDefaultValue") : null;  //$NON-NLS-1$
			node.putBoolean("center_view_execution",  //$NON-NLS-1$
					     (prefDefaultStringVal==null) ? false : Boolean.valueOf(prefDefaultStringVal).booleanValue());

			prefDefaultStringVal = usePDTPreferenceDefaults ? 
					configElements[0].getAttribute("saveExceptionSettingsByProfileDefaultValue") : null;  //$NON-NLS-1$
			node.putBoolean("save_exceptions_by_profile",  //$NON-NLS-1$
					     (prefDefaultStringVal==null) ? false : Boolean.valueOf(prefDefaultStringVal).booleanValue());

			prefDefaultStringVal = usePDTPreferenceDefaults ? 
					configElements[0].getAttribute("daemonSwitchPerspectiveIDDefaultValue") : null;  //$NON-NLS-1$
			// The perspective ID is taken as given, with no check that such a perspective exists;
			// the fallback is the standard Debug perspective.
			node.put("switch_perspective_id",  //$NON-NLS-1$
					     (prefDefaultStringVal==null) ? "org.eclipse.debug.ui.DebugPerspective" : prefDefaultStringVal); //$NON-NLS-1$

			prefDefaultStringVal = usePDTPreferenceDefaults ? 
					configElements[0].getAttribute("displayValuesDefaultValue") : null;  //$NON-NLS-1$
			// This fallback is true, unlike most of the boolean defaults above, which fall back to
			// false.
			node.putBoolean("display_values_on_array_structs",  //$NON-NLS-1$
					     (prefDefaultStringVal==null) ? true : Boolean.valueOf(prefDefaultStringVal).booleanValue());
	        
			// Show flags change only when a contribution exists; within it, a missing attribute
			// leaves that flag at whatever value it already holds.
			if (usePDTPreferenceDefaults) {
				
				//
		        // Update whether preferences are shown in the pages, as defined by the extension point
		        //
				prefDefaultStringVal = configElements[0].getAttribute("alwaysUseDebuggerEditorShowPreference");  //$NON-NLS-1$
				// EditorPreferencePage reads these static fields only in createFieldEditors, so a
				// page built before this line runs keeps its earlier layout.
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_ALWAYSUSEDEBUGGEREDITORPREF = Boolean.valueOf(prefDefaultStringVal);
				
				prefDefaultStringVal = configElements[0].getAttribute("loadEntireFileShowPreference");  //$NON-NLS-1$
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_LOADENTIREFILEPREF = Boolean.valueOf(prefDefaultStringVal);

				prefDefaultStringVal = configElements[0].getAttribute("allowHoverEvaluationShowPreference");  //$NON-NLS-1$
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_ALLOWHOVEREVALUATIONPREF = Boolean.valueOf(prefDefaultStringVal);

				prefDefaultStringVal = configElements[0].getAttribute("doubleClickToAddMonitorShowPreference");  //$NON-NLS-1$
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_DOUBLECLICKTOADDMONITORPREF = Boolean.valueOf(prefDefaultStringVal);

				prefDefaultStringVal = configElements[0].getAttribute("doubleClickToAddMonitorShowPreferenceGeneral"); //$NON-NLS-1$
				// This flag controls the general double-click option outside the editor group and
				// is independent of the grouped option's flag set above.
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_DOUBLECLICKTOADDMONITORPREF_GENERAL = Boolean.valueOf(prefDefaultStringVal);

				prefDefaultStringVal = configElements[0].getAttribute("centerViewOnExecutionLineShowPreference");  //$NON-NLS-1$
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_CENTERVIEWONEXECUTIONLINEPREF = Boolean.valueOf(prefDefaultStringVal);

				prefDefaultStringVal = configElements[0].getAttribute("executionLineColourShowPreference");  //$NON-NLS-1$
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_EXECUTIONLINECOLORPREF = Boolean.valueOf(prefDefaultStringVal);

				prefDefaultStringVal = configElements[0].getAttribute("deleteProgramProfilesShowPreference");  //$NON-NLS-1$
				// The same pattern applies here: Boolean.valueOf turns "TRUE" into true and any
				// other text, such as "1", into false.
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_DELETEPROGRAMPROFILESPREF = Boolean.valueOf(prefDefaultStringVal);

				prefDefaultStringVal = configElements[0].getAttribute("saveExceptionSettingsByProfileShowPreference");  //$NON-NLS-1$
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_SAVEEXCEPTIONSBYPROFILEPREF = Boolean.valueOf(prefDefaultStringVal);

				prefDefaultStringVal = configElements[0].getAttribute("traceOptionsShowPreference");  //$NON-NLS-1$
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_TRACEOPTIONSPREF = Boolean.valueOf(prefDefaultStringVal);

				prefDefaultStringVal = configElements[0].getAttribute("resetHiddenMessagesShowPreference");  //$NON-NLS-1$
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_RESETHIDDENMESSAGESPREF = Boolean.valueOf(prefDefaultStringVal);

				prefDefaultStringVal = configElements[0].getAttribute("daemonSwitchPerspectiveIDShowPreference");  //$NON-NLS-1$
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_SWITCHPERSPECTIVEIDPREF = Boolean.valueOf(prefDefaultStringVal);

				prefDefaultStringVal = configElements[0].getAttribute("daemonSwitchCustomPerspectiveIDShowPreference");  //$NON-NLS-1$
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_CUSTOMSWITCHPERSPECTIVEIDPREF = Boolean.valueOf(prefDefaultStringVal);

				prefDefaultStringVal = configElements[0].getAttribute("displayValuesShowPreference");  //$NON-NLS-1$
				if (prefDefaultStringVal != null) PreferenceUIConstants.SHOW_DISPLAYVALUESPREF = Boolean.valueOf(prefDefaultStringVal);
			}
        }
    }
}
