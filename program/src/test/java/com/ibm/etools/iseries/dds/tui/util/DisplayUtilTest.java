package com.ibm.etools.iseries.dds.tui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.BitSet;

import org.junit.Test;

/**
 * How the designer reads a display attribute's indicator condition: in design every given
 * attribute shows, in preview only those whose indicators are as asked.
 */
public class DisplayUtilTest
{
    @Test
    public void attributesFollowTheirIndicatorsOnlyInPreview()
    {
	BitSet indicators = new BitSet();
	indicators.set(5 - 1); // indicator 05 on
	// Design: any given condition sets the bit
	assertEquals(0x0100, DisplayUtil.setDisplayAttribute((short) 0, null, "N05", (short) 0x0100, false));
	// Preview: the condition is evaluated
	assertEquals(0, DisplayUtil.setDisplayAttribute((short) 0, indicators, "N05", (short) 0x0100, true));
	assertEquals(0x0100, DisplayUtil.setDisplayAttribute((short) 0, indicators, "05", (short) 0x0100, true));
	// Non-display follows its indicators whenever there are any
	assertFalse(DisplayUtil.getNonDisplay("N05", indicators));
	assertTrue(DisplayUtil.getNonDisplay("", indicators));
	assertFalse(DisplayUtil.getNonDisplay(null, indicators));
    }
}
