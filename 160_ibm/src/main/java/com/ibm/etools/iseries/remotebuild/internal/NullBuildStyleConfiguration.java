package com.ibm.etools.iseries.remotebuild.internal;

import com.ibm.etools.iseries.remotebuild.BuildStyleConfiguration;
import com.ibm.etools.iseries.remotebuild.RBProject;

import org.eclipse.swt.widgets.Shell;

/**
 * An empty build style configuration is the configuration of the null build
 * style. It always returns true that it is configured.
 */
public class NullBuildStyleConfiguration extends BuildStyleConfiguration {

	public static final String Copyright = "(C) Copyright Example Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Constructor for NullBuildStyleConfiguration.
	 */
	public NullBuildStyleConfiguration() {
		// Holds no state, so every instance behaves the same and NullBuildStyle hands out a new
		// one on each request.
		super();
	}

	/**
	 * Answer whether the configuration is complete. This one answers
	 * true, as there is nothing to configure and so it is configured.
	 *
	 * @see BuildStyleConfiguration#isComplete()
	 */
	@Override
	public boolean isComplete() {
		// Constant, since the load and save methods keep nothing that could leave it incomplete.
		return true;
	}

	/**
	 * Does nothing, as there is nothing to configure.
	 *
	 * @see BuildStyleConfiguration#configure(Shell, boolean)
	 */
	@Override
	public void configure(Shell shell, boolean forProject) {}

	/**
	 * Does nothing, as there is no configuration to save.
	 *
	 * @see BuildStyleConfiguration#saveTo(RBProject)
	 */
	@Override
	public void saveTo(RBProject project) { }

	/**
	 * Does nothing, as there is no configuration to load.
	 *
	 * @see BuildStyleConfiguration#loadFrom(RBProject)
	 */
	@Override
	public void loadFrom(RBProject project) { }

	/**
	 * @see BuildStyleConfiguration#saveDefaults
	 */
	@Override
	public void saveDefaults() { }

	/**
	 * @see BuildStyleConfiguration#loadDefaults
	 */
	@Override
	public void loadDefaults() { }
}
