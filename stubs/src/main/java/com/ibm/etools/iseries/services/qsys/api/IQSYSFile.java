// Stand-in for the IBM i services layer's IQSYSFile (outside code, not on any registry): a file (*FILE).
package com.ibm.etools.iseries.services.qsys.api;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IQSYSFile extends IQSYSObject {

	/** The record format by name (*FIRST for the first one). */
	IQSYSFileRecordFormat getRecordFormat(String name, IProgressMonitor monitor) throws SystemMessageException, InterruptedException;
}
