package com.ibm.etools.iseries.remotebuild.internal;

import com.ibm.etools.iseries.remotebuild.BuildStyle;
import com.ibm.etools.iseries.remotebuild.IBuildStyleConfiguration;

/**
 * An AbsentBuildStyle represents a build style that is not currently installed.
 */
public class AbsentBuildStyle extends BuildStyle {

public static final String Copyright =
    "(C) Copyright IBM Corp. 2010.  All Rights Reserved.";

/**
 * Constructor with a style ID.  The ID
 * is a reference to the preference that stores
 * the default configuration for this build style.
 */
public AbsentBuildStyle(String styleId) {
    // Keeps the ID even though no implementation is installed, so the stored default configuration
    // for this style can still be found.
    setId(styleId);
}	

/**
 * Obtain a description of this build style
 */
public String getDescription() {
	// No installed implementation can supply a description, so an empty one is returned.
	return "";
}

/**
 * Indicates whether this is a configurable build style.
 */
public boolean isConfigurable() {
	return false;
}

/**
 * Indicate whether the implementation is installed.
 */
public boolean isInstalled() {
	// Always false; this is what tells an absent style apart from an installed one.
	return false;
}

/**
 * Obtain an empty configuration for this build style.
 */
public IBuildStyleConfiguration getEmptyConfiguration() {
	// Returns a configuration whose save and load methods do nothing.
	return new AbsentBuildStyleConfiguration();
}

}
