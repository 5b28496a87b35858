/*
 * Builds a command subsystem on an in-memory Host with a saved password and checks the CODE server
 * manager obtained for it. The manager takes host name, user and password from the connection, is
 * returned again for the same subsystem, and after clearCODEServer forgets the user and password
 * while keeping the connection name.
 */
package com.ibm.etools.iseries.rse.internal.codebridge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.junit.Test;

import com.ibm.etools.iseries.connectorservice.IToolboxSubSystem;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorService;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServiceManager;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;

/**
 * The CODE server manager of a command subsystem's connection, as the change-password action clears it.
 */
public class CODEServerManagerTest {

	@Test
	public void managerOfTheConnectionForgetsTheSignonWhenCleared() {
		IRSESystemType type = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		Host host = new Host(null, type, "PWD", "pwd.example.com", null);
		host.setDefaultUserId("ANN");
		ToolboxConnectorService service = ToolboxConnectorServiceManager.getInstance().getConnectorService(host, IToolboxSubSystem.class);
		// Saved before the subsystem and manager exist, so the manager can find the password "old"
		// for this host and user.
		PasswordPersistenceManager.getInstance().add(new SystemSignonInformation("pwd.example.com", "ANN", "old", type), true);
		QSYSCommandSubSystem subsystem = new QSYSCommandSubSystem(host, service);

		CODEServerManager manager = CODEServerManager.getInstance(subsystem);
		assertEquals("pwd.example.com", manager.getHostName());
		assertEquals("ANN", manager.getUserID());
		assertEquals("old", manager.getPassword());
		// A second lookup for the same subsystem gives the same manager, so clearing it below
		// affects every caller holding it.
		assertSame(manager, CODEServerManager.getInstance(subsystem));

		// Clearing drops user and password but not the connection name, which comes from the
		// host's alias.
		manager.clearCODEServer();
		assertNull(manager.getPassword());
		assertNull(manager.getUserID());
		assertEquals("PWD", manager.getConnectionName());
	}
}
