/*
 * Loads the playback UI strings from a resource bundle into the public static fields, matching
 * each field by its name, when the class is first used.
 */
package com.ibm.debug.pdt.playback.internal;

import org.eclipse.osgi.util.NLS;

/**
 * National language support for Playback.
 */
public class PlaybackMessages extends NLS {
	
	/**
	 * Base name of the properties bundle that NLS reads.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.playback.internal.PlaybackMessages"; //$NON-NLS-1$
	
	public static String START_RECORDING;
	public static String STOP_RECORDING;
	
	public static String PLAYBACK;
	public static String SIZE;
	public static String INCLUDE;
	public static String NO_OPTIONS;
	public static String EDIT;
	public static String REMOVE;
	public static String ADD;
	public static String SPECIFY_OPTION;

	static {
		NLS.initializeMessages(BUNDLE_NAME, PlaybackMessages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private PlaybackMessages() {}
}
