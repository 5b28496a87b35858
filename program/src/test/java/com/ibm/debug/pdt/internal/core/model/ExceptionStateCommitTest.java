package com.ibm.debug.pdt.internal.core.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.ERepGetExceptions;

import org.junit.Test;

/**
 * The debugger's exception settings committed from the debug target: only changed states go to
 * the engine, and the states can become the defaults.
 */
public class ExceptionStateCommitTest
{
	@Test
	public void onlyPendingChangesAreSentAndCurrentStatesBecomeDefaults() throws Exception
	{
		DebugEngine engine = new DebugEngine(null);
		ERepGetExceptions reply = new ERepGetExceptions(DebuggeeException.ENABLED, "ZeroDivide", new EPDC_EngineSession()); //$NON-NLS-1$
		// sent disabled earlier; the engine's default is still enabled
		DebuggeeException exception = new DebuggeeException(DebuggeeException.DISABLED, DebuggeeException.ENABLED,
				DebuggeeException.DISABLED, reply, engine);
		engine.setExceptions(new DebuggeeException[] {exception});

		// nothing pending: no request (none could go, the engine is not connected)
		engine.commitPendingExceptionStateChanges(false);
		assertTrue(exception.getDefaultEnabled());
		engine.commitPendingExceptionStateChanges(true);
		assertFalse(exception.getDefaultEnabled());

		// a changed state goes to the engine
		exception.setEnable(true);
		try
		{
			engine.commitPendingExceptionStateChanges(false);
			fail("a pending exception state was not sent"); //$NON-NLS-1$
		}
		catch (EngineConnectionException expected)
		{
		}
	}
}
