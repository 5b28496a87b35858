// Stand-in for the installer's licence check LicenseCheck (outside product, not on any registry): only the members this program calls.
package com.ibm.cic.licensing.common;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * Licence requests of the installed product. This stand-in has no licence manager behind it, so no
 * licence is ever found: every request is refused. The checks of the program stay in force.
 */
public final class LicenseCheck {

	private LicenseCheck() {
	}

	/**
	 * Requests the licence of a feature for a plug-in; returns only when a licence was granted.
	 *
	 * @param plugin the requesting plug-in
	 * @param featureId the licensed feature
	 * @param version the feature version
	 * @throws CoreException always: no licence manager is installed, so no licence is granted
	 */
	public static void requestLicense(Plugin plugin, String featureId, String version) throws CoreException {
		String pluginId = plugin != null && plugin.getBundle() != null ? plugin.getBundle().getSymbolicName() : "com.ibm.cic.licensing.common"; //$NON-NLS-1$
		throw new CoreException(new Status(IStatus.ERROR, pluginId,
				"No licence found for " + featureId + " " + version + ": no licence manager is installed.")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
