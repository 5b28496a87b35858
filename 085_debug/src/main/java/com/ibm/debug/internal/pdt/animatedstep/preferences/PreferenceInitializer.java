package com.ibm.debug.internal.pdt.animatedstep.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Holds the animated step preferences and initializes their defaults.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer
{

	// The shared instance.
	private static IPreferenceStore fPrefStore = new ScopedPreferenceStore(new InstanceScope(), "com.ibm.debug.pdt.animatedstep"); //$NON-NLS-1$
	/**
	 * Returns the shared instance.
	 * 
	 * @return the preference store
	 */
	public static IPreferenceStore getPrefStore() 
	{
		// This one instance-scope store is shared by the page and the defaults below.
		return fPrefStore;
	}
	
	/**
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences()
    {
		// The defaults must keep pace at most max pace and inside the page ranges: 2000 within
		// 100..5000, 200 within 100..1000, 5000 within 2000..10000.
		fPrefStore.setDefault(PreferenceConstants.USER_SETTING_PACE, 2000); 
		fPrefStore.setDefault(PreferenceConstants.USER_SETTING_PACE_INCR, 200); 
		fPrefStore.setDefault(PreferenceConstants.USER_SETTING_MAX_PACE, 5000); 
	}
}
