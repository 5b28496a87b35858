package com.ibm.debug.team.common.service;

/**
 * Constants assoicated with TeamDebug that are needed to both
 * define and use the service.
 */
public interface ITeamDebugConstants
{
	/** Property for a session's ID */
	public static final String SESSION_ID_PROPERTY = "com.ibm.debug.team.session.id"; //$NON-NLS-1$
	/**
	 * A property name and the value it takes for TeamDebug launch configurations. Unlike most
	 * names here, this one has no com.ibm.debug.team prefix, so it must not clash with other plain
	 * keys.
	 */
	public static final String LAUNCH_CONFIG_ID_PROPERTY = "LaunchConfigTypeID"; //$NON-NLS-1$
	public static final String LAUNCH_CONFIG_ID_VALUE = "com.ibm.debug.team.client.ui.launchConfigType"; //$NON-NLS-1$
	
	public static final String TRANSFER_ORIGINATOR_PROPERTY = "com.ibm.debug.team.transfer.originator"; //$NON-NLS-1$
	public static final String DEBUG_SESSION_URI_PROPERTY = "com.ibm.debug.team.debugsession.uri"; //$NON-NLS-1$
	/**
	 * This name and the next one are also unprefixed plain keys.
	 */
	public static final String TRANSFER_SOURCE_PROPERTY = "transferSource"; //$NON-NLS-1$
	public static final String ADD_TO_SOURCE_LOOKUP_PROPERTY = "addToSourceLookup"; //$NON-NLS-1$

	/**
	 * Return codes used during the TRANSFER_REQUEST_TO_ACCEPT phase of the
	 * transfer
	 */
	public static final int RC_TRANSFER_ACCEPT = 0;
	public static final int RC_TRANSFER_ACCEPT_WITH_SOURCE = 1;
	public static final int RC_TRANSFER_DECLINE = -1;

	/**
	 * Return codes used during the TRANSFER_REQUEST_TO_SEND_SOURCE phase of the
	 * transfer
	 */
	public static final int RC_TRANSFER_SUCCESS = 0;
	/**
	 * These are the same numbers as RC_TRANSFER_ACCEPT and RC_TRANSFER_DECLINE. Only the phase
	 * being answered decides which meaning applies.
	 */
	public static final int RC_TRANSFER_FAILED = -1;

	/**
	 * These return codes are used during the the TRANSFER_REQUEST_TO_ACCEPT_HANDSHAKE phase of the
	 * transfer
	 */
	public static final int RC_READY_TO_ACCEPT_SOURCE = 2;
	/**
	 * 2 and 3 lie outside the 0, 1 and -1 used by the other phases, so a handshake code is never
	 * mistaken for one of those.
	 */
	public static final int RC_SOURCE_TRANSFER_FINISHED = 3;

	/**
	 * The value under this key names the transfer phase. The next four constants are the values it
	 * can take, and the return codes above are read according to that phase.
	 */
	public static final String TRANSFER_REQUEST_TYPE = "com.ibm.debug.team.transfer.type"; //$NON-NLS-1$
	public static final String TRANSFER_REQUEST_TO_DEBUG = "requestToDebug"; //$NON-NLS-1$
	public static final String TRANSFER_REQUEST_TO_ACCEPT = "requestToAccept"; //$NON-NLS-1$
	public static final String TRANSFER_REQUEST_TO_ACCEPT_HANDSHAKE = "requestToAcceptHandshake"; //$NON-NLS-1$
	public static final String TRANSFER_REQUEST_TO_SEND_SOURCE = "requestToSendSource"; //$NON-NLS-1$

	public static final String ATTR_DEBUG_SESSION_NAME = "debugSession.name"; //$NON-NLS-1$
	public static final String ATTR_DEBUG_SESSION_START_TIME = "debugSession.startTime"; //$NON-NLS-1$
	public static final String ATTR_DEBUG_TARGET_NAME= "debugTarget.name"; //$NON-NLS-1$
	public static final String ATTR_SOURCE_LOCATOR_MEMENTO = "sourceLocator.memento"; //$NON-NLS-1$
	public static final String ATTR_TEAM_BREAKPOINTS = "team.breakpoints"; //$NON-NLS-1$
	public static final String ATTR_TEAM_BREAKPOINT_SET_NAME = "team.breakpointSetName"; //$NON-NLS-1$
	public static final String ATTR_INITIAL_COMMENT = "comment.name"; //$NON-NLS-1$
	public static final String ATTR_TEAM_DEBUG_API_VERSION = "teamDebug.api.version"; //$NON-NLS-1$
	
	// parking attribute
	public static final String PARK_DEBUG_SESSION_USERID = "com.ibm.debug.team.park"; //$NON-NLS-1$

	// context IDs that clients can send to request interruption handling
	// from the service
	public static final String CONTEXT_ID_TEAM_DEBUG_VIEW = "com.ibm.debug.team.context.teamDebugView";	 //$NON-NLS-1$
	public static final String CONTEXT_ID_SAMETIME = "com.ibm.debug.team.context.sametime";	 //$NON-NLS-1$
	public static final String CONTEXT_ID_REQUEST_TO_ACCEPT = "com.ibm.debug.team.context.requestToAccept";	 //$NON-NLS-1$
	
	/**
	 * During the source transfer process the source is sent in chunks of this size
	 */
	public static final int SOURCE_TRANSFER_SEGMENT_SIZE = 4096;
	
	/**
	 * Segment size used when sending IO messages to the TeamDebug service
	 */
	public static final int SOURCE_IO_SEGMENT_SIZE = SOURCE_TRANSFER_SEGMENT_SIZE*4;
	
	
	/**
	 * Revisions of the client
	 */
	public static final String VERSION_2_0 = "2.0"; //$NON-NLS-1$
}
