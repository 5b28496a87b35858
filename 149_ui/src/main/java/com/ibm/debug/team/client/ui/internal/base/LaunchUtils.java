package com.ibm.debug.team.client.ui.internal.base;

import com.ibm.debug.team.client.ui.internal.ITeamDebugUIConstants;

import java.io.IOException;
import java.net.ServerSocket;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Helpers for team debug launches.
 */
public class LaunchUtils {

	private LaunchUtils() {
	}

	/**
	 * The id of the team debug session that the target's launch belongs to, or null if it belongs
	 * to none.
	 */
	public static String getTeamDebugSessionId(IDebugTarget target) {
		if (target == null) {
			return null;
		}
		ILaunch launch = target.getLaunch();
		return launch == null ? null : launch.getAttribute(ITeamDebugUIConstants.LAUNCH_ATTR_DEBUG_SESSION_ID);
	}

	/**
	 * A port that is free on this machine, or -1 if none can be found.
	 */
	public static int findFreePort() {
		ServerSocket socket = null;
		try {
			socket = new ServerSocket(0);
			return socket.getLocalPort();
		} catch (IOException e) {
			return -1;
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
