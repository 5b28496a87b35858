package com.ibm.etools.iseries.subsystems.qsys.resources;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * A temporary member on the host: the local copy is uploaded into it first and then copied over
 * the real member, so the real member is never left half written.
 */
public interface IQSYSTemporaryStorage
{
	/** Creates the temporary member on the host. */
	boolean create() throws SystemMessageException;

	/** Uploads the local copy into the temporary member. */
	boolean uploadToISeries(IProgressMonitor monitor) throws SystemMessageException;

	/** Copies the temporary member over the member of the given name in the same file. */
	boolean copyToMember(String memberName) throws SystemMessageException;

	/** Deletes the temporary member from the host. */
	boolean delete() throws SystemMessageException;
}
