/*
 * Tests the connection list and location paths of the remote results view's content provider
 * against the live Remote System Explorer registry. Each test adds hosts through host() and
 * records them in added. The @After method deletes them, so the shared registry returns to its
 * earlier set of hosts.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.List;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The remote results view's connections: those of the Remote System Explorer's registry, the
 * local one first.
 */
public class UtilitiesContentProviderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
	private IHost[] added;

	private IHost host(String name, String typeId) throws Exception {
		ISystemProfile[] profiles = registry.getActiveSystemProfiles();
		// Hosts go into the first active profile; a Test profile is created only when none is
		// active.
		String profile = profiles.length > 0 ? profiles[0].getName() : registry.createSystemProfile("Test", true).getName();
		// The given name serves as both the connection name and the host name.
		return registry.createHost(profile, RSECorePlugin.getTheCoreRegistry().getSystemTypeById(typeId), name, name, "");
	}

	@After
	public void removeHosts() {
		// added stays null if a test fails before assigning it.
		if (added != null) {
			for (IHost host : added) {
				registry.deleteHost(host);
			}
		}
	}

	@Test
	public void theLocalConnectionComesFirstAndTheOthersInOrder() throws Exception {
		int before = registry.getHosts().length;
		added = new IHost[] { host("zeta", IRSESystemType.SYSTEMTYPE_LINUX_ID), host("alpha", IRSESystemType.SYSTEMTYPE_UNIX_ID) };
		UtilitiesContentProvider provider = new UtilitiesContentProvider();

		List<String> connections = provider.getConnectionList();

		// Every registry host is listed, the two new ones included.
		assertEquals(before + 2, connections.size());
		assertEquals(registry.getLocalHost().getAliasName(), connections.get(0));
		// alpha, added after zeta, must sit directly before it, so the list is not kept in the
		// order of adding.
		assertEquals(connections.indexOf("alpha") + 1, connections.indexOf("zeta"));
		// A newly created host is not connected, and an unknown name answers false rather than
		// failing.
		assertFalse(provider.isHostConnected("zeta"));
		assertFalse(provider.isHostConnected("no such connection"));
	}

	@Test
	public void aFolderOfAnotherConnectionIsARemoteLocationAndOneOfTheLocalConnectionIsNot() throws Exception {
		added = new IHost[] { host("build1", IRSESystemType.SYSTEMTYPE_LINUX_ID) };
		UtilitiesContentProvider provider = new UtilitiesContentProvider();
		File folder = tmp.newFolder("results");
		String local = registry.getLocalHost().getAliasName();

		// For another connection the path becomes the local host's pool name, a dot, the
		// connection name, a colon and the absolute path.
		assertEquals(registry.getLocalHost().getHostPool().getName() + ".build1:" + folder.getAbsolutePath(),
				provider.determineLocationPath("build1", folder.getPath()));
		assertFalse(provider.isValidRemoteLocation("build1", new File(folder, "missing").getPath()));
		// For the local connection the path comes back unchanged, not made absolute.
		assertEquals(folder.getPath(), provider.determineLocationPath(local, folder.getPath()));
	}
}
