// Stand-in for the IBM i communications layer's IISeriesSortSequenceTable (outside code, not on any registry): a sort sequence table of a system.
package com.ibm.etools.iseries.comm.interfaces;

public interface IISeriesSortSequenceTable {

	int getBytesAvailable();

	int getBytesReturned();

	int getJobCCSID();

	int getTableCCSID();

	boolean hasSubstitutionValues();

	/** U (unique weight) or S (shared weight). */
	char getWeighting();

	String getTableName();

	String getTableLibrary();

	String getJobSSTName();

	String getJobSSTLibrary();

	String getJobLanguageID();

	String getJobCountryID();

	/** The 256 weights of the table. */
	byte[] getSST();
}
