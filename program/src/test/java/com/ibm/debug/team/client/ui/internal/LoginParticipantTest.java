package com.ibm.debug.team.client.ui.internal;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.internal.artifacts.TeamRepositorySearchTest;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import org.junit.Test;

/**
 * The log-in that an engine's team session waits for registers the session as soon as the log-in
 * ends: by then the login participant has made the user known to the team debug service.
 */
public class LoginParticipantTest {

	@Test
	public void userIsKnownToTheServiceWhenTheLogInEnds() throws Exception {
		TeamRepositorySearchTest.contributeTeamPlugIns();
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
}
