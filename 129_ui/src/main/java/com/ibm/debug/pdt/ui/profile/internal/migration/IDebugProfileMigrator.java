package com.ibm.debug.pdt.ui.profile.internal.migration;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Turns launch configurations of one launch type into debug profiles, either those of this
 * workspace (migration) or those of another workspace's directory (import).
 */
public interface IDebugProfileMigrator {

	/**
	 * @return the number of launch configurations of this workspace still to migrate
	 */
	int getNumberOfProfilesToMigrate();

	/**
	 * Migrates the launch configurations counted; failures are logged.
	 */
	void migrateProfiles(IProgressMonitor monitor);

	/**
	 * @return the number of debug profiles made by the migration
	 */
	int getNumberOfProfilesSuccessfullyMigrated();

	/**
	 * Sets the workspace directory to import launch configurations from.
	 */
	void setImportDirectory(String dir);

	/**
	 * @return the number of launch configurations of the import directory to import
	 */
	int getNumberOfProfilesToImport() throws Exception;

	/**
	 * Imports the launch configurations counted.
	 */
	void importProfiles(IProgressMonitor monitor) throws Exception;

	/**
	 * @return the number of debug profiles made by the import
	 */
	int getNumberOfProfilesSuccessfullyImported();
}
