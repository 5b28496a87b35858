/*
 * A build style with nothing to configure: it has an empty description and isConfigurable is
 * false. getEmptyConfiguration hands back a configuration whose methods do no work and which
 * reports itself complete.
 */
package com.ibm.etools.iseries.remotebuild.internal;

import com.ibm.etools.iseries.remotebuild.BuildStyle;
import com.ibm.etools.iseries.remotebuild.IBuildStyleConfiguration;

public class NullBuildStyle extends BuildStyle {

	public static final String Copyright = "(C) Copyright Example Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	public static final String ID = "com.ibm.etools.iseries.remotebuild.NullBuildStyle";

	/**
	 * @see com.ibm.etools.iseries.remotebuild.BuildStyle#getDescription()
	 */
	@Override
	public String getDescription() {
		return ""; //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.etools.iseries.remotebuild.BuildStyle#isConfigurable()
	 */
	@Override
	public boolean isConfigurable() {
		return false;
	}

	/**
	 * @see com.ibm.etools.iseries.remotebuild.BuildStyle#getEmptyConfiguration()
	 */
	@Override
	public IBuildStyleConfiguration getEmptyConfiguration() {
		// A new configuration object is created on each call, so callers never share one.
		return new NullBuildStyleConfiguration();
	}

}
