/*
 * Checks the list of byte counts a watch breakpoint page offers when the engine session says it
 * can monitor 0 to 128 bytes. An anonymous engine session answers true to that one query, and an
 * anonymous debug target hands that session out. An anonymous page is built over the target, and
 * the test compares its getDefaultBytesToMonitor result with the expected order.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.ui.util.DialogField;

import java.util.Arrays;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.swt.widgets.Composite;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The byte counts a watch breakpoint page offers for the engine of its debug target.
 */
public class AbstractWatchBPWizardPageTest
{
	@BeforeClass
	public static void debugPlugin()
	{
		// The null check reuses a plug-in that an earlier test in the same run already made,
		// instead of making a second one.
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	@Test
	public void engineWatchingAnyCountGetsEachCountOnceLedByFour()
	{
		// Only the 0-to-128-byte capability is overridden; every other query keeps the answer of
		// EPDC_EngineSession itself.
		final EPDC_EngineSession session = new EPDC_EngineSession()
		{
			@Override
			public boolean supportsAddrBkpMonitor_0_128Bytes()
			{
				return true;
			}
		};
		PDTDebugTarget target = new PDTDebugTarget()
		{
			@Override
			public EPDC_EngineSession getEngineSession()
			{
				return session;
			}
		};
		// The page's UI methods are left empty because the test never builds widgets; it only
		// reads the byte-count list.
		AbstractWatchBPWizardPage page = new AbstractWatchBPWizardPage("watch", "Watch", null, target, null) //$NON-NLS-1$ //$NON-NLS-2$
		{
			public void createControl(Composite parent)
			{
			}

			@Override
			public void dialogFieldChanged(DialogField field)
			{
			}

			@Override
			public void writeSettings()
			{
			}
		};

		// The expected list is 4 first, then the powers of two from 1 to 128 with 4 not repeated:
		// eight entries in all.
		assertEquals(Arrays.asList("4", "1", "2", "8", "16", "32", "64", "128"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
				Arrays.asList(page.getDefaultBytesToMonitor()));
	}
}
