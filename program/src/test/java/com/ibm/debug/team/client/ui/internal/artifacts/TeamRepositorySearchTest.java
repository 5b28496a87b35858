/*
 * Logs one user in to the team repository once for the class, registers two users with the team
 * debug service and drives sessions through the client library. Each test registers a fresh
 * session by name, parks, requests or transfers it, and checks which searches find it by scanning
 * the search result for its id. The repository, the library and the system properties are static
 * and shared, so sessions and log-ins made in one test remain in place for the others.
 */
package com.ibm.debug.team.client.ui.internal.artifacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.debug.TestRegistry;
import com.ibm.debug.team.client.ITeamDebugClientLibrary;
import com.ibm.debug.team.client.ui.internal.dnd.TeamDebugHyperLinkHandler;
import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugSession;
import com.ibm.debug.team.model.ModelFactory;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A user logs in to the team server, registers a Java debug session with the team debug service,
 * parks it, finds it with the parked sessions search, retrieves it and transfers it to another
 * user; every call goes through the client library that the repository hands out.
 */
public class TeamRepositorySearchTest {

	private static ITeamRepository repository;
	private static ITeamDebugClientLibrary library;

	@BeforeClass
	public static void logIn() throws Exception {
		contributeTeamPlugIns();
		// a URI without a port: the team server stays in this process
		System.setProperty("com.ibm.team.repository.uri", "https://localhost/team/");
		repository = TeamPlatform.getTeamRepositoryService().getTeamRepositories()[0];
		System.setProperty("com.ibm.team.repository.user", "erin");
		System.setProperty("com.ibm.team.repository.password", "");
		// An empty password must make login throw and leave the repository logged out; only then
		// is the real password set and the log-in repeated.
		try {
			repository.login(null);
			fail("an empty password must be refused");
		} catch (TeamRepositoryException expected) {
		}
		assertFalse(repository.loggedIn());
		System.setProperty("com.ibm.team.repository.password", "secret");
		repository.login(null);
		assertEquals("erin", repository.getUserId());
		library = (ITeamDebugClientLibrary) repository.getClientLibrary(ITeamDebugClientLibrary.class);
		library.addUser("erin", new String[0], -1);
		library.addUser("frank", new String[0], -1);
	}

	/** The team client stand-in's, the team debug service's and the team debug UI's extensions, once. */
	public static void contributeTeamPlugIns() throws Exception {
		IExtensionRegistry registry = TestRegistry.get();
		// The service's extension point marks the contributions as already present in the shared
		// registry, so calls from several test classes add each file only once.
		if (registry.getExtensionPoint("com.ibm.debug.team.service", "debugServiceExtension") == null) {
			contribute(registry, "com.ibm.team.repository.client", "../stubs/bundles/com.ibm.team.repository.client/plugin.xml");
			contribute(registry, "com.ibm.debug.team.service", "../153_service/plugin.xml");
			contribute(registry, "com.ibm.debug.team.client.ui", "../149_ui/plugin.xml");
		}
	}

	private static void contribute(IExtensionRegistry registry, String id, String path) throws Exception {
		try (InputStream in = new FileInputStream(path)) {
			// Adds the plugin.xml to the registry with the given id as contributor;
			// try-with-resources closes the stream even when the contribution fails.
			registry.addContribution(in, new RegistryContributor(id, id, null, null), false, id, null, TestRegistry.TOKEN);
		}
	}

	private static String register(String name) throws TeamRepositoryException {
		EDebugAttribute attr = ModelFactory.eINSTANCE.createEDebugAttribute();
		attr.setKey("debugSession.name");
		attr.setValue(name);
		// Registers the session for the first user with the Java debug model id and its name as
		// the only attribute; the id the service returns is what the searches look for.
		EDebugSession session = library.addDebugSession("erin", "org.eclipse.jdt.debug", new EDebugAttribute[] { attr });
		return session.getId();
	}

	private static String uri(String id) throws Exception {
		// Turns a session id into this repository's hyperlink URI, the form that transfer and
		// requestToDebug take.
		return TeamDebugHyperLinkHandler.encodeURI(repository.getRepositoryURI(), id).toString();
	}

	private static boolean found(AbstractTeamRepositorySearch search, String id) {
		// Runs the search with false for the flag that the last test sets to true, then scans the
		// result for the session id.
		search.searchDebugSessions(new NullProgressMonitor(), false);
		for (TeamDebugSession session : search.getResult().getSessions()) {
			if (session.getEDebugSession().getId().equals(id))
				return true;
		}
		return false;
	}

	@Test
	public void parkedSessionIsFoundByTheParkedSearchAndRetrieved() throws Exception {
		String id = register("parked");
		// A transfer to the park id must return 0 and park the session, so the parked search finds
		// it and the debugged-by-me search does not.
		assertEquals(0, library.transfer("erin", "com.ibm.debug.team.park", uri(id)));
		assertTrue(found(new ParkedDebugSessionsSearch(null), id));
		assertFalse(found(new DebuggedByMeSearch(null), id));

		// Requesting to debug must take the session out of the parked results and put it into both
		// the debugged-by-me and the started-by-me results.
		assertNotNull(library.requestToDebug("erin", uri(id)));
		assertFalse(found(new ParkedDebugSessionsSearch(null), id));
		assertTrue(found(new DebuggedByMeSearch(null), id));
		assertTrue(found(new StartedByMeSearch(null), id));
	}

	@Test
	public void transferredSessionBelongsToTheReceiver() throws Exception {
		String id = register("transferred");
		assertEquals(0, library.transfer("erin", "frank", uri(id)));
		// The session must be the first one listed for the receiver, and the sender's
		// debugged-by-me search must no longer find it, while the general search still does.
		assertEquals(id, library.getDebugSessionByUser("frank")[0].getId());
		assertFalse(found(new DebuggedByMeSearch(null), id));
		assertTrue(found(new TeamRepositorySearch(null), id));
	}

	/** With two repositories logged in, a search shows the sessions it found in each. */
	@Test
	public void searchShowsTheSessionsOfEveryRepository() throws Exception {
		ITeamRepository second = TeamPlatform.getTeamRepositoryService().getTeamRepository("https://localhost/second/");
		second.login(null);
		String id = register("both");
		assertNotNull(library.requestToDebug("erin", uri(id)));
		DebuggedByMeSearch search = new DebuggedByMeSearch(null);
		search.searchDebugSessions(new NullProgressMonitor(), false);
		java.util.Set<String> uris = new java.util.HashSet<String>();
		for (TeamDebugSession session : search.getResult().getSessions())
			uris.add(session.getRepositoryUri());
		// The repository URIs must include both the first and the second repository, so the search
		// covers every logged-in repository.
		assertTrue(uris.contains(repository.getRepositoryURI()));
		assertTrue(uris.contains(second.getRepositoryURI()));
	}

	/** A search in the Team Navigator after a refused log-in asks for the log-in again and searches once logged in. */
	@Test
	public void searchAsksForTheLogInAgainAfterARefusedOne() throws Exception {
		ITeamRepository other = TeamPlatform.getTeamRepositoryService().getTeamRepository("https://localhost/other/");
		System.setProperty("com.ibm.team.repository.password", "");
		try {
			other.login(null);
			fail("an empty password must be refused");
		} catch (TeamRepositoryException expected) {
		} finally {
			// The password is restored in finally, so the log-in that the search asks for and any
			// later log-ins succeed.
			System.setProperty("com.ibm.team.repository.password", "secret");
		}
		new StartedByMeSearch(null).searchDebugSessions(new NullProgressMonitor(), true);
		// The log-in may finish on another thread, so the test polls up to 100 times at 100 ms,
		// about 10 seconds.
		for (int i = 0; i < 100 && !other.loggedIn(); i++)
			Thread.sleep(100);
		assertTrue(other.loggedIn());
	}
}
