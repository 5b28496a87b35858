/*
 * Shared string and integer keys for team debug: preference names, launch-configuration and launch
 * attributes, service identifiers, view and tab IDs, image registry keys and table column
 * identifiers. Several distinct names share one value. ATTR_TEAM_REPOSITORY_URI and
 * LAUNCH_ATTR_TEAM_REPOSITORY_URI are equal. ATTR_TEAM_ENABLED and ID_LAUNCH_CONFIG_TAB are also
 * equal. A change to one therefore affects every key that reads the same stored entry.
 */
package com.ibm.debug.team.client.ui.internal;

import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;

public interface ITeamDebugUIConstants {

	public static final String PREF_TEAM_DEBUG_ENABLE 				= "com.ibm.debug.team.client.ui.team_debug_enable"; //$NON-NLS-1$
	
	public final static String HIDDEN_JAVA_LAUNCH_CONFIG_TYPE		= "com.ibm.debug.team.client.ui.javatype.hidden"; //$NON-NLS-1$
	public final static String HIDDEN_LAUNCH_NAME 					= "HiddenTeamDebugLaunch"; //$NON-NLS-1$
	
    public static final String ATTR_TEAM_REPOSITORY_URI 			= "com.ibm.debug.team.client.ui.repositoryURI"; //$NON-NLS-1$
    /**
     * Has the same value as ID_LAUNCH_CONFIG_TAB.
     */
    public static final String ATTR_TEAM_ENABLED 					= "com.ibm.debug.team.client.ui.team"; //$NON-NLS-1$
    public static final String ATTR_HIDDEN_TEAM_CONFIG 				= "hiddenTeamDebugLaunchConfig"; //$NON-NLS-1$
    
    // remote java attributes
    public static final String REMOTE_JAVA_APP_HOSTNAME 			= "hostname"; //$NON-NLS-1$
    public static final String REMOTE_JAVA_APP_PORT 				= "port"; //$NON-NLS-1$
    /**
     * Reuses the JDT connect-map key, so this value stays in step with the Java launching plugin.
     */
    public static final String REMOTE_JAVA_APP_ATTR_CONNECT_MAP		= IJavaLaunchConfigurationConstants.ATTR_CONNECT_MAP;
    
    // launch attributes
    public static final String LAUNCH_ATTR_DEBUG_SESSION_ID 		= "com.ibm.debug.team.client.ui.debugSessionId"; 	//$NON-NLS-1$
    public static final String LAUNCH_ATTR_ORIG_CONFIG_NAME 		= "com.ibm.debug.team.client.ui.origName"; 			//$NON-NLS-1$
    /**
     * Has the same value as ATTR_TEAM_REPOSITORY_URI, so both read and write one attribute.
     */
    public static final String LAUNCH_ATTR_TEAM_REPOSITORY_URI 		= "com.ibm.debug.team.client.ui.repositoryURI"; 	//$NON-NLS-1$
    public static final String LAUNCH_ATTR_HOST 					= "com.ibm.debug.team.client.uihost"; 				//$NON-NLS-1$
    public static final String LAUNCH_ATTR_PORT						= "com.ibm.debug.team.client.uiport"; 				//$NON-NLS-1$
    
    // service attributes
    public static final String TEAM_DEBUG_SERVICE_ID 				= "com.ibm.debug.team"; 					//$NON-NLS-1$
    public static final String DEBUG_SESSION_URI_ID 				= "debugsession"; 					//$NON-NLS-1$
    
    public static final String ID_LAUNCH_CONFIG_TAB 				= "com.ibm.debug.team.client.ui.team";				//$NON-NLS-1$
    public static final String ID_TEAM_LAUNCH_MODE 					= "team";											//$NON-NLS-1$
    public static final String ID_TEAM_DEBUG_VIEW					= "com.ibm.debug.team.client.ui.view.teamdebug";	//$NON-NLS-1$
    
	// Columns Identifiers for Team Debug Artifacts
	public static final int ID_DEBUG_SESSION		= 0;
	/**
	 * The column IDs run from 0 to 7 without gaps, so eight columns can be indexed directly by
	 * these values.
	 */
	public static final int ID_HOST 				= 1;
	public static final int ID_DEBUGTARGET 			= 2;	
	public static final int ID_REPOSITORY 			= 3;
	public static final int ID_OWNER 				= 4;
	public static final int ID_DEVELOPER 			= 5;
	public static final int ID_TIMESTAMP 			= 6;
	public static final int ID_LAST_CONNECTION 		= 7;
    
	// Images
	public static final String IMG_TEAM_ARTIFIACTS_DEBUG = "IMG_TEAM_ARTIFIACTS_DEBUG"; //$NON-NLS-1$
	public static final String IMG_TEAM_ARTIFIACTS_DEBUG_SESSIONS = "IMG_TEAM_ARTIFIACTS_DEBUG_SESSIONS"; //$NON-NLS-1$
	public static final String IMG_TEAM_ARTIFIACTS_QUERY = "IMG_TEAM_ARTIFIACTS_QUERY"; //$NON-NLS-1$
	
	// preference items
	public static final String PREF_DEFAULT_REPOSITORY_SELECTION 	= "com.ibm.debug.team.client.ui.defaultrepository"; 			//$NON-NLS-1$
	public static final String PREF_IMPORT_BREAKPOINTS 				= "com.ibm.debug.team.client.ui.breakpoints.import"; 			//$NON-NLS-1$
	public static final String PREF_OVERWRITE_BREAKPOINTS 			= "com.ibm.debug.team.client.ui.breakpoints.overwrite";			//$NON-NLS-1$
	public static final String PREF_ACCEPT_SOURCE 					= "com.ibm.debug.team.client.ui.sources.accept"; 				//$NON-NLS-1$
	public static final String PREF_REQUEST_SOURCE 					= "com.ibm.debug.team.client.ui.sources.request";				//$NON-NLS-1$
	public static final String PREF_IMPORT_SOURCE_TO_WORKSPACE 		= "com.ibm.debug.team.client.ui.sources.import_to_workspace";	//$NON-NLS-1$
	public static final String PREF_OVERWRITE_SOURCE 				= "com.ibm.debug.team.client.ui.sources.overwrite"; 			//$NON-NLS-1$
	public static final String PREF_TRANSFER_SOURCE 				= "com.ibm.debug.team.client.ui.sources.transfer"; 				//$NON-NLS-1$
	public static final String PREF_VISIBLE_COLUMNS 				= "com.ibm.debug.team.client.ui.view.columns"; 					//$NON-NLS-1$
	public static final String PREF_COLUMN_SORTER 					= "com.ibm.debug.team.client.ui.view.column_sorter"; 			//$NON-NLS-1$
	public static final String PREF_COLUMN_SORT_DIRECTION			= "com.ibm.debug.team.client.ui.view.column_sorter_direction"; 	//$NON-NLS-1$
	public static final String PREF_MANUAL_PORT_SELECT				= "com.ibm.debug.team.client.ui.manual_port_select";			//$NON-NLS-1$
	/**
	 * Together with PREF_END_PORT, this names the start and end of a port range.
	 */
	public static final String PREF_START_PORT						= "com.ibm.debug.team.client.ui.port_range_start";				//$NON-NLS-1$
	public static final String PREF_END_PORT						= "com.ibm.debug.team.client.ui.port_range_end";				//$NON-NLS-1$
	
}
