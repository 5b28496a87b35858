package com.ibm.debug.team.client.ui.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Looks after the hidden launch configurations made for team debug sessions opened from
 * hyperlinks.
 */
public class TeamDebugLaunchConfigManager {

	private TeamDebugLaunchConfigManager() {
	}

	/**
	 * Deletes the hidden team debug launch configurations, which are of no use once the workbench
	 * has stopped.
	 */
	public static void cleanup() {
		try {
			ILaunchConfiguration[] configs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations();
			for (int i = 0; i < configs.length; i++) {
				try {
					if (configs[i].getAttribute(ITeamDebugUIConstants.ATTR_HIDDEN_TEAM_CONFIG, false)) {
						configs[i].delete();
					}
				} catch (CoreException e) {
					TeamDebugUIUtil.logError(e);
				}
			}
		} catch (CoreException e) {
			TeamDebugUIUtil.logError(e);
		}
	}
}
