package com.ibm.etools.iseries.edit;

import com.ibm.etools.iseries.edit.ui.preferences.VerifierPreferencePageCOBOLILEExtendedDisplayAndMessage;
import com.ibm.etools.iseries.edit.ui.preferences.VerifierPreferencePageCOBOLILEFlaggingAndConversion;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Sets the default values of the IBM i edit preferences: those of the COBOL verifier pages.
 */
public class IBMiEditPreferenceInitializer extends AbstractPreferenceInitializer
{
	public void initializeDefaultPreferences()
	{
		IPreferenceStore store = IBMiEditPlugin.getDefault().getPreferenceStore();
		VerifierPreferencePageCOBOLILEFlaggingAndConversion.initDefaults(store);
		VerifierPreferencePageCOBOLILEExtendedDisplayAndMessage.initDefaults(store);
	}
}
