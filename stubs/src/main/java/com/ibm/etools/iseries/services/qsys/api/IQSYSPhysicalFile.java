// Stand-in for the IBM i services layer's IQSYSPhysicalFile (outside code, not on any registry): a physical file, with members.
package com.ibm.etools.iseries.services.qsys.api;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IQSYSPhysicalFile extends IQSYSDatabaseFile {

	IQSYSMember[] listMembers(IProgressMonitor monitor) throws SystemMessageException, InterruptedException;
}
