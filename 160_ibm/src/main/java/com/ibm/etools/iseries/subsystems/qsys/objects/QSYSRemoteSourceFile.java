/*
 * Lists the members of a remote source file by passing its library and file name to the connection
 * for the subsystem's host. The three shorter overloads pass null for whichever of the name filter
 * and type list they omit.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class QSYSRemoteSourceFile extends QSYSRemotePhysicalFile
				   implements IQSYSSourceFile
{
	public static String copyright = "\u00a9 Copyright Example Corp 2008.";

	public QSYSRemoteSourceFile()
	{
		super();
	}

	public IQSYSMember[] listMembers(IProgressMonitor monitor) throws SystemMessageException , InterruptedException
	{
		return listMembers(null,null,monitor);
	}
	public IQSYSMember[] listMembers(String filter, IProgressMonitor monitor) throws SystemMessageException   , InterruptedException
	{
		return listMembers(filter,null,monitor);
	}
	public IQSYSMember[] listMembers(String types[], IProgressMonitor monitor) throws SystemMessageException   , InterruptedException
	{
		return listMembers(null,types,monitor);		
	}
	
	   public IQSYSMember[] listMembers(String filter, String[] types, IProgressMonitor monitor) throws SystemMessageException , InterruptedException
	   {
		   // The connection is looked up afresh on each call, so the remote object context must be
		   // set. The result and any exceptions come straight from the connection.
		   IBMiConnection connection = IBMiConnection.getConnection(getRemoteObjectContext().getObjectSubsystem().getHost());
		   return connection.listMembers(getLibrary(), getName(), filter, types, monitor);
	   }
}
