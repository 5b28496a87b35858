/*
 * Tests the write context that holds option indicators in a BitSet together with a device size. It
 * checks indicator numbering, how the context copies its indicators, its equality, and the all-off
 * context.
 */
package com.ibm.etools.iseries.dds.dom.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.BitSet;

import org.junit.Test;

public class BitsetDeviceWriteContextTest {

	/** Indicator n is bit n-1; the context keeps its own copy and keeps it across devices. */
	@Test
	public void indicatorsAreOneBasedAndCopied() {
		BitSet bits = new BitSet();
		// Bit 0 stands for indicator 1 and bit 98 for indicator 99.
		bits.set(0);
		bits.set(98);
		BitsetDeviceWriteContext context = new BitsetDeviceWriteContext(bits, Device.DSZ_24X80_LITERAL);
		// The caller's set is cleared after construction, so the later true answers show the
		// context kept its own copy.
		bits.clear();

		IIndicatorState state = context.getOptionIndicators();
		assertTrue(state.getIndicatorState(1));
		assertTrue(state.getIndicatorState(99));
		assertFalse(state.getIndicatorState(2));

		IDeviceWriteContext wide = context.getCopyOfWriteContextWithDevice(Device.DSZ_27X132_LITERAL);
		assertEquals(Device.DSZ_27X132_LITERAL, wide.getCurrentDevice());
		assertTrue(wide.getOptionIndicators().getIndicatorState(99));
		// The indicators are the same, so the contexts differ only by device, and that is enough
		// for them to be unequal.
		assertFalse(context.equals(wide));
		assertTrue(context.equals(new BitsetDeviceWriteContext(context.getIndicatorBitSet(), Device.DSZ_24X80_LITERAL)));

		// A context built with every indicator off reports indicator 1 as off, whatever the
		// device.
		assertFalse(BitsetDeviceWriteContext.getAllIndicatorsOffContext(Device.PRT_LITERAL).getOptionIndicators().getIndicatorState(1));
	}

	/** A null record has no active keywords. */
	@Test
	public void nullRecordHasNoActiveKeyword() {
		assertFalse(BitsetDeviceWriteContext.getAllIndicatorsOffContext(Device.DSZ_24X80_LITERAL)
			.isKeywordActive(null, com.ibm.etools.iseries.dds.dom.KeywordId.SFLCTL_LITERAL));
	}
}
