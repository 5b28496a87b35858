// Stand-in for the IBM i services layer's IQSYSFileRecordFormat (outside code, not on any registry): a record format of a file.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSFileRecordFormat extends IQSYSResource {

	/** The record length in bytes. */
	int getLength();
}
