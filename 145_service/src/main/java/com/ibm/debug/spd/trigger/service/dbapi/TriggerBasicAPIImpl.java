package com.ibm.debug.spd.trigger.service.dbapi;

import com.ibm.datatools.common.util.DB2Version;

import java.sql.Connection;

import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * What the platform trigger APIs share: the connection info, its connection and the server's
 * major version.
 */
public abstract class TriggerBasicAPIImpl implements TriggerAPI {

	protected ConnectionInfo myConInfo;
	protected Connection myCon;
	protected int version;

	protected TriggerBasicAPIImpl(ConnectionInfo anObject, Connection con) {
		myConInfo = anObject;
		myCon = con;
		version = DB2Version.getSharedInstance(anObject).getVersion();
	}
}
