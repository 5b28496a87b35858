package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.pdt.internal.epdc.EPDCUtils;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Implements a global PICL preferences that can be used in the UI. This class
 * removes the need to constantly retrieve the preference store.
 * 
 */
public class PreferenceUI
{
   /**
    * The preference store
    */
   private static ScopedPreferenceStore fPDTPreferenceStore = null;

   /**
    * Get the instance scoped preference store
    * 
    * @return - the global preference store
    */
   public static ScopedPreferenceStore getPreferenceStore()
   {
      // Created on first use and reused after that. It reads the instance scope of
      // com.ibm.debug.pdt.ui and falls back to the default scope filled by
      // PDTUIPreferenceInitializer.
      if (fPDTPreferenceStore == null)
      {
         fPDTPreferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ibm.debug.pdt.ui"); //$NON-NLS-1$
      }
      return fPDTPreferenceStore;
   }

   /**
    * Get the socket timeout status
    * 
    * @return true if enabled, false otherwise
    */
   public static boolean isSocketTimeoutEnabled()
   {
      // Defaults to true from PDTUIPreferenceInitializer.
      return getPreferenceStore().getBoolean("socket_timeout"); //$NON-NLS-1$
   }

   /**
    * Return the socket timeout in seconds
    * 
    * @return - the timeout value (in seconds)
    */
   public static int getSocketTimeout()
   {
      // In seconds, 15 unless changed.
      return getPreferenceStore().getInt("socket_timeout_sec"); //$NON-NLS-1$
   }

   /**
    * Return the type of terminate to send to the engine When abend, return 2.
    * Otherwise return 0 for terminate
    * 
    */
   public static byte getTerminateType()
   {
      // The comparison is exact and case sensitive. Only "abend" yields 2; every other value,
      // including the default "terminate", yields 0.
      String s = getPreferenceStore().getString(PreferenceUIConstants.PREF_TERMINATE);
      if (s.equals("abend")) //$NON-NLS-1$
      {
         return 2;
      }

      return 0;
   }

   /**
    * @return the value to determine the disconnect action required
    */
   public static int getDisconnectType()
   {

      // release
      int disconnectType = 0;

      // Mapping: "ProcessPrompt" gives Integer.MAX_VALUE, "ProcessKill" gives 2 and "ProcessKeep"
      // gives 1. Any other text, including the default "ProcessRelease", keeps 0.
      String disconnect = getPreferenceStore().getString(PreferenceUIConstants.PREF_DISCONNECT);

      if (disconnect.equals("ProcessPrompt")) //$NON-NLS-1$
      {
         // prompt the user
         disconnectType = Integer.MAX_VALUE;
      }
      else if (disconnect.equals("ProcessKill")) //$NON-NLS-1$
      {
         // terminate
         disconnectType = 2;
      }
      else if (disconnect.equals("ProcessKeep")) //$NON-NLS-1$
      {
         // leave stopped
         disconnectType = 1;
      }

      return disconnectType;
   }

   /**
    * Return the global engine path
    * 
    * @return - the global engine path
    */
   public static String getGlobalEnginePath()
   {
      return getPreferenceStore().getString(PreferenceUIConstants.PREF_GLOBALENGINEPATH);
   }

   /**
    * Return if the default editor is to be used
    * 
    * @return True if the builtin editor is to be used, false otherwise
    */
   public static boolean isUseDefaultEditor()
   {
      // The result is inverted: true when the always-use-debugger-editor preference is off. That
      // preference defaults to true unless a debuggerpreferencedefaults contributor supplies
      // another value, so this normally returns false.
      return !getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_ALWAYSUSEDEBUGGEREDITOR);
   }

   /**
    * Return if the debugger editor is to be used when the file is large
    * 
    * @return True if the builtin editor is to be used, false otherwise
    */
   public static boolean isUseDebuggerEditorWhenLargeFile()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_USEDEBUGGEREDITORWHENLARGEFILE);
   }

   /**
    * Return the line limit to use the debugger editor when enabled
    * 
    * @return - the line limit to use the debugger editor when enabled
    */
   public static int getSourceFileLineNumberLimit()
   {
      // The limit is 10000 unless a contributor supplies lineNumberLimitDefaultValue.
      return getPreferenceStore().getInt(PreferenceUIConstants.PREF_LINENUMBERLIMIT);
   }

   /**
    * Should the entire file be loaded with debugger editor
    * 
    * @return True if the entire file with the debugger editor is to be loaded
    */
   public static boolean isLoadEntireFile()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_LOADENTIREFILE);
   }

   /**
    * Return true if hover data is allowed
    * 
    * @return - true if hover data is to be displayed, false otherwise
    */
   public static boolean isAllowHover()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_ALLOWHOVEREVALUATION);
   }

   /**
    * Return true if hover data types are to be displayed
    * 
    * @return - true if hover data types are to be displayed, false otherwise
    */
   public static boolean isDisplayHoverTypes()
   {
      // PDTUIPreferenceInitializer sets no default for this key, so the store's boolean fallback
      // of false applies until a value is set.
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_DISPLAYHOVERTYPES);
   }

   /**
    * Return true if double click to add monitor is allowed
    * 
    * @return - true if double click to add monitor is allowed, false otherwise
    */
   public static boolean isDoubleClickAddMonitor()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_DOUBLECLICKTOADDMONITOR);
   }

   /**
    * Return true if double click to add monitor general is allowed
    * 
    * @return - true if double click to add monitor general is allowed, false
    *         otherwise
    */
   public static boolean isDoubleClickAddMonitorGeneral()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_DOUBLECLICKTOADDMONITOR_GENERAL);
   }

   /**
    * Return true if down stepping should center the view on the line
    * 
    * @return - true if we want to center the view on the line
    */
   public static boolean isCenterOnExecution()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_CENTERVIEWONEXECUTION);
   }

   /**
    * @return the execution line color
    */
   public static RGB getExecutionLineColor()
   {
      RGB rgb = null;
      // The stored text must be in the form written by StringConverter.asString, e.g. "0,255,255".
      String s = getPreferenceStore().getString(PreferenceUIConstants.PREF_EXECUTIONLINECOLOUR);
      if (s == null)
      {
         rgb = new RGB(0, 255, 255); // cyan
      }
      else
      {
         rgb = StringConverter.asRGB(s);
      }
      return rgb;
   }

   /**
    * Returns the default colour regardless of the user's current setting.
    */
   public static RGB getDefaultExecutionLineColor()
   {
      RGB rgb;
      // Reads the default scope only, so a user choice is ignored. The value is the cyan put there
      // by PDTUIPreferenceInitializer.
      String s = getPreferenceStore().getDefaultString(PreferenceUIConstants.PREF_EXECUTIONLINECOLOUR);
      if (s == null)
      {
         rgb = new RGB(0, 255, 255); // cyan
      }
      else
      {
         rgb = StringConverter.asRGB(s);
      }
      return rgb;
   }

   public static boolean isSaveExceptionsByProfile()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_SAVEEXCEPTIONSBYPROFILE);
   }

   /**
    * Gets the perspective ID
    * 
    * @return the perspective ID
    */
   public static String getSwitchPerspectiveID()
   {
      return getPreferenceStore().getString(PreferenceUIConstants.PREF_SWITCHPERSPECTIVEID);
   }

   /**
    * Sets the perspective ID
    * 
    * @param id new perspective ID
    */
   public static void setSwitchPerspectiveID(String id)
   {
      getPreferenceStore().setValue(PreferenceUIConstants.PREF_SWITCHPERSPECTIVEID, id);
   }

   /**
    * @return true if BIDI visual editing is enabled, false otherwise
    */
   public static boolean isBIDIVisualEditing()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_ENABLEBIDIVISUALEDITING);
   }

   /**
    * @return true if BIDI arabic shaping is enabled, false otherwise
    */
   public static boolean isBIDIArabicShaping()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_ENABLEBIDIARABICSHAPING);
   }

   /**
    * @return true if display values for array and struct should be displayed,
    *         false otherwise
    */
   public static boolean isDisplayValues()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_DISPLAYVALUES);
   }

   /**
    * Return the value of the include stack entries property
    * 
    * @return - the include stack entries property
    */
   public static boolean isIncludeStackEntries()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_INCLUDESTACKENTRIES);
   }

   /**
    * Return the value of the use debug info filter
    * 
    * @return - the use debug info filter
    */
   public static boolean isDebugInfoFilter()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_DEBUG_INFO_FILTER);
   }

   /**
    * Set the debug info filter to either true or false
    * 
    * @param setting is the value to set
    */
   public static void setDebugInfoFilter(boolean setting)
   {
      getPreferenceStore().setValue(PreferenceUIConstants.PREF_DEBUG_INFO_FILTER, setting);
   }

   /**
    * Gets the Fork Setting
    * 
    * @return the Fork Setting
    */
   public static int getForkSetting()
   {
      // The default is -1, from PDTUIPreferenceInitializer.
      return getPreferenceStore().getInt(PreferenceUIConstants.PREF_REMEMBER_FORK);
   }

   /*
    * Breakpoint suspend mode
    */
   public static boolean isBrkptSuspendAllThreads()
   {
      // The key is "syncStop", with a default of false.
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_BPSTOP_SYNCHRONOUS);
   }

   public static boolean isLocalsSort()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_LOCALS_SORT);
   }

   public static void setLocalsSort(boolean b)
   {
      getPreferenceStore().setValue(PreferenceUIConstants.PREF_LOCALS_SORT, b);
   }

   public static void setHideRunningThreads(boolean b)
   {
      getPreferenceStore().setValue(PreferenceUIConstants.PREF_HIDE_RUNNING_THREADS, b);
   }

   public static boolean isHideRunningThreads()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_HIDE_RUNNING_THREADS);
   }

   /**
    * Is messageID hidden from dialog or prompt
    * The parameter can either be a messageID, or a string containing messageID such as "Debugger status [TCPB1010] Trace status".
    * 
    * @param msg is the messageID to check
    * @return true if the messageID is set to hidden, false otherwise
    */
   public static boolean isHiddenMessage(String msg)
   {
      // Check if we have messageID, and use it instead of msg for visibility check.
      String messageID = EPDCUtils.getValidMessageID(msg);
      // When no message ID is found, the whole text becomes the key. The same text must then be
      // passed here as was passed to setHiddenMessage.
      if (messageID.isEmpty())
      {
         // If msg does not begin with a messageID, use msg for checking instead
         messageID = msg;
      }

      // Any non-empty stored value means hidden. For example, if EPDCUtils.getValidMessageID
      // yields TCPB1010, the key is "hidden_msg.TCPB1010".
      String savedMsg = getPreferenceStore().getString(PreferenceUIConstants.PREF_HIDE_MESSAGE_PREFIX_NEW + messageID);
      return !savedMsg.isEmpty();
   }

   /**
    * Set the messageID to be hidden
    * The parameter can either be a messageID, or a string containing messageID such as "Debugger status [TCPB1010] Trace status".
    * 
    * @param msg the messageID to set to hidden
    */
   public static void setHiddenMessage(String msg)
   {
      // Check if we have messageID, and use it instead of msg as the key.
      String messageID = EPDCUtils.getValidMessageID(msg);
      // The key is derived the same way as in isHiddenMessage. The two must stay in step, or a
      // hidden message will be shown again.
      if (messageID.isEmpty())
      {
         // If msg does not begin with a messageID, use msg for checking instead
         messageID = msg;
      }

      // Save entire message, containing messageID
      getPreferenceStore().setValue(PreferenceUIConstants.PREF_HIDE_MESSAGE_PREFIX_NEW + messageID, msg);
   }

   /**
    * Get the Monitor view sashweight 1 value
    * 
    * @return - the monitor view sashweight 1 value
    */
   public static int getMonitorViewSashWeight1()
   {
      // The default is 70, and with weight 2 at 30 the split is 70/30.
      return getPreferenceStore().getInt(PreferenceUIConstants.PREF_MONITOR_VIEW_SASHWEIGHT_1);
   }

   /**
    * Get the Monitor view sashweight 2 value
    * 
    * @return - the monitor view sashweight 2 value
    */
   public static int getMonitorViewSashWeight2()
   {
      return getPreferenceStore().getInt(PreferenceUIConstants.PREF_MONITOR_VIEW_SASHWEIGHT_2);
   }

   /**
    * Get whether the Monitor view detail pane is displayed
    * 
    * @return true if displayed, false otherwise
    */
   public static boolean getMonitorViewShowDetailPane()
   {
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_MONITOR_VIEW_SHOW_DETAILPANE);
   }

   /**
    * Get the expand depth preference value that determines how many levels of
    * structure the client needs to expand automatically for the user.
    * 
    * @return Expansion depth level.
    */
   public static int getMonitorExpandDepth()
   {
      // The default is 1, so one level of structure is expanded.
      return getPreferenceStore().getInt(PreferenceUIConstants.PREF_MONITOR_VIEW_EXPAND_DEPTH);
   }

   /**
    * Get the render mode preference. If true, compatibility rendering is used as
    * default for monitor and hover.
    * 
    * @return true if compatibility rendering mode is enabled.
    */
   public static boolean getMonitorMemoryMode()
   {
      // The default is false.
      return getPreferenceStore().getBoolean(PreferenceUIConstants.PREF_MONITOR_VIEW_RENDERING_MODE);
   }

   /**
    * Set the Monitor view sashweight 1 value
    * 
    * @param sashWeight sashweight 1 value
    */
   public static void setMonitorViewSashWeight1(int sashWeight)
   {
      getPreferenceStore().setValue(PreferenceUIConstants.PREF_MONITOR_VIEW_SASHWEIGHT_1, sashWeight);
   }

   /**
    * Set the Monitor view sashweight 2 value
    * 
    * @param sashWeight sashweight 2 value
    */
   public static void setMonitorViewSashWeight2(int sashWeight)
   {
      getPreferenceStore().setValue(PreferenceUIConstants.PREF_MONITOR_VIEW_SASHWEIGHT_2, sashWeight);
   }

   /**
    * Set the Monitor view displayed of detail pane (true/false)
    * 
    * @param show true if displayed, false otherwise
    */
   public static void setMonitorViewShowDetailPane(boolean show)
   {
      getPreferenceStore().setValue(PreferenceUIConstants.PREF_MONITOR_VIEW_SHOW_DETAILPANE, show);
   }

   /**
    * Set the Monitor view compatibility rendering mode (true/false)
    * 
    * @param show true if enabled, false otherwise
    */
   public static void setMonitorMemoryMode(boolean show)
   {
      getPreferenceStore().setValue(PreferenceUIConstants.PREF_MONITOR_VIEW_RENDERING_MODE, show);
   }

   /**
    * Set the Monitor view expand depth level
    * 
    * @param depth expand depth level
    */
   public static void setMonitorExpandDepth(int depth)
   {
      getPreferenceStore().setValue(PreferenceUIConstants.PREF_MONITOR_VIEW_EXPAND_DEPTH, depth);
   }

   /**
    * Get the default rendering id
    * @return renderingId
    */
   public static String getDefaultRenderingId()
   {
      return getPreferenceStore().getString(PreferenceUIConstants.PREF_DEFAULT_RENDERING);
   }
   
   /**
    * Set the default rendering id
    * @param rendering default rendering id
    */
   public static void setDefaultRenderingId(String rendering)
   {
      getPreferenceStore().setValue(PreferenceUIConstants.PREF_DEFAULT_RENDERING,rendering);
   }
   
   /**
    * Get the Hover dialog sashweight 1 value
    * @return - Hover dialog sashweight 1 value
    */
   public static int getHoverSashWeight1()
   {
      return getPreferenceStore().getInt(PreferenceUIConstants.PREF_HOVER_SASHWEIGHT_1);
   }

   /**
    * Get the Hover dialog sashweight 2 value
    * @return - Hover dialog sashweight 2 value
    */
   public static int getHoverSashWeight2()
   {
      return getPreferenceStore().getInt(PreferenceUIConstants.PREF_HOVER_SASHWEIGHT_2);
   }

   /**
    * Set the Hover dialog sashweight 1 value
    * @param sashWeight Hover dialog sashweight 1 value
    */
   public static void setHoverSashWeight1(int sashWeight)
   {
      getPreferenceStore().setValue(PreferenceUIConstants.PREF_HOVER_SASHWEIGHT_1, sashWeight);
   }

  /**
    * Set the Hover dialog sashweight 2 value
    * @param sashWeight Hover dialog sashweight 2 value
    */
   public static void setHoverSashWeight2(int sashWeight)
   {
      getPreferenceStore().setValue(PreferenceUIConstants.PREF_HOVER_SASHWEIGHT_2, sashWeight);
   }
}
