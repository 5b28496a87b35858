package com.ibm.debug.pdt.internal.core.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.internal.epdc.ThreadModulePointerRequestTest;

import org.eclipse.debug.core.DebugPlugin;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The enable/disable thread action offers "Disable" for an enabled thread and "Enable"
 * for a thread the engine reports frozen.
 */
public class ThreadFreezeStateTest
{
	@BeforeClass
	public static void debugPlugin()
	{
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	@Test
	public void aFrozenThreadIsDisabled() throws Exception
	{
		DebugEngine engine = new DebugEngine(null);
		DebuggeeProcess process = new DebuggeeProcess(engine, 0, "1", "PGM", "PGM", null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		DebuggeeThread thread = new DebuggeeThread(process, ThreadModulePointerRequestTest.thread(3, false, engine.getEngineSession()));
		assertTrue(thread.isEnabled());

		// the reply of a freeze request changes the thread
		thread.change(ThreadModulePointerRequestTest.thread(3, true, engine.getEngineSession()), null);
		assertFalse(thread.isEnabled());
	}
}
