// Stand-in for the DB2 debug rules interface IRulesListener (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.rit.db2.debuginterfaces;

/**
 * Told when debug rules are enabled or disabled for databases.
 */
public interface IRulesListener {

	void rulesEnabled(String databaseArtifactID, IDatabaseKey[] hostNameAndSubsystemAliases, String[] DBRMlocations,
			String[] CADPWebInterfaceURLs, String[] CICSCADPfilters);

	void rulesDisabled(String databaseArtifactID, IDatabaseKey[] hostNameAndSubsystemAliases, String[] DBRMlocations,
			String[] CADPWebInterfaceURLs, String[] CICSCADPfilters);
}
