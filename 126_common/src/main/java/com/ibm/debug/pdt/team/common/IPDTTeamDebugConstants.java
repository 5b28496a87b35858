package com.ibm.debug.pdt.team.common;

/**
 * Constants shared by the PDT team debug support.
 */
public interface IPDTTeamDebugConstants {
	
	/**
	 * Application and connection types share one identifier string, though they are separate
	 * constants and can change independently.
	 */
	public static final String PDT_APPLICATION_TYPE = "com.ibm.debug.pdt"; //$NON-NLS-1$
	public static final String PDT_CONNECTION_TYPE = "com.ibm.debug.pdt"; //$NON-NLS-1$
	/**
	 * Repository URI sent to the server when no repository is available.
	 */
	public final static String UNDEFINED_REPOSITORY_URI = "UNDEFINED"; //$NON-NLS-1$
	
	/**
	 * Parameter and attribute keys
	 */
	public static final String 	TEAM_USER_PARAMETER			= "qteamuser";
	/**
	 * These keys share the com.ibm.debug.team.client.ui prefix; changing a key string stops
	 * lookups of values already stored under the old key.
	 */
	public static final String TEAM_DEBUG_SESSION_ID = "com.ibm.debug.team.client.ui.debugSessionId"; //$NON-NLS-1$
	public static final String TEAM_REPOSITORY_URI = "com.ibm.debug.team.client.ui.repositoryURI"; //$NON-NLS-1$
	public static final String TEAM_REPOSITORY_PORT = "com.ibm.debug.team.client.ui.repositoryPort"; //$NON-NLS-1$
	public static final String IS_TEAM_DEBUG_LAUNCH = "com.ibm.debug.team.client.ui.isTeamDebugLaunch"; //$NON-NLS-1$
	public static final String TEAM_DEBUG_PARAMETERS = "com.ibm.debug.team.client.ui.teamDebugParameters"; //$NON-NLS-1$
	public static final String TEAM_DEBUG_DER_DBG_ADDR = "com.ibm.debug.team.client.ui.teamDebugDER_DBG_ADDR"; //$NON-NLS-1$
}
