package com.ibm.debug.team.client.ui.wsa.internal;

/**
 * Defines constants used for various things, eg. preference constants
 *
 */
public interface ITeamWSAConstants {
	
	/**
	 * The preference key for team enabled.  The value would be stored for
	 * each server: com.ibm.debug.team.client.ui.wsa.teamDebug.<serverId>
	 * For example: com.ibm.debug.team.client.ui.wsa.teamDebug.server0
	 */
	public static final String PREF_TEAM_ENABLED =
			"com.ibm.debug.team.client.ui.wsa.teamDebug."; //$NON-NLS-1$
	
	/**
	 * The preference key for team repository url.  The value would be stored
	 * for each server: com.ibm.debug.team.client.ui.wsa.teamrepository.<serverId>
	 * For example: com.ibm.debug.team.client.ui.wsa.teamrepository.server0
	 */
	public static final String PREF_TEAM_REPOSITORY =
			"com.ibm.debug.team.client.ui.wsa.teamrepository.";	//$NON-NLS-1$
	
	/**
	 * The was version attribute key
	 */
	public static final String ATTR_WAS_VERSION = "com.ibm.debug.team.client.ui.wsa.wasVersion."; //$NON-NLS-1$
	
	
}
