// Stand-in for the remote-system tools' DebugLaunchUtils (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui;

import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/**
 * Looks up the z/OS connections and the z/OS projects integration of the remote launches. The
 * stand-in knows the systems registered with {@link ZOSSystemImage#register(ZOSSystemImage)}; no
 * z/OS projects integration is installed with it.
 */
public final class DebugLaunchUtils {

	private DebugLaunchUtils() {
	}

	/** @return the z/OS system of the connection name, or null when there is none */
	public static IZOSSystemImage getConnection(String connectionName) {
		return ZOSSystemImage.find(connectionName);
	}

	/** @return the z/OS projects integration, or null when none is installed */
	public static IIDzInfoProvider getIDzInfoProvider() {
		return null;
	}

	/**
	 * The licence check of the advanced z/OS debug features. No licence can be had with the
	 * stand-in, so it always refuses.
	 *
	 * @param showMessage whether a refusal would be told to the user
	 * @return false: no advanced licence
	 */
	public static boolean isIDzAdvancedLicense(boolean showMessage) {
		return false;
	}
}
