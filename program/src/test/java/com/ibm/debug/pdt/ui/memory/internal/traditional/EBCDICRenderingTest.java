/*
 * Checks EBCDICRendering.formatEBCDIC, which turns memory bytes into text with one character per
 * byte.
 */
package com.ibm.debug.pdt.ui.memory.internal.traditional;

import static org.junit.Assert.assertEquals;

import org.eclipse.debug.core.model.MemoryByte;
import org.junit.Test;

public class EBCDICRenderingTest
{
	/**
	 * Sets the READABLE flag; as the other test shows, a byte without it prints as '?' whatever
	 * its value.
	 */
	private static MemoryByte readable(int value)
	{
		return new MemoryByte((byte) value, MemoryByte.READABLE);
	}

	@Test
	public void textPaneShowsEbcdicCharactersOnePerByte()
	{
		// C1 C2 C3 = "ABC", 40 = space, F1 = "1", 81 = "a"
		MemoryByte[] bytes = { readable(0xC1), readable(0xC2), readable(0xC3), readable(0x40), readable(0xF1), readable(0x81) };
		assertEquals("ABC 1a", EBCDICRendering.formatEBCDIC(bytes));
	}

	@Test
	public void controlAndUnreadableBytesAreMarked()
	{
		// 00 and 25 (line feed) are control characters; an unreadable byte shows '?'
		MemoryByte[] bytes = { readable(0x00), readable(0x25), new MemoryByte((byte) 0xC1, (byte) 0), readable(0x4B) };
		// The third byte has flags 0, so READABLE is clear, and it prints as '?' even though its
		// value prints as a letter when readable.
		assertEquals("..?.", EBCDICRendering.formatEBCDIC(bytes));
	}
}
