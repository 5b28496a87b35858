/*
 * Checks that an option indicator expression counts as active only when each indicator in it has
 * the asked state, with N asking for off.
 */
package com.ibm.etools.iseries.edit.propertysheet.dds.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.BitSet;

import org.junit.Test;

/**
 * Option indicator expressions are satisfied when all their indicators are as they ask.
 */
public class IndicatorUtilTest
{
    @Test
    public void allIndicatorsMustBeAsAsked()
    {
	BitSet bits = new BitSet();
	// Indicator numbers start at 1 and BitSet bits at 0, so indicator 03 is bit 2.
	bits.set(3 - 1); // indicator 03 on
	assertTrue(IndicatorUtil.isConditionActive("03", bits));
	assertTrue(IndicatorUtil.isConditionActive("03 N04", bits));
	assertTrue(IndicatorUtil.isConditionActive("03N04", bits));
	assertFalse(IndicatorUtil.isConditionActive("N03 04", bits));
	// A null set reads as every indicator off, so 04 fails and N04 holds, and a null expression
	// counts as active.
	assertFalse(IndicatorUtil.isConditionActive("04", null));
	assertTrue(IndicatorUtil.isConditionActive("N04", null));
	assertTrue(IndicatorUtil.isConditionActive(null, bits));
    }
}
