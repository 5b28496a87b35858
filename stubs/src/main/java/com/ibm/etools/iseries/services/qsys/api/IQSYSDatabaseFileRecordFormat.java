// Stand-in for the IBM i services layer's IQSYSDatabaseFileRecordFormat (outside code, not on any registry): a record format of a database file.
package com.ibm.etools.iseries.services.qsys.api;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IQSYSDatabaseFileRecordFormat extends IQSYSFileRecordFormat {

	/** The fields of the record format, or null when they are not known. */
	IQSYSDatabaseField[] listFields(IProgressMonitor monitor) throws SystemMessageException, InterruptedException;

	int getCCSID();

	boolean hasDBCSorGraphicData();
}
