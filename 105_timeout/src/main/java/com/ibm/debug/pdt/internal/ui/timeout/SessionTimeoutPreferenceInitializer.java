/*
 * Supplies one lazily created, configuration-scoped preference store for the plug-in and sets its
 * defaults. The page, session hook and thread all read and listen to this single instance.
 */
package com.ibm.debug.pdt.internal.ui.timeout;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Class for initializing the preferences to their default values.
 */
public class SessionTimeoutPreferenceInitializer extends AbstractPreferenceInitializer  {

	private static IPreferenceStore fPrefStore = null;
	
	public static IPreferenceStore getPrefStore() {
		if (fPrefStore == null) {
			// Created on first use and then reused, so listeners added elsewhere see changes made
			// through the page.
			fPrefStore = new ScopedPreferenceStore(ConfigurationScope.INSTANCE, ISessionTimeoutConstants.PLUGIN_ID);
		}
		return fPrefStore;
	}
	
	public SessionTimeoutPreferenceInitializer() {
		super();
	}

	@Override
	public void initializeDefaultPreferences() {
		// Default of 30 minutes; the thread multiplies it by 60, giving 1800 seconds.
		getPrefStore().setDefault(ISessionTimeoutConstants.PREF_TIMEOUT, 30);
		// The timeout is off unless the user enables it.
		getPrefStore().setDefault(ISessionTimeoutConstants.PREF_TIMEOUT_ENABLED, false);
	}
}
