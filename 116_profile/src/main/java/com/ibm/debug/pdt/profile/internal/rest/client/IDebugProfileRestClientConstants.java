package com.ibm.debug.pdt.profile.internal.rest.client;

/**
 * Paths and headers of the debug profile REST API. The paths are appended to the API server URL
 * of the connection, which holds the context root.
 */
public interface IDebugProfileRestClientConstants {

	public static final String API_V1 = "/api/v1"; //$NON-NLS-1$

	/** CICS regions known to the debug profile service */
	public static final String PATH_DTCN_REGIONS = API_V1 + "/profile/dtcn/regions"; //$NON-NLS-1$
	/** CICS profile of a user in a region: {0} region, {1} user */
	public static final String PATH_DTCN_PROFILE = API_V1 + "/profile/dtcn/regions/{0}/users/{1}"; //$NON-NLS-1$
	/** Settings of a region that force profile fields: {0} region */
	public static final String PATH_DTCN_FORCE_SETTINGS = API_V1 + "/profile/dtcn/regions/{0}/settings"; //$NON-NLS-1$
	/** Non-CICS profile of a user: {0} user */
	public static final String PATH_DTSP_PROFILE = API_V1 + "/profile/dtsp/users/{0}"; //$NON-NLS-1$

	public static final String HEADER_AUTHORIZATION = "Authorization"; //$NON-NLS-1$
	public static final String HEADER_ACCEPT = "Accept"; //$NON-NLS-1$
	public static final String HEADER_CONTENT_TYPE = "Content-Type"; //$NON-NLS-1$
	public static final String AUTH_BASIC = "Basic "; //$NON-NLS-1$
	public static final String AUTH_BEARER = "Bearer "; //$NON-NLS-1$
	public static final String CONTENT_TYPE_JSON = "application/json"; //$NON-NLS-1$
	public static final String UTF8 = "UTF-8"; //$NON-NLS-1$
}
