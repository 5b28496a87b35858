/*
 * Writes the default-scope values for the com.ibm.debug.pdt.ui preference node, and first moves
 * hidden-message keys in the instance scope to their newer prefix. initializeDefaultPreferences
 * runs that migration, then stores fixed defaults, then reads the first element contributed to the
 * debuggerpreferencedefaults extension point. That element can override some defaults and can set
 * the static SHOW_ flags in PreferenceUIConstants. PreferenceUI's store falls back to these
 * defaults for any key the user has not set. A missing attribute keeps the built-in default, and a
 * SHOW_ flag keeps its initial value.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.graphics.RGB;
import org.osgi.service.prefs.BackingStoreException;

/*
 *  Class used to set the default preferences
 */
public class PDTUIPreferenceInitializer extends AbstractPreferenceInitializer
{

   public PDTUIPreferenceInitializer()
   {
   }

   /**
    * A static lock, so all instances use one monitor while writing the shared static SHOW_ flags;
    * it guards only the writes made in this class.
    */
   private static final Object fLock = new Object();

   /**
    * The migration has to run first because it works on the instance scope, which holds the user's
    * own values, while everything after it writes only default-scope values.
    */
   public void initializeDefaultPreferences()
   {
      // Migrate hidden message preferences if necessary
      migratePrefrences();

      // Default-scope values are not user settings; ScopedPreferenceStore returns them whenever
      // the instance scope has no value for a key.
      IEclipsePreferences preferenceNode = DefaultScope.INSTANCE.getNode("com.ibm.debug.pdt.ui"); //$NON-NLS-1$
      // These two literal keys are the ones PreferenceUI.isSocketTimeoutEnabled and
      // getSocketTimeout read, so a rename must change both places.
      preferenceNode.putBoolean("socket_timeout", true); //$NON-NLS-1$
      preferenceNode.putInt("socket_timeout_sec", 15); //$NON-NLS-1$
      // StringConverter stores the colour as the text "0,255,255", and
      // PreferenceUI.getExecutionLineColor turns it back with StringConverter.asRGB.
      preferenceNode.put(PreferenceUIConstants.PREF_EXECUTIONLINECOLOUR,
            StringConverter.asString(new RGB(0, 255, 255)));
      // PreferenceUI.getTerminateType returns 2 only for "abend", so this default maps to 0.
      preferenceNode.put(PreferenceUIConstants.PREF_TERMINATE, "terminate");
      // PreferenceUI.getDisconnectType has no branch for "ProcessRelease", so this default takes
      // its fallback result of 0.
      preferenceNode.put(PreferenceUIConstants.PREF_DISCONNECT, "ProcessRelease"); //$NON-NLS-1$
      preferenceNode.putBoolean(PreferenceUIConstants.PREF_ENABLEBIDIARABICSHAPING, false);
      preferenceNode.putBoolean(PreferenceUIConstants.PREF_ENABLEBIDIVISUALEDITING, false);
      preferenceNode.putBoolean(PreferenceUIConstants.PREF_DEBUG_INFO_FILTER, true);
      preferenceNode.putBoolean(PreferenceUIConstants.PREF_INCLUDESTACKENTRIES, true);
      preferenceNode.putInt(PreferenceUIConstants.PREF_REMEMBER_FORK, -1);
      preferenceNode.putBoolean(PreferenceUIConstants.PREF_BPSTOP_SYNCHRONOUS, false);
      preferenceNode.putBoolean(PreferenceUIConstants.PREF_HIDE_RUNNING_THREADS, false);
      preferenceNode.putBoolean(PreferenceUIConstants.PREF_LOCALS_SORT, true);
      // The two monitor view sash weights, 70 and 30, are meant to be used together; changing one
      // without the other changes the split.
      preferenceNode.putInt(PreferenceUIConstants.PREF_MONITOR_VIEW_SASHWEIGHT_1, 70);
      preferenceNode.putInt(PreferenceUIConstants.PREF_MONITOR_VIEW_SASHWEIGHT_2, 30);
      preferenceNode.putBoolean(PreferenceUIConstants.PREF_MONITOR_VIEW_SHOW_DETAILPANE, true);
      preferenceNode.putBoolean(PreferenceUIConstants.PREF_MONITOR_VIEW_RENDERING_MODE, false);
      preferenceNode.putInt(PreferenceUIConstants.PREF_MONITOR_VIEW_EXPAND_DEPTH, 1);
      preferenceNode.putInt(PreferenceUIConstants.PREF_HOVER_SASHWEIGHT_1, 70);
      preferenceNode.putInt(PreferenceUIConstants.PREF_HOVER_SASHWEIGHT_2, 30);
      preferenceNode.put(PreferenceUIConstants.PREF_DEFAULT_RENDERING, "");
      
      // The extension point may be absent; in that case none of the editor, hover, monitor or
      // perspective defaults below are written, and the store returns its type default (false, 0
      // or "") for those keys.
      IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(
            "com.ibm.debug.pdt.ui.debuggerpreferencedefaults"); //$NON-NLS-1$
      String value = null;

      if (extensionPoint != null)
      {
         IConfigurationElement[] configurationelements = extensionPoint.getConfigurationElements();
         // Only element 0 is read, so with several contributions every other one is ignored; with
         // none, each attribute below is treated as null.
         boolean setPluginDefaults = configurationelements.length > 0;
         // Each attribute is handled the same way: null keeps the built-in default, and otherwise
         // Boolean.valueOf gives true only for "true" in any letter case, so a value such as "yes"
         // becomes false.
         value = setPluginDefaults ? configurationelements[0]
               .getAttribute("alwaysUseDebuggerEditorDefaultValue")
               : null; //$NON-NLS-1$
         // Example: with no contribution, value is null, so always_use_debugger_editor defaults to
         // true, and PreferenceUI.isUseDefaultEditor then returns false.
         preferenceNode.putBoolean(PreferenceUIConstants.PREF_ALWAYSUSEDEBUGGEREDITOR,
               value == null ? true : Boolean.valueOf(value).booleanValue());
         value = setPluginDefaults ? configurationelements[0]
               .getAttribute("useDebuggerEditorWhenLargeFileDefaultValue")
               : null; //$NON-NLS-1$
         preferenceNode.putBoolean(PreferenceUIConstants.PREF_USEDEBUGGEREDITORWHENLARGEFILE,
               value == null ? false : Boolean.valueOf(value).booleanValue());
         value = setPluginDefaults ? configurationelements[0]
               .getAttribute("lineNumberLimitDefaultValue") : null; //$NON-NLS-1$
         // The line limit falls back to 10000; a contributed value that is not a decimal integer
         // makes Integer.parseInt throw NumberFormatException, and the rest of this method does
         // not run.
         preferenceNode.putInt(PreferenceUIConstants.PREF_LINENUMBERLIMIT, value == null ? 10000 : Integer.parseInt(value));
         value = setPluginDefaults ? configurationelements[0]
               .getAttribute("loadEntireFileDefaultValue") : null; //$NON-NLS-1$
         preferenceNode.putBoolean(PreferenceUIConstants.PREF_LOADENTIREFILE,
               value == null ? false : Boolean.valueOf(value).booleanValue());
         value = setPluginDefaults ? configurationelements[0]
               .getAttribute("allowHoverEvaluationDefaultValue") : null; //$NON-NLS-1$
         preferenceNode.putBoolean(PreferenceUIConstants.PREF_ALLOWHOVEREVALUATION,
               value == null ? true : Boolean.valueOf(value).booleanValue());
         value = setPluginDefaults ? configurationelements[0]
               .getAttribute("doubleClickToAddMonitorDefaultValue") : null; //$NON-NLS-1$
         preferenceNode.putBoolean(PreferenceUIConstants.PREF_DOUBLECLICKTOADDMONITOR,
               value == null ? false : Boolean.valueOf(value).booleanValue());
         value = setPluginDefaults ? configurationelements[0]
               .getAttribute("doubleClickToAddMonitorDefaultValueGeneral") : null; //$NON-NLS-1$
         preferenceNode.putBoolean(PreferenceUIConstants.PREF_DOUBLECLICKTOADDMONITOR_GENERAL,
               value == null ? false : Boolean.valueOf(value).booleanValue());
         value = setPluginDefaults ? configurationelements[0]
               .getAttribute("centerViewOnExecutionLineDefaultValue") : null; //$NON-NLS-1$
         preferenceNode.putBoolean(PreferenceUIConstants.PREF_CENTERVIEWONEXECUTION,
               value == null ? false : Boolean.valueOf(value).booleanValue());
         value = setPluginDefaults ? configurationelements[0]
               .getAttribute("saveExceptionSettingsByProfileDefaultValue") : null; //$NON-NLS-1$
         preferenceNode.putBoolean(PreferenceUIConstants.PREF_SAVEEXCEPTIONSBYPROFILE,
               value == null ? false : Boolean.valueOf(value).booleanValue());
         value = setPluginDefaults ? configurationelements[0]
               .getAttribute("daemonSwitchPerspectiveIDDefaultValue") : null; //$NON-NLS-1$
         // A string default, so here the attribute text is stored as it is instead of being
         // parsed.
         preferenceNode.put(PreferenceUIConstants.PREF_SWITCHPERSPECTIVEID,
               value == null ? "org.eclipse.debug.ui.DebugPerspective" : value);
         value = setPluginDefaults ? configurationelements[0]
               .getAttribute("displayValuesDefaultValue") : null; //$NON-NLS-1$
         preferenceNode.putBoolean(PreferenceUIConstants.PREF_DISPLAYVALUES,
               value == null ? true : Boolean.valueOf(value).booleanValue());

         // The SHOW_ flags are changed only when an element exists, and each flag only when its
         // own attribute is present, so the initial values in PreferenceUIConstants remain
         // otherwise.
         if (setPluginDefaults)
         {
            // All SHOW_ writes happen inside one synchronized block, so two initializer runs never
            // interleave their updates.
            synchronized(fLock)
            {
               value = configurationelements[0]
                     .getAttribute("alwaysUseDebuggerEditorShowPreference"); //$NON-NLS-1$
               if (value != null)
               {
                  // Unlike the defaults above, these values replace static fields for the whole
                  // session and are not stored in any preference node.
                  PreferenceUIConstants.SHOW_ALWAYSUSEDEBUGGEREDITORPREF = Boolean.valueOf(value).booleanValue();
               }

              
               value = configurationelements[0]
                     .getAttribute("loadEntireFileShowPreference"); //$NON-NLS-1$
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_LOADENTIREFILEPREF = Boolean.valueOf(value).booleanValue();
               }

               value = configurationelements[0]
                     .getAttribute("allowHoverEvaluationShowPreference"); //$NON-NLS-1$
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_ALLOWHOVEREVALUATIONPREF = Boolean.valueOf(value).booleanValue();
               }

               value = configurationelements[0]
                     .getAttribute("doubleClickToAddMonitorShowPreference"); //$NON-NLS-1$
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_DOUBLECLICKTOADDMONITORPREF = Boolean.valueOf(value).booleanValue();
               }

               value = configurationelements[0]
                     .getAttribute("doubleClickToAddMonitorShowPreferenceGeneral"); //$NON-NLS-1$
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_DOUBLECLICKTOADDMONITORPREF_GENERAL = Boolean.valueOf(value).booleanValue();
               }

               value = configurationelements[0]
                     .getAttribute("centerViewOnExecutionLineShowPreference"); //$NON-NLS-1$
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_CENTERVIEWONEXECUTIONLINEPREF = Boolean.valueOf(value).booleanValue();
               }

               value = configurationelements[0].getAttribute("executionLineColourShowPreference"); //$NON-NLS-1$
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_EXECUTIONLINECOLORPREF = Boolean.valueOf(value).booleanValue();
               }

               
               value = configurationelements[0]
                     .getAttribute("deleteProgramProfilesShowPreference"); //$NON-NLS-1$
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_DELETEPROGRAMPROFILESPREF = Boolean.valueOf(value).booleanValue();
               }

               value = configurationelements[0]
                     .getAttribute("saveExceptionSettingsByProfileShowPreference"); //$NON-NLS-1$
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_SAVEEXCEPTIONSBYPROFILEPREF = Boolean.valueOf(value).booleanValue();
               }

               value = configurationelements[0].getAttribute("traceOptionsShowPreference"); //$NON-NLS-1$
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_TRACEOPTIONSPREF = Boolean.valueOf(value).booleanValue();
               }

               value = configurationelements[0]
                     .getAttribute("resetHiddenMessagesShowPreference"); //$NON-NLS-1$
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_RESETHIDDENMESSAGESPREF = Boolean.valueOf(value).booleanValue();
               }
               
               value = configurationelements[0].getAttribute("daemonSwitchPerspectiveIDShowPreference");
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_SWITCHPERSPECTIVEIDPREF = Boolean.valueOf(value).booleanValue();
               }
               
               value = configurationelements[0].getAttribute("daemonSwitchCustomPerspectiveIDShowPreference");
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_CUSTOMSWITCHPERSPECTIVEIDPREF = Boolean.valueOf(value).booleanValue();
               }
               
               value = configurationelements[0].getAttribute("displayValuesShowPreference");
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_DISPLAYVALUESPREF = Boolean.valueOf(value).booleanValue();
               }
               
               value = configurationelements[0].getAttribute("globalSearchPathShowPreference");
               if (value != null)
               {
                  PreferenceUIConstants.SHOW_GLOBAL_SEARCH_PATH = Boolean.valueOf(value).booleanValue();
               }
            }
         }
      }
   }
   
   /**
    * Migrate old preferences to new format
    */
   private void migratePrefrences()
   {
	   // Migration works on the instance scope, where hidden-message choices saved through
	   // PreferenceUI.setHiddenMessage are kept.
	   IEclipsePreferences preferenceNode = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.ui"); //$NON-NLS-1$
	   // With the prefixes in PreferenceUIConstants this key is "migrated.hidden_msg"; it marks
	   // the migration as done so later runs skip the key scan.
	   String migratedKey = "migrated." + PreferenceUIConstants.PREF_HIDE_MESSAGE_PREFIX_BASE;  //$NON-NLS-1$
	   
	   try
	   {
		   boolean migrated = preferenceNode.getBoolean(migratedKey, false);
		   
		   // Migrate hidden message preferences from the old key prefix to the new one
		   if (!migrated)
		   {
			   // keys() returns an array, so the puts and removes in the loop do not disturb the
			   // iteration.
			   String[] keys = preferenceNode.keys();
			   for (String key : keys)
			   {
				   // Only keys with the old "hidden_msg/" prefix are moved; keys that already use
				   // "hidden_msg." are left alone.
				   if (key.startsWith(PreferenceUIConstants.PREF_HIDE_MESSAGE_PREFIX_OLD))
				   {
					   String value = preferenceNode.get(key, null);
					   if (value != null)
					   {
						   // The suffix after the old prefix is kept, so "hidden_msg/X" becomes
						   // "hidden_msg.X" with the same value, which is the form
						   // PreferenceUI.isHiddenMessage looks up.
						   String newKey = PreferenceUIConstants.PREF_HIDE_MESSAGE_PREFIX_NEW + key.substring(PreferenceUIConstants.PREF_HIDE_MESSAGE_PREFIX_OLD.length());
						   preferenceNode.put(newKey, value);
						   preferenceNode.remove(key);
					   }
				   }
			   }
		   }
	   }
	   catch (BackingStoreException e)
	   {
		   // A failure to read the keys is only logged; the finally block still sets the migrated
		   // flag, so a failed migration is not tried again.
		   PICLUtils.logError(e);
	   }
	   finally
	   {
		   // Always flag that we migrated
		   preferenceNode.putBoolean(migratedKey, true);
	   }
   }
}
