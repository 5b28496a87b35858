package com.ibm.debug.pdt.internal.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The representations an engine named are kept for that engine only as long as the engine is.
 */
public class RepresentationTest
{
	/** An engine that named its representations and was asked for them, and is then let go */
	private static WeakReference<DebugEngine> engineAskedForItsRepresentations() throws Exception
	{
		DebugEngine engine = new DebugEngine(null);
		Field names = EPDC_EngineSession.class.getDeclaredField("_repNames"); //$NON-NLS-1$
		names.setAccessible(true);
		names.set(engine.getEngineSession(), new String[] { null, "Decimal", "Hexadecimal" }); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Hexadecimal", engine.getRepresentations()[1].getName()); //$NON-NLS-1$
		return new WeakReference<DebugEngine>(engine);
	}

	@Test
	public void anEndedEngineIsReleased() throws Exception
	{
		WeakReference<DebugEngine> engine = engineAskedForItsRepresentations();
		for (int i = 0; i < 50 && engine.get() != null; i++)
		{
			System.gc();
			Thread.sleep(20);
		}
		assertNull(engine.get());
	}
}
