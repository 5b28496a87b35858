// Stand-in for the developer product's licence request API RDzLicenseRequest (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.rdz.license;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Plugin;

/**
 * Licence requests of the host product. This stand-in has no licence manager behind it, so no
 * licence is ever found: every request answers false. The checks of the program stay in force.
 */
public final class RDzLicenseRequest {

	private RDzLicenseRequest() {
	}

	/**
	 * Requests the licence of a feature for a plug-in.
	 *
	 * @param plugin the requesting plug-in
	 * @param featureId the licensed feature
	 * @param version the feature version
	 * @param quiet whether the user is spared a message when there is no licence
	 * @return whether a licence was granted: always false, no licence manager is installed
	 * @throws CoreException never thrown by this stand-in
	 */
	public static boolean getRDzLicense(Plugin plugin, String featureId, String version, boolean quiet)
			throws CoreException {
		return false;
	}

	/**
	 * @param hostName the remote host
	 * @return whether the host holds an enterprise edition licence: always false, no licence
	 *         manager is installed
	 */
	public static boolean isEELicense(String hostName) {
		return false;
	}
}
