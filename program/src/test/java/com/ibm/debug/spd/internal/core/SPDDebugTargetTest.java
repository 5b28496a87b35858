/*
 * Checks that a debug target pairs each procedure thread with the session manager registered under
 * the same connection id, and that removing threads ends the target. Both managers are registered
 * before any thread is created, because newProcedure is given the id that the thread later looks
 * up.
 */
package com.ibm.debug.spd.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The debug target of a stored procedure launch: threads per connection and their session managers. */
public class SPDDebugTargetTest {

	@Test
	public void threadsFindTheSessionManagerOfTheirConnectionAndTheLastOneEndsTheTarget() throws Exception {
		SPDDebugTarget target = new SPDDebugTarget(new SPDStartupInfo("jdbc:db2://host:50000/SAMPLE"));
		ClientSessionManager csm1 = new ClientSessionManager(null);
		ClientSessionManager csm2 = new ClientSessionManager(null);
		target.setClientSessionManager(csm1, "1");
		target.setClientSessionManager(csm2, "2");

		SPDThread t1 = target.newProcedure(null, null, new String[0], "1");
		SPDThread t2 = target.newProcedure(null, null, new String[0], "2");

		// Lookups work in both directions: the thread finds its manager by id, and the manager
		// finds its thread. An id with no registered manager, such as "3", gives null.
		assertSame(csm1, t1.getClientSessionManager("1"));
		assertSame(csm2, t2.getClientSessionManager(t2.getConnectionId()));
		assertSame(t1, csm1.getSPDThread("1"));
		assertSame(t2, csm2.getSPDThread("2"));
		assertEquals(csm1.getClientId(), t1.getClientId("1"));
		assertNull(t1.getClientSessionManager("3"));

		// Removing the first of two threads clears it from its manager but keeps the target alive;
		// only the removal that empties the thread list terminates it.
		target.removeThread(t1, "1");
		assertNull(csm1.getSPDThread("1"));
		assertFalse(target.isTerminated());
		assertEquals(1, target.getThreads().length);

		target.removeThread(t2, "2");
		assertTrue(target.isTerminated());
		assertEquals(0, target.getThreads().length);
	}
}
