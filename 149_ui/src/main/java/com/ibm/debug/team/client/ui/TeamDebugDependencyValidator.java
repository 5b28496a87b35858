/*
 * Reports whether RTC is installed, checking at most once and caching the answer in a static
 * field.
 */
package com.ibm.debug.team.client.ui;

import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;

public class TeamDebugDependencyValidator {

	private static Boolean RTC_INSTALLED = null;
	
	public static boolean isRTCInstalled()
	{
		if(RTC_INSTALLED == null)
		{
			try{
				if(TeamDebugUIUtil.isRTCInstalled())
				{
					RTC_INSTALLED = Boolean.TRUE;
				}
				else
				{
					RTC_INSTALLED = Boolean.FALSE;
				}
			}catch(NoClassDefFoundError e){				
				// Missing classes show up as NoClassDefFoundError and count as not installed.
				RTC_INSTALLED = Boolean.FALSE;
			}
		}
		return RTC_INSTALLED;
	}
	
}
