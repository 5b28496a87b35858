package com.ibm.debug.pdt.internal.ui.memory;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.pdt.internal.core.PICLLabels;

import org.junit.Test;

/**
 * Default Text Representation... offers its two choices, ASCII and EBCDIC, by name in both debug UIs.
 */
public class DefaultTextRepDialogLabelsTest
{
	@Test
	public void choicesAreNamedAsciiAndEbcdic()
	{
		assertEquals("ASCII", PICLLabels.DefaultTextRepDialog_3); //$NON-NLS-1$
		assertEquals("EBCDIC", PICLLabels.DefaultTextRepDialog_4); //$NON-NLS-1$
		assertEquals("ASCII", PICLMessages.DefaultTextRepDialog_3); //$NON-NLS-1$
		assertEquals("EBCDIC", PICLMessages.DefaultTextRepDialog_4); //$NON-NLS-1$
	}
}
