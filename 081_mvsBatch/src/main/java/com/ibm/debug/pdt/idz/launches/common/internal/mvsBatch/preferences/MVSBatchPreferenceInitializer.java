package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class MVSBatchPreferenceInitializer extends AbstractPreferenceInitializer implements IMVSBatchPreferenceConstants {

	/**
	 * Every free-text setting defaults to empty.
	 */
	private static final String EMPTY = ""; //$NON-NLS-1$

	/**
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	@Override
	public void initializeDefaultPreferences() {

		// Defaults go into the plugin store that the page and MVSBatchPreferenceUtils share. Keys
		// must match theirs exactly.
		IPreferenceStore store = MVSBatchPreferenceUtils.fStore;

		// Defaults are used until a value is stored, and again after Restore Defaults.
		store.setDefault("com.ibm.debug.pdt.idz.launches.mvs.test", "TEST"); //$NON-NLS-1$ //$NON-NLS-2$
		store.setDefault("com.ibm.debug.pdt.idz.launches.mvs.error", "ALL"); //$NON-NLS-1$ //$NON-NLS-2$
		store.setDefault("com.ibm.debug.pdt.idz.launches.mvs.prompt", "PROMPT"); //$NON-NLS-1$ //$NON-NLS-2$
		store.setDefault("com.ibm.debug.pdt.idz.launches.mvs.command", EMPTY); //$NON-NLS-1$
		store.setDefault("com.ibm.debug.pdt.idz.launches.mvs.preference", EMPTY); //$NON-NLS-1$
		store.setDefault("com.ibm.debug.pdt.idz.launches.mvs.debugLib", EMPTY); //$NON-NLS-1$

		// Additional Source lookup list, by default it is empty
		//
		store.setDefault("com.ibm.debug.pdt.idz.launches.mvs.sourceLookup", EMPTY); //$NON-NLS-1$

		// Default Job Card
		//
		store.setDefault("com.ibm.debug.pdt.idz.launches.mvs.jobCard", EMPTY); //$NON-NLS-1$
	}
}
