/*
 * Registers a default of 0 for the "logging_level" key in the ProjectsPlugin preference store; the
 * preference framework calls initializeDefaultPreferences to supply defaults.
 */
package com.ibm.etools.iseries.perspective.internal;

import com.ibm.etools.iseries.projects.ProjectsPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class ISeriesPerspectiveInitializer extends
        AbstractPreferenceInitializer {

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
     */
    public void initializeDefaultPreferences() {
        IPreferenceStore store = ProjectsPlugin.getDefault().getPreferenceStore();
        // setDefault changes only the default, so a value already stored for "logging_level" still
        // takes precedence over 0.
        store.setDefault("logging_level", 0);
    }

}
