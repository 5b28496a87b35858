package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.pdt.internal.epdc.EPDCUtils;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * This class gives access to the debugger UI preference settings.
 */
public class PreferenceUI
{
	private static ScopedPreferenceStore fPDTPreferenceStore = null;
	
	/**
	 * Returns the store used by PICL to remember settings that
	 *  need to be stored between runs.
	 * 
	 * @return The store used to save settings.
	 */
    public static ScopedPreferenceStore getPreferenceStore()
	{    	
		// The store is created on the first call and reused afterward, so every accessor shares
		// one instance-scope store. Keys the user has not set fall back to the defaults written by
		// PDTUIPreferenceInitializer.
		if (fPDTPreferenceStore == null)
		{
			fPDTPreferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ibm.debug.pdt.ui"); //$NON-NLS-1$
		}
		return fPDTPreferenceStore;
	}
    
    public static boolean isSocketTimeoutEnabled()
    {
    	return getPreferenceStore().getBoolean("socket_timeout"); //$NON-NLS-1$
    }

    public static int getSocketTimeout()
   	{
    	return getPreferenceStore().getInt("socket_timeout_sec"); //$NON-NLS-1$
   	}

    public static byte getTerminateType()
	{
		// Only the exact, case-sensitive value "abend" yields 2. The default "terminate" and every
		// other value yield 0.
		String abendPref = getPreferenceStore().getString("preference.terminate"); //$NON-NLS-1$

		if (abendPref.equals("abend")) //$NON-NLS-1$
		{
			return 2;
		}
		else
		{
			return 0;
		}
	}
	
    public static String getGlobalEnginePath()
    {
    	return getPreferenceStore().getString("global_engine_path"); //$NON-NLS-1$
    }

    public static boolean isUseDefaultEditor() 
    {
    	// Inverted: this is true only when always_use_debugger_editor is off. With that key's
    	// built-in default of true, it returns false until the setting is changed.
    	return !getPreferenceStore().getBoolean("always_use_debugger_editor"); //$NON-NLS-1$
    }
    
    public static boolean isUseDebuggerEditorWhenLargeFile() 
    {
    	return getPreferenceStore().getBoolean("use_debugger_editor_when_large_file"); //$NON-NLS-1$
    }
    
    public static int getSourceFileLineNumberLimit() 
    {
    	return getPreferenceStore().getInt("line_number_limit"); //$NON-NLS-1$
    }
        
    public static boolean isLoadEntireFile() 
    {
    	return getPreferenceStore().getBoolean("load_entire_file"); //$NON-NLS-1$
    }
        
    public static boolean isAllowHover()
    {
      return getPreferenceStore().getBoolean("allow_hover_evaluation"); //$NON-NLS-1$
    }

    public static boolean isDisplayHoverTypes()
    {
      return getPreferenceStore().getBoolean("display_hover_types"); //$NON-NLS-1$
    }
    
    /**
     * @return the value of the double click add monitor preference.
     */
    public static boolean isDoubleClickAddMonitor() 
    {
    	return getPreferenceStore().getBoolean("double_click_to_add_monitor"); //$NON-NLS-1$
    }
    
    public static boolean isDoubleClickAddMonitorGeneral() 
    {
    	return getPreferenceStore().getBoolean("double_click_to_add_monitor_general"); //$NON-NLS-1$
    }
    
    public static boolean isCenterOnExecution() 
    {
    	return getPreferenceStore().getBoolean("center_view_execution"); //$NON-NLS-1$
    }
    
    public static RGB getExecutionLineColor() 
    {
    	String color = getPreferenceStore().getString("execution_line_colour"); //$NON-NLS-1$
    	if (color == null) return new RGB(0, 255, 255);
      
    	// Expects "R,G,B" text such as the default "0,255,255". StringConverter.asRGB throws
    	// DataFormatException on text it cannot parse.
    	return StringConverter.asRGB(color);
    }
    
    public static boolean isSaveExceptionsByProfile() 
    {
    	return getPreferenceStore().getBoolean("save_exceptions_by_profile"); //$NON-NLS-1$
    }
    
    public static String getSwitchPerspectiveID() 
    {
    	return getPreferenceStore().getString("switch_perspective_id"); //$NON-NLS-1$
    }
    
    public static void setSwitchPerspectiveID(String value) 
    {
    	// A value equal to the default removes the instance entry, so the key then follows the
    	// default again.
    	getPreferenceStore().setValue("switch_perspective_id", value); //$NON-NLS-1$
    }
    
    /**
	 * @return the value of the BIDI Visual Editing preference
	 */
    public static boolean isBIDIVisualEditing()
    {
        return getPreferenceStore().getBoolean("enable_bidi_visual_editing"); //$NON-NLS-1$
    }
    
    /**
	 * @return the value of the BIDI Arabic Shaping preference
	 */
    public static boolean isBIDIArabicShaping()
    {
        return getPreferenceStore().getBoolean("enable_bidi_arabic_shaping"); //$NON-NLS-1$
    }
    
    /**
     * @return whether the user wants to display values for array and struct children
     */
    public static boolean isDisplayValues()
    {
    	return getPreferenceStore().getBoolean("display_values_on_array_structs"); //$NON-NLS-1$
    }
    
    /**
     * @return whether the user wants to include the stack entries
     */
    public static boolean isIncludeStackEntries()
    {
    	return getPreferenceStore().getBoolean("include_stack_entries"); //$NON-NLS-1$
    }
    
    /**
	 * @return the value of the debug information filter setting.
	 */
    public static boolean isDebugInfoFilter()
    {
        return getPreferenceStore().getBoolean("debug_info_filter"); //$NON-NLS-1$
    }
    
    /**
	 * Save the value for the debug information filter setting.
	 */
    public static void setDebugInfoFilter(boolean setting)
    {
        getPreferenceStore().setValue("debug_info_filter", setting); //$NON-NLS-1$
    }
    
    /**
     * Return which type of fork to perform when a fork message is received.
     * @return Fork Action Type
     */
    public static int getForkSetting()
    {
    	// Reads -1, the initializer's default, until a choice is stored.
    	return getPreferenceStore().getInt("pref_remember_fork"); //$NON-NLS-1$
    }
    
    /**
     * Return whether the "suspend all threads when a breakpoint is hit"
     *  setting is currently enabled.
     */
    public static boolean isBrkptSuspendAllThreads()
    {
    	return getPreferenceStore().getBoolean("syncStop"); //$NON-NLS-1$
    }
    
    /**
     * Return if the user wants local variables to be sorted or not.
     * @return sort locals setting.
     */
    public static boolean isLocalsSort()
    {
    	return getPreferenceStore().getBoolean("locals_sort"); //$NON-NLS-1$
    }
    
    /**
     * Set if the user wants local variables to be sorted or not.
     * @param setting sort locals setting.
     */
    public static void setLocalsSort(boolean setting)
    {
        getPreferenceStore().setValue("locals_sort", setting); //$NON-NLS-1$
    }

    /**
     * Set if the user wants running threads to be hidden or not.
     * @param setting hide running threads setting.
     */
    public static void setHideRunningThreads(boolean setting)
    {
        getPreferenceStore().setValue("hide_running_threads", setting); //$NON-NLS-1$
    }
    
    /**
     * Return if the user wants running threads to be hidden or not.
     * @return hide running threads setting.
     */
    public static boolean isHideRunningThreads()
    {
    	return getPreferenceStore().getBoolean("hide_running_threads"); //$NON-NLS-1$
    }
    
    /**
     * Return if the message ID supplied has been hidden or not.
     * @return whether the message is hidden
     */
    public static boolean isHiddenMessage(String msg)
    {
    	//need parceling out the message ID:
		String messageID = EPDCUtils.getValidMessageID(msg);
		// Without a recognizable message ID, the whole message text becomes the key.
		// setHiddenMessage derives its key the same way; if the two differ, a hidden message is no
		// longer found.
		if (messageID.isEmpty())
		{
			messageID = msg;			//no messageID, remember entire string instead.
		}
    	// Keys are grouped under "hidden_msg/". An unset key reads back as an empty string, so any
    	// stored text counts as hidden.
    	String savedMsg = getPreferenceStore().getString("hidden_msg/" + messageID); //$NON-NLS-1$
    	return (!savedMsg.isEmpty());
    }
    
    /**
     * Set if the message ID supplied is hidden or not in preferences.
     */
    public static void setHiddenMessage(String msg)
    {
    	//need parceling out the message ID:
		String messageID = EPDCUtils.getValidMessageID(msg);
		if (messageID.isEmpty())
		{
			messageID = msg;			//no messageID, remember entire string instead.
		}
        // The full message text is stored as the value; isHiddenMessage checks only whether the
        // value is non-empty.
        getPreferenceStore().setValue("hidden_msg/" + messageID, msg); //$NON-NLS-1$
    }
    
    /*
     * Retrieves the "monitor view sash weight" preference
     */
    public static int getMonitorViewSashWeight1()
    { 	
    	// This weight is meaningful only relative to getMonitorViewSashWeight2. The defaults 70
    	// and 30 give the first pane 70 percent.
    	return getPreferenceStore().getInt("monitor_view_sashweight_1"); //$NON-NLS-1$
    }
    
    /*
     * Retrieves the "monitor view sash weight" preference
     */
    public static int getMonitorViewSashWeight2()
    {
    	return getPreferenceStore().getInt("monitor_view_sashweight_2"); //$NON-NLS-1$
    }
    
    public static boolean getMonitorViewShowDetailPane()
    {
    	return getPreferenceStore().getBoolean("monitor_view_show_detailpane"); //$NON-NLS-1$
    }
    
    public static boolean getMonitorMemoryMode()
    {
    	return getPreferenceStore().getBoolean("monitor_view_rendering_mode"); //$NON-NLS-1$
    }
    
    /*
     * Stores the "monitor view sash weight" preference
     */
    public static void setMonitorViewSashWeight1(int sashWeight)
    {
        getPreferenceStore().setValue("monitor_view_sashweight_1", sashWeight); //$NON-NLS-1$
    }

    /*
     * Stores the "monitor view sash weight" preference
     */
    public static void setMonitorViewSashWeight2(int sashWeight)
    {
        getPreferenceStore().setValue("monitor_view_sashweight_2", sashWeight); //$NON-NLS-1$
    }        
    
    public static void setMonitorViewShowDetailPane(boolean show)
    {
        getPreferenceStore().setValue("monitor_view_show_detailpane", show); //$NON-NLS-1$
    }
    
    public static void setMonitorMemoryMode(boolean show)
    {
        getPreferenceStore().setValue("monitor_view_rendering_mode", show); //$NON-NLS-1$
    }
    
    public static String getDefaultRenderingId()
    {
    	return getPreferenceStore().getString("defaultRendering"); //$NON-NLS-1$
    }
    
    public static void setDefaultRenderingId(String rendering)
    {
    	getPreferenceStore().setValue("defaultRendering", rendering); //$NON-NLS-1$
    }

    /*
     * Retrieves the "hover view sash weight" preference
     */
    public static int getHoverSashWeight1()
    { 	
    	// This weight is meaningful only relative to getHoverSashWeight2, with defaults of 70 and
    	// 30.
    	return getPreferenceStore().getInt("hover_sashweight_1"); //$NON-NLS-1$
    }
    
    /*
     * Retrieves the "hover view sash weight" preference
     */
    public static int getHoverSashWeight2()
    {
    	return getPreferenceStore().getInt("hover_sashweight_2"); //$NON-NLS-1$
    }
    
    /*
     * Stores the "hover view sash weight" preference
     */
    public static void setHoverSashWeight1(int sashWeight)
    {
        getPreferenceStore().setValue("hover_sashweight_1", sashWeight); //$NON-NLS-1$
    }

    /*
     * Stores the "hover view sash weight" preference
     */
    public static void setHoverSashWeight2(int sashWeight)
    {
        getPreferenceStore().setValue("hover_sashweight_2", sashWeight); //$NON-NLS-1$
    }
}
