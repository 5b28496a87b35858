// Stand-in for the IBM i services layer's IQSYSDatabaseFileRecordFormat (outside code, not on any registry): a record format of a database file.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSDatabaseFileRecordFormat extends IQSYSFileRecordFormat {

	int getCCSID();

	boolean hasDBCSorGraphicData();
}
