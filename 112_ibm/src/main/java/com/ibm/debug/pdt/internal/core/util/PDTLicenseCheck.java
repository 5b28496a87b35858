package com.ibm.debug.pdt.internal.core.util;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.etools.rdz.license.RDzLicenseRequest;

import org.eclipse.core.runtime.CoreException;

/**
 * Asks the host product's licence manager whether a licence of a feature is available for a
 * product at a version.
 */
public class PDTLicenseCheck {

	private PDTLicenseCheck() {}

	/**
	 * @param version the version's major number
	 * @param release the release number, or -1 for none
	 * @param modification the modification number, or -1 for none
	 * @param quiet whether the user is spared a message when there is no licence
	 * @param productID the product asking
	 * @param feature the licensed feature of the product
	 * @return whether a licence was granted; a failed request counts as none
	 */
	public static boolean isLicenceAvailable(short version, short release, short modification, boolean quiet,
			String productID, String feature) {
		try {
			return RDzLicenseRequest.getRDzLicense(PDTCorePlugin.getInstance(), getFeatureId(productID, feature),
					getVersion(version, release, modification), quiet);
		} catch (CoreException e) {
			PDTCoreUtils.logError(e);
			return false;
		}
	}

	/**
	 * The feature id is the feature qualified by the product id, when there is one.
	 */
	static String getFeatureId(String productID, String feature) {
		return (productID == null || productID.isEmpty()) ? feature : productID + '.' + feature;
	}

	/**
	 * The version as "v.r.m", leaving out the parts that are negative, so (10, 13, -1) gives "10.13".
	 */
	static String getVersion(short version, short release, short modification) {
		StringBuilder sb = new StringBuilder();
		sb.append(version);
		if (release >= 0) {
			sb.append('.').append(release);
			if (modification >= 0)
				sb.append('.').append(modification);
		}
		return sb.toString();
	}
}
