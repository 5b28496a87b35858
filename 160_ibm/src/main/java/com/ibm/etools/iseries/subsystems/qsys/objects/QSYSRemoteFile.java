package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This class represents a host file (*FILE object at the host) and its record formats.
 */
public class QSYSRemoteFile extends QSYSRemoteObject implements IQSYSFile {
	
	public static String copyright = "© Copyright Example Corp 2008."; //$NON-NLS-1$
	
	// cached records for this file
	private IQSYSFileRecordFormat[] records;
	
	/**
	 * Retrieve a list of formats that this file has.
	 * @return array of record formats.
	 */
	public IQSYSFileRecordFormat[] listRecordFormats(IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return listRecordFormats(monitor, false);
	}
	
	/**
	 * Retrieve a list of formats that this file has.
	 * @return array of record formats.
	 */
	public IQSYSFileRecordFormat[] listRecordFormats(IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		// Filled once and never refreshed, so checkCache only has an effect on the first call.
		if (records == null) {
			records = getConnection().listRecords(getLibrary(), getName(), null, monitor, checkCache);
		}
		return records;
	}
	
	/**
	 * Retrieve a format defined in this file.
	 * @param record the name of the format being requested
	 */
	public IQSYSFileRecordFormat getRecordFormat(String record, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getRecordFormat(record, monitor, false);
	}
	
	/**
	 * Retrieve a format defined in this file.
	 * @param record the name of the format being requested
	 */
	public IQSYSFileRecordFormat getRecordFormat(String record, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		
		// search the cached records first, otherwise query the host for this record only
		if (records != null) {
			for (int i = 0; i < records.length; i++) {
				// The match against the cached list ignores case.
				if (records[i].getName().equalsIgnoreCase(record)) {
					return records[i];
				}
			}
		}
		
		// With no cache, or a miss in it, the host is asked for this name only. The result is not
		// added to the cache.
		IQSYSFileRecordFormat[] matchingRecords = getConnection().listRecords(getLibrary(), getName(), record, monitor, checkCache);
		// A null or empty result means no such format, and null is returned.
		if (matchingRecords != null && matchingRecords.length > 0) {
			return matchingRecords[0];
		}
		return null;
	}
}
