/*
 * Constants for the plug-in id and the configured port-range property keys.
 */
package com.ibm.debug.team.service.internal;

public interface ITeamDebugServiceConst {
	public static final String PLUGIN_ID = "com.ibm.debug.team.service";
	public static final String START_PORT = "start.port";
	public static final String END_PORT = "end.port";
}
