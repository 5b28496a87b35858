/*
 * Represents a field of a file record format and finds its owning record format on demand. Both
 * the host connection and the parent lookup go through the remote object context, so that context
 * has to be set before getParent is called.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFileField;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This is a record field.
 */
public class QSYSRemoteFileField extends QSYSHostFileField implements IAdaptable, IRemoteObjectContextProvider {
	
	public static String copyright = "© Copyright Example Corp 2008."; //$NON-NLS-1$
	private IRemoteObjectContext context;
	private IQSYSFileRecordFormat parent;
	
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
	 * Looks the record format up by this field's library, file and record names and caches it. If
	 * the connection returns null, the next call looks it up again.
	 */
	public IQSYSFileRecordFormat getParent() throws SystemMessageException, InterruptedException {
		if (parent == null) {
			parent = getConnection().getFileRecord(this.getLibrary(), this.getFile(), this.getRecord(), null);
		}
		return parent;
	}
	
	/**
	 * Resolves the connection from the context's subsystem host on every call. With no context
	 * set, the chained calls fail.
	 */
	IBMiConnection getConnection() {
		return IBMiConnection.getConnection(getRemoteObjectContext().getObjectSubsystem().getHost());
	}
}
