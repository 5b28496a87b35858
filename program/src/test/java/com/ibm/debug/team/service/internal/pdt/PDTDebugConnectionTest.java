/*
 * Drives a PDT session through its factory. The connection's attributes give an engine address and
 * a repository URI, and a local ServerSocket plays the engine. The test transfers the session,
 * releases the first user, then connects the new one, reading the single line the engine receives
 * at each step. Releasing sends an empty line. Connecting sends the new user's registered host and
 * number, the session id and the repository URI, separated by spaces. The second test checks how
 * the factory and connection refuse unusable types, users and engines.
 */
package com.ibm.debug.team.service.internal.pdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.ModelFactory;
import com.ibm.debug.team.service.internal.sessions.IDebugConnection;
import com.ibm.debug.team.service.internal.sessions.IDebugSession;
import com.ibm.debug.team.service.internal.users.UserManager;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * A PDT engine's team session: its connection has the engine leave the user that debugged it and
 * connect to the debug daemon of the user that takes the session.
 */
public class PDTDebugConnectionTest {

	/**
	 * Same helper as in the Java session test: a model attribute with the given key and value.
	 */
	private static EDebugAttribute attribute(String key, String value) {
		EDebugAttribute attr = ModelFactory.eINSTANCE.createEDebugAttribute();
		attr.setKey(key);
		attr.setValue(value);
		return attr;
	}

	/** The line the engine (a peer on a loopback socket) was told */
	private static String told(ServerSocket engine) throws Exception {
		// Each call accepts exactly one new connection and reads one line. readLine blocks until a
		// line end or end of stream, and the try closes the accepted socket afterwards.
		try (Socket call = engine.accept()) {
			return new BufferedReader(new InputStreamReader(call.getInputStream(), StandardCharsets.UTF_8)).readLine();
		}
	}

	@Test
	public void engineLeavesItsUserAndConnectsToTheDaemonOfTheUserThatTakesTheSession() throws Exception {
		// Both users use the loopback address with different numbers. Bob's 8011 is what reappears
		// in the line sent to the engine.
		UserManager.USER_MGR.addUser("pdtalice", new String[] { "127.0.0.1" }, 8001);
		UserManager.USER_MGR.addUser("pdtbob", new String[] { "127.0.0.1" }, 8011);
		PDTDebugSessionFactory factory = new PDTDebugSessionFactory();
		IDebugSession session = factory.createDebugSession("pdtalice", "com.ibm.debug.pdt", new EDebugAttribute[0]);
		// Port 0 lets the system pick a free port, which the engine address attribute then carries
		// as "host:port".
		try (ServerSocket engine = new ServerSocket(0)) {
			IDebugConnection connection = factory.createConnection("pdtalice", session, "com.ibm.debug.pdt", new EDebugAttribute[] {
					attribute("com.ibm.debug.pdt.team.engineAddress", "127.0.0.1:" + engine.getLocalPort()),
					attribute("com.ibm.debug.team.client.ui.repositoryURI", "https://localhost:9443/team/") }, 0);

			// The transfer comes first, so closing alice's side afterwards releases the engine
			// from her.
			session.transfer("pdtalice", "pdtbob");
			connection.closeClientConnection("pdtalice");
			// An empty string means the engine got a line with no characters before its
			// terminator.
			assertEquals("", told(engine));
			// a second release while no user debugs it tells the engine nothing
			connection.closeClientConnection("pdtalice");

			// Connecting bob makes the connection open a new socket to the engine and send bob's
			// daemon details.
			connection.connectWithClient("pdtbob", new EDebugAttribute[0]);
			// The repository URI is sent exactly as given, trailing slash included, after the
			// session id.
			assertEquals("127.0.0.1 8011 " + session.getId() + " https://localhost:9443/team/", told(engine));
		}
	}

	@Test
	public void userWithoutADaemonOrEngineWithoutAnAddressIsRefused() throws Exception {
		// carol has no addresses and -1, which the test later shows leaves her without a debug
		// daemon.
		UserManager.USER_MGR.addUser("pdtcarol", new String[0], -1);
		PDTDebugSessionFactory factory = new PDTDebugSessionFactory();
		// For a non-PDT session type the factory returns null rather than throwing.
		assertNull(factory.createDebugSession("pdtcarol", "org.eclipse.jdt.debug", new EDebugAttribute[0]));
		IDebugSession session = factory.createDebugSession("pdtcarol", "com.ibm.debug.pdt", new EDebugAttribute[0]);
		// The same holds for connections: a non-PDT connection type yields null.
		assertNull(factory.createConnection("pdtcarol", session, "com.ibm.debug.xslt", new EDebugAttribute[0], 0));
		// No attributes are given, so this connection has no engine address.
		IDebugConnection connection = factory.createConnection("pdtcarol", session, "com.ibm.debug.pdt", new EDebugAttribute[0], 0);
		try {
			connection.connectWithClient("pdtcarol", new EDebugAttribute[0]);
			fail("a user without a debug daemon cannot take the session");
		} catch (TeamRepositoryException expected) {
		}
		try {
			// With no engine address there is nowhere to send the release, so
			// closeClientConnection throws.
			connection.closeClientConnection("pdtcarol");
			fail("an engine without a team address cannot be told");
		} catch (TeamRepositoryException expected) {
		}
	}
}
