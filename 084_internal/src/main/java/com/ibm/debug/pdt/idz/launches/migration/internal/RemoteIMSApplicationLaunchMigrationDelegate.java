/*
 * Carries IMS settings from an Eclipse launch configuration into a debug profile during migration.
 * The inherited options are added first, then the IMS subsystem and transaction attributes are
 * copied only into DTSP profiles.
 */
package com.ibm.debug.pdt.idz.launches.migration.internal;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public class RemoteIMSApplicationLaunchMigrationDelegate extends AbstractDTSPApplicationLaunchMigrationDelegate {
	@Override
	protected String getLaunchTypeId() {
		// Identifies the launch configuration type this delegate migrates.
		return "com.ibm.ftt.ims.debug.configuration";
	}

	@Override
	protected void addLaunchTypeOptions(DebugProfile debugProfile, ILaunchConfiguration launchConfig) throws CoreException {
		super.addLaunchTypeOptions(debugProfile, launchConfig);

		// Get IMS settings specific to DTSP profiles
		if (debugProfile instanceof DebugProfileDTSP) {
			DebugProfileDTSP dtspProfile = (DebugProfileDTSP) debugProfile;
			// IMS options are set only if at least one attribute exists; the missing one becomes
			// an empty string, so a subsystem-only configuration gets an empty transaction name.
			if (launchConfig.hasAttribute("com.ibm.ftt.debug.ims.subsystemid") || launchConfig.hasAttribute("com.ibm.ftt.debug.ims.tranname")) {
				String subsystemID = launchConfig.getAttribute("com.ibm.ftt.debug.ims.subsystemid", "");
				String transactionID = launchConfig.getAttribute("com.ibm.ftt.debug.ims.tranname", "");
				DebugProfileDTSP.IMSOptions imsOptions = new DebugProfileDTSP.IMSOptions(subsystemID, transactionID);
				dtspProfile.setIMSOptions(imsOptions);
			}
		}
	}
}
