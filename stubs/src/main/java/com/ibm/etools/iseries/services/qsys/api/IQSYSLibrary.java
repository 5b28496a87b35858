// Stand-in for the IBM i services layer's IQSYSLibrary (outside code, not on any registry): a library.
package com.ibm.etools.iseries.services.qsys.api;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IQSYSLibrary extends IQSYSObject {

	IQSYSObject[] listObjects(IProgressMonitor monitor) throws SystemMessageException, InterruptedException;

	/** The number of the auxiliary storage pool the library is in (1 is the system pool). */
	int getAuxiliaryStoragePool();

	/** The auxiliary storage pool; the stand-in keeps no cache, so the library's own value is given either way. */
	default int getAuxiliaryStoragePool(boolean checkCache) {
		return getAuxiliaryStoragePool();
	}
}
