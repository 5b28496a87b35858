/*
 * Sets up the session-timeout preferences and exposes the store that the preference page edits.
 * The store is instance-scoped and created lazily on first use. When defaults are initialized,
 * values held in the configuration scope are copied into the instance scope a single time, guarded
 * by a flag.
 */
package com.ibm.debug.pdt.internal.ui.timeout;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class SessionTimeoutPreferenceInitializer extends AbstractPreferenceInitializer
{
	/**
	 * One store per class loader, shared by the initializer and the preference page, so both read
	 * and write the same values.
	 */
	static private IPreferenceStore fPrefStore;

	static public IPreferenceStore getPrefStore()
	{
		if (fPrefStore == null)
		{
			fPrefStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, ISessionTimeoutConstants.PLUGIN_ID);
		}
		return fPrefStore;
	}

	@Override
	public void initializeDefaultPreferences()
	{
		// A default of 30 lies inside the 1 to 120 range that the page enforces.
		getPrefStore().setDefault(ISessionTimeoutConstants.PREF_TIMEOUT, 30);
		getPrefStore().setDefault(ISessionTimeoutConstants.PREF_TIMEOUT_ENABLED, false);

		// An unset boolean reads as false, so a fresh instance scope takes the migration branch.
		Boolean migrated = getPrefStore().getBoolean(ISessionTimeoutConstants.PREF_TIMEOUT_MIGRATED);
		if(!migrated)
		{
			IPreferenceStore configurationScope = new ScopedPreferenceStore(ConfigurationScope.INSTANCE,
					ISessionTimeoutConstants.PLUGIN_ID);

			getPrefStore().setValue(ISessionTimeoutConstants.PREF_TIMEOUT_ENABLED, configurationScope.getBoolean(ISessionTimeoutConstants.PREF_TIMEOUT_ENABLED));
			getPrefStore().setValue(ISessionTimeoutConstants.PREF_TIMEOUT, configurationScope.getInt(ISessionTimeoutConstants.PREF_TIMEOUT));
			// Recording the flag stops later startups from overwriting values the user has since
			// changed.
			getPrefStore().setValue(ISessionTimeoutConstants.PREF_TIMEOUT_MIGRATED, true);
		}
	}
}
