// Stand-in for the RPG ILE parser's view of a system connection (outside code, not on any registry): what the parser
// asks of the system that holds the database files an RPG source's externally described files take their fields from.
package com.ibm.etools.iseries.rpgle.parser;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;

public interface IExternalFileHost
{
	/** @return the libraries, files and members of the system */
	QSYSHostFactory getHostFactory() throws SystemMessageException;

	/**
	 * @return the fields of a record format (null: all) of a file of a library whose name is the field name (null:
	 *         all); with checkCache, fields kept from an earlier request may answer
	 */
	IQSYSFileField[] listFields(String library, String file, String record, String fieldName, IProgressMonitor monitor, boolean checkCache)
		throws SystemMessageException, InterruptedException;
}
