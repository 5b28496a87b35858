/*
 * Models a library on the host as a remote object that can list the objects it holds and give its
 * own absolute name. Both listing methods end in one IBMiConnection call keyed by this library's
 * name. The connection is looked up from the host of the object subsystem in the remote object
 * context.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This class represents a host library.
 */
public class QSYSRemoteLibrary extends QSYSRemoteObject implements IQSYSLibrary {
	static public String copyright = "© Copyright Example Vendor 2008."; 
	
	public QSYSRemoteLibrary() {
		super();
	}

	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary#listObjects(IProgressMonitor)
	 */
	public IQSYSObject[] listObjects(IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		// Passes "*" as the name filter, so the result is whatever the two-argument form returns
		// for that filter.
		return this.listObjects("*", monitor);
	}
	
	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary#listObjects(String, IProgressMonitor)
	 */
	public IQSYSObject[] listObjects(String objectNameFilter,
			IProgressMonitor monitor) throws SystemMessageException, InterruptedException {

		// Casts this to IRemoteObjectContextProvider to reach the context, then finds the
		// connection from that subsystem's host.
		IBMiConnection connection = IBMiConnection.getConnection(((IRemoteObjectContextProvider)this)
				.getRemoteObjectContext().getObjectSubsystem().getHost());
		return connection.listObjects(this.getName(), objectNameFilter, monitor);
	}
	
	/**
	 * @see com.ibm.etools.iseries.services.qsys.objects.QSYSHostObject#getAbsoluteName()
	 */
	public String getAbsoluteName() {
		StringBuilder stringBuilder = new StringBuilder();
		// Builds host:NAME OBJTYPE(type:subtype); for example host SYS1, name MYLIB, type *LIB and
		// subtype PROD give SYS1:MYLIB OBJTYPE(*LIB:PROD).
		stringBuilder.append(this.getRemoteObjectContext().getObjectSubsystem().getHostName());
		stringBuilder.append(":");
		stringBuilder.append(this.getName());
		stringBuilder.append(" OBJTYPE(");
		stringBuilder.append(this.getType());
		stringBuilder.append(":");
		stringBuilder.append(this.getSubType());
		stringBuilder.append(")");
		
		return stringBuilder.toString();
	}
}
