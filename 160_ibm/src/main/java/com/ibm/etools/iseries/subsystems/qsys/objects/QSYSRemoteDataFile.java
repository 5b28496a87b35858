/*
 * Resolves the member list of a physical data file through the connection for the host of this
 * object's subsystem. Each call goes back to that connection, and nothing is cached in this class.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDataFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This is the implementation class for physical data files.
 */
public class QSYSRemoteDataFile extends QSYSRemotePhysicalFile implements IQSYSDataFile {
	
	public static String copyright = "© Copyright Example Corp 2008."; //$NON-NLS-1$
	
	/**
	 * Builds the connection lookup from the remote object context on every call, so the context
	 * must be set before this runs. The library and file name of this object identify which
	 * members are listed.
	 */
	public IQSYSMember[] listMembers(IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		IBMiConnection connection = IBMiConnection.getConnection(getRemoteObjectContext().getObjectSubsystem().getHost());
		return connection.listMembers(this.getLibrary(), this.getName(), null, monitor);
	}
	
}
