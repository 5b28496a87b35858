/*
 * Exercises the connector service that ToolboxConnectorServiceManager gives for an IBM i host
 * built from an alias, host name and default user. One test checks that connect fails with a "No
 * licence" status and leaves no connection or AS400 object. Another checks the answers given while
 * not connected. The last saves a password with PasswordPersistenceManager and checks that the
 * CODE server manager and the SSH service both get host, user and that password, and that each is
 * built only once.
 */
package com.ibm.etools.iseries.connectorservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.junit.Test;

import com.ibm.as400.access.AS400;
import com.ibm.etools.iseries.internal.connectorservice.ICODEServerManager;
import com.ibm.etools.iseries.internal.connectorservice.ICODEServerManagerFactory;

/**
 * The toolbox connector service of an IBM i connection: connecting stays behind the licence check,
 * the not-connected answers, and the CODE server manager and SSH tunnel built from the saved sign-on.
 */
public class ToolboxConnectorServiceTest {

	/**
	 * Builds a Host of the IBM i system type, with its first and last constructor arguments null,
	 * and asks the manager for the service for IToolboxSubSystem on it.
	 */
	private static ToolboxConnectorService service(String alias, String hostName, String user) {
		IRSESystemType type = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		Host host = new Host(null, type, alias, hostName, null);
		host.setDefaultUserId(user);
		return ToolboxConnectorServiceManager.getInstance().getConnectorService(host, IToolboxSubSystem.class);
	}

	@Test
	public void connectIsRefusedWithoutLicence() throws Exception {
		ToolboxConnectorService service = service("LIC", "lic.example.com", "JOE");
		try {
			service.connect(new NullProgressMonitor());
			fail("connected without a licence");
		} catch (CoreException e) {
			// the licence check stays in force
			assertTrue(e.getStatus().getMessage().startsWith("No licence"));
		}
		// After the refused connect the service has neither a connection nor an AS400 object.
		assertFalse(service.isConnected());
		assertNull(service.getAS400());
	}

	@Test
	public void notConnectedAnswers() {
		ToolboxConnectorService service = service("OFF", "off.example.com", "JOE");
		// With no connection the version is the empty string.
		assertEquals("", service.getVersionReleaseModification());
		// The two-argument call returns its first argument, AS400.COMMAND; the no-argument form
		// gives -1.
		assertEquals(AS400.COMMAND, service.isServerNotRunning(AS400.COMMAND, AS400.FILE));
		assertEquals(-1, service.isServerNotRunning());
		assertFalse(service.isFileServerRunning());
	}

	@Test
	public void codeServerManagerAndSshTunnelTakeTheSavedSignon() {
		ToolboxConnectorService service = service("DEV", "dev.example.com", "JOE");
		IRSESystemType type = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ISERIES_ID);
		// Saved under the same host name, user and system type as the service; the asserts below
		// show both the manager and the tunnel receive "secret".
		PasswordPersistenceManager.getInstance().add(new SystemSignonInformation("dev.example.com", "JOE", "secret", type), true);

		// The setters record in call order, so the string check also fixes the order: host name,
		// connection alias, user, password.
		final List<String> set = new ArrayList<String>();
		ICODEServerManagerFactory factory = new ICODEServerManagerFactory() {
			public ICODEServerManager createInstance() {
				return new ICODEServerManager() {
					public void setHostName(String hostName) { set.add(hostName); }
					public void setConnectionName(String connectionName) { set.add(connectionName); }
					public void setUserID(String userID) { set.add(userID); }
					public void setPassword(String password) { set.add(password); }
				};
			}
		};
		ICODEServerManager manager = service.getCODEServerManager(factory);
		// The connection name is the alias "DEV", not the host name.
		assertEquals("[dev.example.com, DEV, JOE, secret]", set.toString());
		// A second call returns the same manager and adds nothing to the list, so the setters ran
		// only once.
		assertSame(manager, service.getCODEServerManager(factory));
		assertEquals(4, set.size());

		IBMiSSHService ssh = service.getSSHService();
		assertEquals("dev.example.com", ssh.getSignonInformation().getHostname());
		assertEquals("JOE", ssh.getSignonInformation().getUserId());
		assertEquals("secret", ssh.getSignonInformation().getPassword());
		// Getting the SSH service does not connect it, and a second call returns the same object.
		assertFalse(ssh.isConnected());
		assertSame(ssh, service.getSSHService());
		// Credentials count as present once the password is saved.
		assertTrue(service.hasCredentials());
	}
}
