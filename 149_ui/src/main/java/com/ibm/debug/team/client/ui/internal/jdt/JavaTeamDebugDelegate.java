package com.ibm.debug.team.client.ui.internal.jdt;

import com.ibm.debug.team.client.ui.jdt.AbstractJavaTeamDebugDelegate;

import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;

/**
 *  Java team debug delegate. 
 * 
 */

public class JavaTeamDebugDelegate extends AbstractJavaTeamDebugDelegate
{
	/**
	 * Returns the JDT Java launch configuration type Id 
	 *
	 */
	protected String getLaunchConfigurationTypeId()
	{
		// Team debug sessions use the JDT remote Java application type, which attaches to an
		// already running VM.
		return IJavaLaunchConfigurationConstants.ID_REMOTE_JAVA_APPLICATION;
	}
}
