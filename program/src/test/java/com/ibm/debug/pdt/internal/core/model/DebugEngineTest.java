package com.ibm.debug.pdt.internal.core.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;

import org.junit.Test;

/**
 * Setting breakpoints through the model: requests go to the engine one by one, or are collected
 * and sent as one multi-request (as a program profile restores its breakpoints).
 */
public class DebugEngineTest
{
	private static DebuggeeProcess newProcess(DebugEngine engine)
	{
		return new DebuggeeProcess(engine, 0, "1", "PGM", "PGM", null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void breakpointRequestsAreCollectedDuringMultiRequest() throws Exception
	{
		DebugEngine engine = new DebugEngine(null);
		DebuggeeProcess process = newProcess(engine);

		engine.startMultipleRequest();
		assertTrue(engine.isProcessingMultiRequest());
		// collected, not sent: no connection is needed
		process.setModuleLoadBreakpoint(true, "*", new OptionalBreakpointData(), null, false); //$NON-NLS-1$
		process.setModuleLoadBreakpoint(true, "MOD", new OptionalBreakpointData(), null, true); //$NON-NLS-1$

		// sending fails without an engine: no reply, and collecting ends
		assertNull(engine.endMultipleRequest(false));
		assertFalse(engine.isProcessingMultiRequest());
	}

	@Test
	public void requestOutsideMultiRequestGoesToTheEngine()
	{
		DebugEngine engine = new DebugEngine(null);
		try
		{
			newProcess(engine).setModuleLoadBreakpoint(true, "*", new OptionalBreakpointData(), null); //$NON-NLS-1$
			fail("sent without an engine connection"); //$NON-NLS-1$
		}
		catch (EngineConnectionException expected)
		{
		}
		catch (EngineRequestException e)
		{
			fail(e.toString());
		}
	}

	@Test
	public void unsupportedOptionalDataIsRejectedBeforeSending() throws Exception
	{
		DebugEngine engine = new DebugEngine(null);
		DebuggeeProcess process = newProcess(engine);
		// the engine has not said it takes conditions
		OptionalBreakpointData conditional = new OptionalBreakpointData("i > 1", null, 0, 1, 1, 0, false); //$NON-NLS-1$
		engine.startMultipleRequest();
		try
		{
			process.setDeferredEntryBreakpoint(true, "main", null, null, false, conditional, null); //$NON-NLS-1$
			fail("condition sent to an engine that does not take it"); //$NON-NLS-1$
		}
		catch (EngineRequestUnsupportedException expected)
		{
		}
		// nothing was collected
		assertNull(engine.endMultipleRequest(false));
	}
}
