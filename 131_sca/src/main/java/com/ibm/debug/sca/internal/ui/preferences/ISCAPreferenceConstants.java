/*
 * Preference-store keys naming the settings that control filtering of runtime stack frames.
 */
package com.ibm.debug.sca.internal.ui.preferences;

public interface ISCAPreferenceConstants {

	public static final String FILTER_SCA_RUNTIME_FRAMES = "com.ibm.debug.sca.filter_sca_runtime_frames"; //$NON-NLS-1$
	
	public static final String FILTER_WAS_RUNTIME_FRAMES = "com.ibm.debug.sca.filter_was_runtime_frames"; //$NON-NLS-1$
	

}
