/*
 * Host message file whose lookups are delegated to the object subsystem in its remote object
 * context, passing itself as the file to search. A single-message lookup reduces a filtered list
 * to its first entry.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageDescription;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageFile;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This class represents a host message file.
 */
public class QSYSRemoteMessageFile extends QSYSRemoteObject implements IQSYSMessageFile {
	static public String copyright = "© Copyright Example Vendor 2008."; 
	
	public QSYSRemoteMessageFile() {
		super();
	}

	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSMessageFile#getMessageDescription(String, IProgressMonitor)
	 */
	public IQSYSMessageDescription getMessageDescription(String msgID, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		// Delegates with checkCache set to false.
		return this.getMessageDescription(msgID, monitor, false);
	}
	
	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSMessageFile#getMessageDescription(String, IProgressMonitor, boolean)
	 */
	public IQSYSMessageDescription getMessageDescription(String msgID, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		// The message ID is passed as the filter. When the subsystem returns null or an empty
		// array the method returns null; otherwise only element 0 is returned and any further
		// matches are dropped.
		IQSYSMessageDescription[] msgs = this.getRemoteObjectContext().getObjectSubsystem().listMessageDescriptions(this, msgID, monitor);
		if ((msgs != null) && (msgs.length > 0)) {
			return msgs[0];
		}
		
		return null;
	}

	/**
	 * @see com.ibm.etools.iseries.services.qsys.api.IQSYSMessageFile#listMessageDescriptions(IProgressMonitor)
	 */
	public IQSYSMessageDescription[] listMessageDescriptions(IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		// Returns whatever array the subsystem gives, with no message ID filter applied.
		return this.getRemoteObjectContext().getObjectSubsystem().listMessageDescriptions(this, monitor);
	}
}
