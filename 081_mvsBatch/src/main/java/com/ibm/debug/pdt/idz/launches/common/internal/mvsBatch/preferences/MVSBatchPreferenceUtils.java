package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences;

import com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.MvsBatchLaunchPlugin;

import org.eclipse.jface.preference.IPreferenceStore;

/*
 * Provides utility methods for the preference value used for the launch operations
 */
public class MVSBatchPreferenceUtils implements IMVSBatchPreferenceConstants {

	/**
	 * Resolved once, when this class first loads. The plugin instance must already exist by then.
	 */
	static final IPreferenceStore fStore = MvsBatchLaunchPlugin.getDefault().getPreferenceStore();

	/**
	 * Each getter returns the stored value or its default. A key with neither gives an empty
	 * string.
	 */
	public static String getTestOption() {
		return fStore.getString("com.ibm.debug.pdt.idz.launches.mvs.test"); //$NON-NLS-1$
	}
	
	public static String getErrorLevel() {
		return fStore.getString("com.ibm.debug.pdt.idz.launches.mvs.error"); //$NON-NLS-1$
	}
	
	public static String getPromptLevel() {
		return fStore.getString("com.ibm.debug.pdt.idz.launches.mvs.prompt"); //$NON-NLS-1$
	}
	
	public static String getCommandsDataSet() {
		return fStore.getString("com.ibm.debug.pdt.idz.launches.mvs.command"); //$NON-NLS-1$
	}
	
	public static String getPreferencesDataSet() {
		return fStore.getString("com.ibm.debug.pdt.idz.launches.mvs.preference"); //$NON-NLS-1$
	}
	
	public static String getDebugLibrary() {
		return fStore.getString("com.ibm.debug.pdt.idz.launches.mvs.debugLib"); //$NON-NLS-1$
	}
	
	/*
	 * Special methods for preference that are not stored as in a field editor type preference
	 */
	
	public static String getJobCard() {
		// This is the full text of the LPEX editor and may span several lines.
		return fStore.getString("com.ibm.debug.pdt.idz.launches.mvs.jobCard"); //$NON-NLS-1$
	}
	
	public static String getSourceLookup() {
		return fStore.getString("com.ibm.debug.pdt.idz.launches.mvs.sourceLookup"); //$NON-NLS-1$
	}
}
