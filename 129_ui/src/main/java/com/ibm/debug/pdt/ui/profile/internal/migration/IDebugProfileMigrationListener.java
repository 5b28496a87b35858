package com.ibm.debug.pdt.ui.profile.internal.migration;

/**
 * Told when a migration of launch configurations to debug profiles, started by
 * {@link DebugProfileMigrationUtils#migrate}, has finished.
 */
public interface IDebugProfileMigrationListener {

	/**
	 * @param numProfiles the number of launch configurations that were to be migrated
	 * @param numSuccessful the number of debug profiles made from them
	 */
	void migrationComplete(int numProfiles, int numSuccessful);
}
