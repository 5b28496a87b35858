package com.ibm.debug.pdt.playback.internal.preferences;

import com.ibm.debug.pdt.playback.internal.IPlaybackConstants;
import com.ibm.debug.pdt.playback.internal.PlaybackOptionsUtilities;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Playback preferences: the memory size asked of the engine when recording starts and the
 * list of included options, kept in the playback plug-in's instance scope.
 */
public class PlaybackPreferenceUtils {

	/** key of the memory size, as the preference page spells it */
	public static final String PLAYBACK_MEMORY = "com.ibm.debug.pdt.playback.memory"; //$NON-NLS-1$
	/** key of the included options, a list joined by ',' */
	public static final String PLAYBACK_INCLUDE = "com.ibm.debug.pdt.playback.include"; //$NON-NLS-1$

	/** default memory size asked of the engine */
	public static final int DEFAULT_PLAYBACK_MEMORY = 1024;

	public static final IPreferenceStore fPrefStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, IPlaybackConstants.PLUGIN_ID);

	static {
		fPrefStore.setDefault(PLAYBACK_MEMORY, DEFAULT_PLAYBACK_MEMORY);
		fPrefStore.setDefault(PLAYBACK_INCLUDE, ""); //$NON-NLS-1$
	}

	private PlaybackPreferenceUtils() {}

	/**
	 * @return the memory size to ask of the engine when recording starts
	 */
	public static int getPlaybackMemory() {
		return fPrefStore.getInt(PLAYBACK_MEMORY);
	}

	/**
	 * @return the included options
	 */
	public static String[] getIncludeList() {
		return PlaybackOptionsUtilities.getListFromString(fPrefStore.getString(PLAYBACK_INCLUDE));
	}
}
