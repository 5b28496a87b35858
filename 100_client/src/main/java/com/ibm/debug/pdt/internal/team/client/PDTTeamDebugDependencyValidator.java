package com.ibm.debug.pdt.internal.team.client;

import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;

public class PDTTeamDebugDependencyValidator {
	
	/**
	 * Null until the first check, then holds that answer for all later calls.
	 */
	private static Boolean RTC_INSTALLED = null;
	
	
	/**
	 * Return true only if the RTC debugging client library is installed - that is, the RTC files
	 * that we depend on are present. <br>
	 * <br>
	 * Calls to this API will be optimized in such a way that this check is performed at most once.
	 * 
	 * @return whether the RTC files that we depend on are present.
	 */
	public static boolean isRTCInstalled() {
		if (RTC_INSTALLED == null) {
			// A NoClassDefFoundError from the check means the team library classes are absent,
			// which counts as not installed.
			try {
				if (TeamDebugUIUtil.isRTCInstalled()) {
					RTC_INSTALLED = true;
				}
				else {
					RTC_INSTALLED = false;
				}
			}
			catch (NoClassDefFoundError e) {
				//Not found
				RTC_INSTALLED = false;
			}
		}
		
		return RTC_INSTALLED; 
	}
}
