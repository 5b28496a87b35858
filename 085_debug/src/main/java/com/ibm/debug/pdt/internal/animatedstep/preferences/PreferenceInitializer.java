/*
 * Holds one instance-scope preference store for the animated-step plugin and gives its keys their
 * defaults: a 2000 ms pace, a 200 step amount and a 5000 maximum.
 */
package com.ibm.debug.pdt.internal.animatedstep.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class PreferenceInitializer extends AbstractPreferenceInitializer 
{

    /**
     * Created statically, so getPrefStore() returns the same store that
     * initializeDefaultPreferences fills.
     */
    private static IPreferenceStore	fPrefStore = new ScopedPreferenceStore( InstanceScope.INSTANCE, "com.ibm.debug.pdt.animatedstep");


    public static IPreferenceStore getPrefStore() 
    {
      return fPrefStore;
    }


    @Override
    public void initializeDefaultPreferences() 
    {
      fPrefStore.setDefault("defaultPace", 2000);
      fPrefStore.setDefault("incr_decr_amount", 200);
      fPrefStore.setDefault("max_pace", 5000);
    }

}
