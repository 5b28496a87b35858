// Stand-in for the DB2 debug rules interface IDatabaseKey (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.rit.db2.debuginterfaces;

/**
 * Names one database: the host it runs on and its database (subsystem) name.
 */
public interface IDatabaseKey {

	String getHostname();

	String getDatabaseName();
}
