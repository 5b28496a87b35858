/*
 * Gathers the string identifiers shared by the playback code: the plugin id, the command ids the
 * playback actions are bound to, and the image paths for their toolbar buttons.
 */
package com.ibm.debug.pdt.playback.internal;

/**
 * The constants required by plugins.playback.
 */
public interface IPlaybackConstants {

	public final static String PLUGIN_ID = "com.ibm.debug.pdt.playback"; //$NON-NLS-1$
	
	/**
	 * PlaybackStateCache looks this command up when a debug engine terminates and sets its toggle
	 * state to false, so the record button shows as off again.
	 */
	public final static String RECORD_COMMAND_ID = "com.ibm.debug.pdt.playback.command.startrecording"; //$NON-NLS-1$
	public final static String RESUME_COMMAND_ID = "com.ibm.debug.pdt.playback.command.resumerecording"; //$NON-NLS-1$
	public final static String MOVEBACK_COMMAND_ID = "com.ibm.debug.pdt.playback.command.moveback"; //$NON-NLS-1$
	public final static String MOVEFORWARD_COMMAND_ID = "com.ibm.debug.pdt.playback.command.moveforward"; //$NON-NLS-1$
	public final static String SHOWTOOLBAR_COMMAND_ID = "com.ibm.debug.pdt.playback.command.showToolbar"; //$NON-NLS-1$
	/**
	 * Id of the Show Playback Toolbar menu item; PlaybackViewMenuContributionFactory finds the
	 * item by this id when it moves the item to just after the Show Debug Toolbar entry.
	 */
	public final static String SHOWTOOLBAR_MENU_ID = "com.ibm.debug.pdt.playback.menu.showToolbar"; //$NON-NLS-1$
	
	/**
	 * The etool16 paths are the enabled images and the dtool16 paths the disabled ones; only stop
	 * and record have a disabled variant here.
	 */
	public final static String STOP_ENABLED_ICON = "/icons/etool16/playback_stop.gif"; //$NON-NLS-1$
	public final static String RECORD_ENABLED_ICON = "/icons/etool16/playback_record.gif"; //$NON-NLS-1$
	public final static String STOP_DISABLED_ICON = "/icons/dtool16/playback_stop.gif"; //$NON-NLS-1$
	public final static String RECORD_DISABLED_ICON = "/icons/dtool16/playback_record.gif"; //$NON-NLS-1$
	public final static String RESUME_ENABLED_ICON = "/icons/etool16/playback_resume.gif"; //$NON-NLS-1$
	public final static String BACK_ENABLED_ICON = "/icons/etool16/playback_back.gif"; //$NON-NLS-1$
	public final static String FORWARD_ENABLED_ICON = "/icons/etool16/playback_forward.gif"; //$NON-NLS-1$
}
