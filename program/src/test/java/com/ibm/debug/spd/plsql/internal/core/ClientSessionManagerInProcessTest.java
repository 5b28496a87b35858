/*
 * Runs a PL/SQL debug client against a SessionManager built in the same process; the newClient
 * helper hands the manager to the ClientSessionManager directly. The first test calls initialize,
 * sends a request through the client's queue and checks that it reached the manager, then calls
 * cleanup and checks that the manager no longer knows the client. The other tests check that two
 * processors refuse requests from an unknown client id with the same return code, and that a debug
 * target keeps its client's thread only until the thread is removed.
 */
package com.ibm.debug.spd.plsql.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.debug.core.DebugPlugin;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.debug.spd.plsql.internal.psmd.ClientComposer;
import com.ibm.debug.spd.plsql.internal.smgr.SessionManager;

/**
 * The PL/SQL debug launch's client side against the session manager that runs in the workbench:
 * the client registers, its requests reach the manager and it is ended on cleanup.
 */
public class ClientSessionManagerInProcessTest {

	@BeforeClass
	public static void debugPlugin() {
		// Creates a DebugPlugin only when none exists yet, so a test class run after another one
		// does not make a second.
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	private static ClientSessionManager newClient(SessionManager smgr, String connectionId) {
		ClientSessionManager csm = new ClientSessionManager();
		csm.setConnectionId(connectionId);
		csm.setSessionManagerSPInfo(null, "127.0.0.1", 4554L);
		csm.setSessionManager(smgr);
		return csm;
	}

	@Test
	public void clientRegistersSendsItsRequestsAndIsEndedOnCleanup() throws Exception {
		SessionManager smgr = new SessionManager();
		ClientSessionManager csm = newClient(smgr, "1");

		csm.initialize();
		try {
			assertNotNull("client known to the manager", smgr.getClient(csm.getClientId()));
			assertTrue(csm.isClientSetupDone());

			// a queued client request goes out through the sender thread to the manager
			SPDUtils.sendClientRequest(ClientComposer.composeClientRequest(csm.getClientId(), "Options", "60"), csm);
			int timeout = 0;
			// The request travels through a sender thread, so the test polls up to 50 times at 100
			// ms, about 5 seconds, and stops as soon as the manager reports the timeout of 60.
			for (int i = 0; i < 50 && timeout != 60; i++) {
				Thread.sleep(100);
				timeout = smgr.getClient(csm.getClientId()).getSessionTimeout();
			}
			assertEquals(60, timeout);
		} finally {
			// Cleanup runs in finally so the client is ended even when an assertion above fails.
			csm.cleanup();
		}
		assertFalse(csm.stillActive());
		assertNull("client ended on the manager", smgr.getClient(csm.getClientId()));
	}

	@Test
	public void requestsOfAnUnknownClientAreRefused() {
		SessionManager smgr = new SessionManager();
		String request = ClientComposer.composeClientRequest("nobody:1", "Options", "300");
		assertEquals(-140, smgr.getClientProcessor2().process((short) 25, request.getBytes(), null, null));
		assertEquals(-140, smgr.getClientProcessor1().process((short) 40, ClientComposer.composeReqTerminateClient("nobody:1")));
	}

	@Test
	public void launchTargetKeepsItsThreadUntilRemoved() throws Exception {
		SPDDebugTarget target = new SPDDebugTarget(new SPDStartupInfo("jdbc:db2://host:50000/SAMPLE"));
		ClientSessionManager csm = newClient(new SessionManager(), "7");
		target.setClientSessionManager(csm);

		SPDThread thread = target.newProcedure(csm.getConnectionId(), null, new String[0]);
		assertSame(csm, thread.getClientSessionManager());
		assertSame(thread, csm.getSPDThread("7"));
		assertFalse(target.isTerminated());

		target.removeThread(thread);
		assertNull(csm.getSPDThread("7"));
		// Removing the only thread leaves the target with none, which the assertion requires to
		// count as terminated.
		assertTrue(target.isTerminated());
	}
}
