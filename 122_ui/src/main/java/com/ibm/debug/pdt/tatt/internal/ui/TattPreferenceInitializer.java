package com.ibm.debug.pdt.tatt.internal.ui;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

/**
 * Sets the default of the test analysis threshold that TattPreferencePage edits.
 */
public class TattPreferenceInitializer extends AbstractPreferenceInitializer
{
    @Override
    public void initializeDefaultPreferences()
    {
        TattUIPlugin.getDefault().getPreferenceStore().setDefault(TattPreferencePage.THRESHOLD_DEFAULT_PREF, ITattModel.DEFAULT_THRESHOLD);
    }
}
