// Stand-in for the IBM i services layer's IQSYSMessageFile (outside code, not on any registry): a message file (*MSGF).
package com.ibm.etools.iseries.services.qsys.api;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IQSYSMessageFile extends IQSYSObject {

	IQSYSMessageDescription[] listMessageDescriptions(IProgressMonitor monitor) throws SystemMessageException, InterruptedException;

	/** The message description by id, or null. */
	IQSYSMessageDescription getMessageDescription(String messageId, IProgressMonitor monitor) throws SystemMessageException, InterruptedException;
}
