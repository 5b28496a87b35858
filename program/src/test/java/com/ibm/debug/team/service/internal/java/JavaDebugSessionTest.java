/*
 * Registers users with the shared UserManager, then initialises a JavaDebugSession for an owner.
 * It checks the session's id, STARTED state, attributes, start time and who may debug it, then
 * transfers it to another user. The second test checks that init refuses an owner who was never
 * added. It also checks that connectWithTarget refuses a connection type that a Java session does
 * not support.
 */
package com.ibm.debug.team.service.internal.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.debug.team.model.EDebugAttribute;
import com.ibm.debug.team.model.EDebugSessionState;
import com.ibm.debug.team.model.ModelFactory;
import com.ibm.debug.team.service.internal.users.UserManager;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.junit.Test;

/**
 * A Java debug session is registered by its owner and can be handed to another user.
 */
public class JavaDebugSessionTest {

	/**
	 * Builds a model attribute through the EMF ModelFactory. containsAttribute is given a
	 * separately built attribute with equal key and value, so that check passes only if the
	 * session matches on content rather than on the same object.
	 */
	private static EDebugAttribute attribute(String key, String value) {
		EDebugAttribute attr = ModelFactory.eINSTANCE.createEDebugAttribute();
		attr.setKey(key);
		attr.setValue(value);
		return attr;
	}

	@Test
	public void ownerRegistersSessionAndTransfersItToAnotherUser() throws Exception {
		// The owner must be known to the user manager before init; the second test shows that an
		// unknown owner makes init throw.
		UserManager.USER_MGR.addUser("alice", new String[] { "10.0.0.1" }, 4000);
		JavaDebugSession session = new JavaDebugSession();
		session.init("alice", "org.eclipse.jdt.debug", new EDebugAttribute[] { attribute("debugTarget.name", "Main") });

		assertNotNull(session.getId());
		assertEquals(EDebugSessionState.STARTED, session.getEDebugSession().getState());
		// The attribute array passed to init ends up as a key-to-value map on the session's model
		// object.
		assertEquals("Main", session.getEDebugSession().getAttributes().get("debugTarget.name"));
		assertNotNull(session.getStartTime());
		assertTrue(session.canDebug("alice"));
		assertFalse(session.canDebug("bob"));
		assertTrue(session.containsAttribute(attribute("debugTarget.name", "Main")));

		// transfer names the current user and the new one. Afterwards bob may debug, and alice is
		// gone from the users map.
		session.transfer("alice", "bob");
		assertTrue(session.canDebug("bob"));
		assertFalse(session.getUsers().containsKey("alice"));
	}

	@Test
	public void unknownOwnerAndUnsupportedConnectionAreRefused() throws Exception {
		try {
			new JavaDebugSession().init("nobody-known", "org.eclipse.jdt.debug", new EDebugAttribute[0]);
			fail("an unknown owner must be refused");
		} catch (TeamRepositoryException expected) {
		}
		// carol has an empty address list and -1 as the last value, and init still succeeds for
		// her.
		UserManager.USER_MGR.addUser("carol", new String[0], -1);
		JavaDebugSession session = new JavaDebugSession();
		session.init("carol", "org.eclipse.jdt.debug", new EDebugAttribute[0]);
		try {
			// An unsupported connection type makes the method throw TeamRepositoryException rather
			// than return null.
			session.connectWithTarget("carol", "com.ibm.debug.xslt", new EDebugAttribute[0]);
			fail("a Java session has no XSLT connections");
		} catch (TeamRepositoryException expected) {
		}
	}
}
