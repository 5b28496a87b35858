package com.ibm.etools.iseries.remotebuild.styles;

import com.ibm.etools.iseries.remotebuild.BuildStyle;
import com.ibm.etools.iseries.remotebuild.IBuildStyleConfiguration;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;

/**
 * Build style that builds a project by running the compile and bind members of a source file
 * of the project on the host (SubmitBuildProgram); the members can be generated (Generate).
 */
public class ProgramBuildStyle extends BuildStyle {

	public static final String ID = "com.ibm.etools.iseries.remotebuild.styles.ProgramBuildStyle"; //$NON-NLS-1$

	@Override
	public IBuildStyleConfiguration getEmptyConfiguration() {
		return new ProgramConfiguration();
	}

	@Override
	public boolean isConfigurable() {
		return true;
	}

	@Override
	public String getDescription() {
		return RBStrings.ProgramBuildStyle_description;
	}
}
