package com.ibm.etools.iseries.rse.internal.codebridge.ui;

import com.ibm.etools.iseries.connectorservice.ToolboxConnectorService;
import com.ibm.etools.iseries.internal.connectorservice.ICODEServerManager;
import com.ibm.etools.iseries.internal.connectorservice.ICODEServerManagerFactory;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;

import org.eclipse.rse.core.subsystems.IConnectorService;

/**
 * The CODE server manager of one IBM i connection: keeps the host, connection name and sign-on the
 * connector service gives it, until they are cleared (for instance before the password is changed).
 */
public class CODEServerManager implements ICODEServerManager
{
	private static final ICODEServerManagerFactory FACTORY = new ICODEServerManagerFactory() {
		public ICODEServerManager createInstance() {
			return new CODEServerManager();
		}
	};

	private String hostName;
	private String connectionName;
	private String userID;
	private String password;

	/**
	 * The manager of the connection of the command subsystem, made on first use; null when the
	 * subsystem's connector service keeps no CODE server manager of this kind.
	 */
	public static CODEServerManager getInstance(QSYSCommandSubSystem subsystem)
	{
		IConnectorService service = subsystem.getConnectorService();
		if (!(service instanceof ToolboxConnectorService))
			return null;
		ICODEServerManager manager = ((ToolboxConnectorService)service).getCODEServerManager(FACTORY);
		return manager instanceof CODEServerManager ? (CODEServerManager)manager : null;
	}

	/** Forgets the sign-on kept for the CODE server of this connection. */
	public synchronized void clearCODEServer()
	{
		userID = null;
		password = null;
	}

	public synchronized void setHostName(String hostName) { this.hostName = hostName; }

	public synchronized void setConnectionName(String connectionName) { this.connectionName = connectionName; }

	public synchronized void setUserID(String userID) { this.userID = userID; }

	public synchronized void setPassword(String password) { this.password = password; }

	public synchronized String getHostName() { return hostName; }

	public synchronized String getConnectionName() { return connectionName; }

	public synchronized String getUserID() { return userID; }

	public synchronized String getPassword() { return password; }
}
