package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.objects.QSYSHostDatabaseField;

/**
 * This class represents a field within a database file record format.
 */
public class QSYSRemoteDatabaseField extends QSYSHostDatabaseField implements IRemoteObjectContextProvider {
	
	public static String copyright = "© Copyright Example Corp 2008."; //$NON-NLS-1$
	/**
	 * Stays null until setRemoteObjectContext is called; nothing else in this class sets it.
	 */
	private IRemoteObjectContext context;
	
	@Override
	public IRemoteObjectContext getRemoteObjectContext() {
		return context;
	}
	
	@Override
	public void setRemoteObjectContext(IRemoteObjectContext context) {
		this.context = context;
	}
}
