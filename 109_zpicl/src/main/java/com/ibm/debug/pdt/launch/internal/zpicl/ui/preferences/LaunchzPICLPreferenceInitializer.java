package com.ibm.debug.pdt.launch.internal.zpicl.ui.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Sets the default values of the zPICL engine preferences and gives the preference store that
 * LaunchzPICLPreferenceUI reads them from.
 */
public class LaunchzPICLPreferenceInitializer extends AbstractPreferenceInitializer
{
	private static ScopedPreferenceStore fPreferenceStore;

	public void initializeDefaultPreferences()
	{
		IEclipsePreferences pref = DefaultScope.INSTANCE.getNode(LaunchzPICLPreferenceUI.PREFERENCE_PLUGIN_ID);

		// No port means a free one is picked at launch time.
		pref.put("zpicl_engine_port", ""); //$NON-NLS-1$ //$NON-NLS-2$
		pref.put("zpicl_engine_path", ""); //$NON-NLS-1$ //$NON-NLS-2$
		pref.put("zpicl_cmdline_arguments", ""); //$NON-NLS-1$ //$NON-NLS-2$
		pref.putBoolean("SecureChannelEnabled", false); //$NON-NLS-1$
		pref.put("KeyStoreFile", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The store of the instance scope that the preference page writes; a key it does not hold is
	 * looked up in the configuration scope, then in the defaults above.
	 */
	public static synchronized ScopedPreferenceStore getPreferenceStore()
	{
		if (fPreferenceStore == null)
		{
			fPreferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, LaunchzPICLPreferenceUI.PREFERENCE_PLUGIN_ID);
			fPreferenceStore.setSearchContexts(new IScopeContext[] { InstanceScope.INSTANCE, ConfigurationScope.INSTANCE });
		}
		return fPreferenceStore;
	}
}
