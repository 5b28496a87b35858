// Stand-in for the line-level coverage library's LaunchUtils (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.util;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.internal.core.util.FileStoreUtilities;

public final class LaunchUtils {

	/** The key that marks, in a launch's property file, a result collected from a running web application. */
	public static final String WEB_APPLICATION = "webApplication"; //$NON-NLS-1$

	private LaunchUtils() {
	}

	/**
	 * Whether a launch holds coverage collected from a running web application: such a result grows
	 * while the server runs, so its views are refreshed rather than kept.
	 */
	public static boolean isWebAppResult(CoverageLaunch launch) {
		if (launch == null || launch.getBackingStore() == null)
			return false;
		return Boolean.parseBoolean(FileStoreUtilities.loadProperties(
				org.eclipse.core.filesystem.EFS.getLocalFileSystem().getStore(new org.eclipse.core.runtime.Path(launch.getBackingStore() + ".coverageLaunchProperties"))).getProperty(WEB_APPLICATION)); //$NON-NLS-1$
	}
}
