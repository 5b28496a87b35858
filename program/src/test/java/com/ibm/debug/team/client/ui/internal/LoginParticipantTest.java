package com.ibm.debug.team.client.ui.internal;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.TestRegistry;
import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.junit.Test;

/**
 * The log-in that an engine's team session waits for registers the session as soon as the log-in
 * ends: by then the login participant has made the user known to the team debug service.
 */
public class LoginParticipantTest {

	@Test
	public void userIsKnownToTheServiceWhenTheLogInEnds() throws Exception {
		IExtensionRegistry registry = TestRegistry.get();
		if (registry.getExtensionPoint("com.ibm.debug.team.service", "debugServiceExtension") == null) {
			contribute(registry, "com.ibm.team.repository.client", "../stubs/bundles/com.ibm.team.repository.client/plugin.xml");
			contribute(registry, "com.ibm.debug.team.service", "../153_service/plugin.xml");
			contribute(registry, "com.ibm.debug.team.client.ui", "../149_ui/plugin.xml");
		}
		// a URI without a port: the team server stays in this process
		System.setProperty("com.ibm.team.repository.uri", "https://localhost/team/");
		ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository("https://localhost/team/");
		repository.addLoginParticipant(LoginParticipant.getLoginParticipant());
		System.setProperty("com.ibm.team.repository.user", "gina");
		System.setProperty("com.ibm.team.repository.password", "secret");

		repository.login(null);

		ITeamDebugClientLibrary library = (ITeamDebugClientLibrary) repository.getClientLibrary(ITeamDebugClientLibrary.class);
		assertEquals("gina", library.addDebugSession("gina", "com.ibm.debug.pdt", new EDebugAttribute[0]).getOwner().getUserId());
	}

	private static void contribute(IExtensionRegistry registry, String id, String path) throws Exception {
		try (InputStream in = new FileInputStream(path)) {
			registry.addContribution(in, new RegistryContributor(id, id, null, null), false, id, null, TestRegistry.TOKEN);
		}
	}
}
