/*
 * Represents a record format of any host file. It finds its owning file and its fields through the
 * remote object context. The parent file is looked up once and cached. Field lookups choose a path
 * by file type: database files go through the object subsystem's database field listing, and other
 * files go through the connection's field listing. Field lookups are never cached here.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFileRecordFormat;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This class represents a record format of a host file.
 */
public class QSYSRemoteFileRecordFormat extends QSYSHostFileRecordFormat implements IAdaptable, IRemoteObjectContextProvider {
	
	public static String copyright = "© Copyright Example Corp 2008."; //$NON-NLS-1$
	private IRemoteObjectContext context;
	private IQSYSFile parent;
	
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
	 * Requests an object of type "*FILE" by library and file name and casts it to IQSYSFile. A
	 * null result is not cached, so the lookup repeats on the next call.
	 */
	public IQSYSFile getParent() throws SystemMessageException, InterruptedException {
		if (parent == null) {
			parent = (IQSYSFile) getConnection().getObject(this.getLibrary(), this.getFile(), "*FILE", null); //$NON-NLS-1$
		}
		return parent;
	}
	
	IBMiConnection getConnection() {
		return IBMiConnection.getConnection(getRemoteObjectContext().getObjectSubsystem().getHost());
	}
	
	/**
	 * Retrieve a field in this format by name.
	 */
	public IQSYSFileField getField(String fieldName, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getField(fieldName, monitor, false);
	}
	
	/**
	 * Retrieve a field in this format by name.  Database files (PF, LF) are queried as
	 * database fields.
	 */
	public IQSYSFileField getField(String fieldName, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		
		String filetype = this.getFileType();
		// Any type starting with PF or LF takes the database path, while a null or other type
		// falls to the connection path.
		if (filetype != null && (filetype.startsWith("PF") || filetype.startsWith("LF"))) { //$NON-NLS-1$//$NON-NLS-2$
			IQSYSDatabaseField[] fields = getRemoteObjectContext().getObjectSubsystem().listDatabaseFields(this, fieldName, monitor, checkCache);
			// When the database listing is empty, control falls through to the final null rather
			// than trying the connection path.
			if (fields.length > 0) {
				return fields[0];
			}
		}
		else {		
			IBMiConnection c = IBMiConnection.getConnection(getRemoteObjectContext().getObjectSubsystem().getHost());
			// Narrows the listing by library, file, this format's name and the requested field
			// name, and keeps the first match.
			IQSYSFileField[] fields = c.listFields(this.getLibrary(), this.getFile(), this.getName(), fieldName, monitor, checkCache);
			if (fields != null && fields.length > 0) {
				return fields[0];
			}
		}
		return null;
	}
}
