package com.ibm.debug.spd.trigger.util;

import com.ibm.db.models.db2.DB2Trigger;
import com.ibm.db.models.db2.impl.DB2ProcedureImpl;

import java.sql.Connection;

import org.eclipse.datatools.connectivity.sqm.core.rte.ICatalogObject;
import org.eclipse.datatools.modelbase.sql.tables.Trigger;
import org.eclipse.emf.common.notify.Adapter;

/**
 * Base class for wrapping a DB2 trigger so it can be handled as a
 * DB2 procedure.
 *
 */
public abstract class TriggerWrapper extends DB2ProcedureImpl implements ICatalogObject, Trigger, Adapter{
	
	/**
	 * Held for subclasses. It stays null until setConnection is called.
	 */
	protected  Connection connection;
	
	/**
	 * Each instance of a catalog object must implement this method
	 * to set the source on the trigger to keep them synchronized
	 * @param source of the trigger
	 */
	public abstract void setSource(String source);
	
	/**
	 * The copy and lookup helpers read this trigger's name and attributes without a null check, so
	 * it is expected to be non-null.
	 */
	public abstract DB2Trigger getSourceTrigger();
	
	
	public void setConnection(Connection conn) {
		connection = conn;
	}

}
