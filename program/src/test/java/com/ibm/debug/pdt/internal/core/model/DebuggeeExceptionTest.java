/*
 * Checks that a DebuggeeException built from an engine reply starts with no pending change, that
 * setEnable records a pending state while the current and default states stay, that a copy carries
 * both states, and that pendingStateSent makes the pending state current.
 */
package com.ibm.debug.pdt.internal.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.ERepGetExceptions;

import org.junit.Test;

/** The user's choice of the exceptions the engine stops on, until the engine takes it. */
public class DebuggeeExceptionTest
{
	@Test
	public void choiceStaysPendingUntilSentAndCopiesKeepIt()
	{
		ERepGetExceptions reply = new ERepGetExceptions(DebuggeeException.ENABLED, "ZeroDivide", new EPDC_EngineSession());
		DebuggeeException exception = new DebuggeeException(reply, null);
		assertEquals("ZeroDivide", exception.getName());
		assertTrue(exception.isEnabled());
		assertFalse(exception.isStateChangePending());

		// Only the pending state changes here; the default stays ENABLED, as the reply gave it.
		exception.setEnable(false);
		assertFalse(exception.isEnabled());
		assertTrue(exception.isStateChangePending());
		assertTrue(exception.getDefaultEnabled());

		// The copy reports the original's pending DISABLED and current ENABLED states.
		DebuggeeException copy = new DebuggeeException(exception, null);
		assertEquals(DebuggeeException.DISABLED, copy.getPendingState());
		assertEquals(DebuggeeException.ENABLED, copy.getCurrentState());

		exception.pendingStateSent();
		assertFalse(exception.isStateChangePending());
		assertEquals(DebuggeeException.DISABLED, exception.getCurrentState());
	}
}
