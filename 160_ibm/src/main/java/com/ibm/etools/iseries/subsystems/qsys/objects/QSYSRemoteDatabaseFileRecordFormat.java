/*
 * Represents a record format of a database file and loads its field list on first use. The field
 * array cached here by listFields also feeds the superclass list through getFields, which wraps
 * the array and hands it to setFields. Single-field lookups search that cached array once it
 * exists. Before that, each lookup asks the object subsystem for just the named field and does not
 * cache the result.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostDatabaseFileRecordFormat;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This class represents a record definition of a database file.
 */
public class QSYSRemoteDatabaseFileRecordFormat extends QSYSHostDatabaseFileRecordFormat implements IAdaptable, IRemoteObjectContextProvider {
	
	public static String copyright = "© Copyright Example Corp 2008."; //$NON-NLS-1$
	private IRemoteObjectContext context;
	private IQSYSFile file;
	/**
	 * Filled by listFields on its first successful call. While it is null, getField goes to the
	 * host.
	 */
	private IQSYSDatabaseField[] fields;
	
	@Override
	public Object getAdapter(Class adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
	
	@Override
	public IRemoteObjectContext getRemoteObjectContext() {
		return context;
	}
	
	@Override
	public void setRemoteObjectContext(IRemoteObjectContext context) {
		this.context = context;
	}
	
	/**
	 * Returns whatever setParent stored and never looks it up on the host, so this is null until
	 * setParent runs.
	 */
	public IQSYSFile getParent() throws SystemMessageException, InterruptedException {
		return file;
	}
	
	@Override
	public void setParent(IQSYSFile file) throws SystemMessageException, InterruptedException {
		this.file = file;
	}
	
	@Override
	public List getFields() {
		// Prefers the list already held by the superclass and only loads fields when that list is
		// null.
		List fields = super.getFields();
		if (fields == null) {
			try {
				// Arrays.asList gives a fixed-size list backed by the cached array, so the
				// superclass list and this class's array share the same elements.
				fields = Arrays.asList(listFields(new NullProgressMonitor()));
				setFields(fields);
			}
			catch (Exception e) {
				// Any failure, including cancellation, is logged with the format's absolute name
				// and turns into a null result. Nothing is cached, so the next call retries.
				QSYSSubSystemPlugin.logError("QSYSRecordDatabaseFileRecordFormat.getFields: " + getAbsoluteName(), e); //$NON-NLS-1$
				return null;
			}
		}
		return fields;
	}
	
	/**
	 * List the fields for this record format.
	 */
	public IQSYSDatabaseField[] listFields(IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		// Fetches only once per object. Later calls return the same array regardless of the
		// monitor passed in.
		if (fields == null) {
			fields = getRemoteObjectContext().getObjectSubsystem().listDatabaseFields(this, monitor);
		}
		return fields;
	}
	
	/**
	 * Retrieve a field in this format by name.
	 */
	public IQSYSDatabaseField getField(String fieldName, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getField(fieldName, monitor, false);
	}
	
	/**
	 * Retrieve a field in this format by name.
	 */
	public IQSYSDatabaseField getField(String fieldName, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		
		// fields not listed yet: query the host for this field only
		if (this.fields == null) {
			// checkCache is only passed on in this branch. The returned field is not stored, so
			// repeated lookups go back to the host.
			IQSYSDatabaseField[] fields = getRemoteObjectContext().getObjectSubsystem().listDatabaseFields(this, fieldName, monitor, checkCache);
			if (fields.length > 0) {
				return fields[0];
			}
			return null;
		}
		
		// search already queried fields
		for (int i = 0; i < this.fields.length; i++) {
			// Name match is case-insensitive. A name that is not in the cached array gives null
			// without a host query.
			if (fieldName.equalsIgnoreCase(this.fields[i].getName())) {
				return this.fields[i];
			}
		}
		return null;
	}
}
