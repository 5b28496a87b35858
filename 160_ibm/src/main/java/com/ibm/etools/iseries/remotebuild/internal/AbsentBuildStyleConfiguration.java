package com.ibm.etools.iseries.remotebuild.internal;

import com.ibm.etools.iseries.remotebuild.BuildStyleConfiguration;
import com.ibm.etools.iseries.remotebuild.RBProject;

import org.eclipse.swt.widgets.Shell;

/**
 * An AbsentBuildStyleConfiguration is a non-functional build style configuration.
 */
public class AbsentBuildStyleConfiguration extends BuildStyleConfiguration {

public static final String Copyright =
    "(C) Copyright IBM Corp. 2010.  All Rights Reserved.";

/**
 * Default constructor
 */
public AbsentBuildStyleConfiguration() {
}

/**
 * Indicates whether or not the configuration is complete.  Complete,
 * in this context, means that there is enough information in this
 * configuration to continue with the build process.
 */
public boolean isComplete() {
	// Always reports complete, so this configuration never holds up the build process for missing
	// information.
	return true;
}

/**
 * Configure this build configuration by bringing up GUI.
 * The GUI is presented on the given Shell.
 * </P>
 * @param shell the Shell used to present the configure GUI.
 * @param forProject whether the configuration is for a project.
 */
public void configure(Shell shell, boolean forProject) {
}

/**
 * Save the information from this configuration into the given
 * RBProject.
 * </P>
 * @param project the project into which to save the info.
 */
public void saveTo(RBProject project) {
}

/**
 * Load the information for this configuration out of the given
 * RBProject.
 * </P>
 * @param project the project from which to load the info.
 */
public void loadFrom(RBProject project) {
}

/**
 * Saves this configuration as the default configuration.
 */
public void saveDefaults() {
}

/**
 * Loads this build style configuration with the default
 * configuration.
 */
public void loadDefaults() {
}

}
