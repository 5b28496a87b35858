package com.ibm.etools.iseries.remotebuild.styles;

import com.ibm.etools.iseries.remotebuild.BuildStyle;
import com.ibm.etools.iseries.remotebuild.IBuildStyleConfiguration;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;

/**
 * Build style that builds a project by submitting one command of the user's on the host
 * (SubmitBuildCommand).
 */
public class CommandBuildStyle extends BuildStyle {

	public static final String ID = "com.ibm.etools.iseries.remotebuild.styles.CommandBuildStyle"; //$NON-NLS-1$

	@Override
	public IBuildStyleConfiguration getEmptyConfiguration() {
		return new CommandConfiguration();
	}

	@Override
	public boolean isConfigurable() {
		return true;
	}

	@Override
	public String getDescription() {
		return RBStrings.CommandBuildStyle_description;
	}
}
