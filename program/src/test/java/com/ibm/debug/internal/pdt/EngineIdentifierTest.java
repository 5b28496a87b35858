/*
 * Checks that EngineIdentifier's equals treats ANY in a field as matching any value while concrete
 * values must agree, and that its constructor throws IllegalArgumentException for an engine type
 * of 12 or a platform OS of 14 while keeping 11, 13 and 9.
 */
package com.ibm.debug.internal.pdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Which engines the old debug target accepts: engine identifiers compared with ANY as a wildcard. */
public class EngineIdentifierTest
{
	/**
	 * Casts to short so the tests can pass int literals and the ANY constant.
	 */
	private static EngineIdentifier id(int type, int os, int hw)
	{
		return new EngineIdentifier((short) type, (short) os, (short) hw);
	}

	@Test
	public void anyMatchesEveryValueButConcreteValuesMustAgree()
	{
		EngineIdentifier anyEngine = id(EngineIdentifier.ANY, EngineIdentifier.ANY, EngineIdentifier.ANY);
		// Here the wildcard object is the receiver of equals.
		assertTrue(anyEngine.equals(id(3, 2, 1)));
		assertTrue(id(3, EngineIdentifier.ANY, 1).equals(id(3, 13, 1)));
		assertFalse(id(3, 2, 1).equals(id(4, 2, 1)));
		assertFalse(id(3, 2, 1).equals(id(3, 2, 9)));
	}

	@Test
	public void rejectsValuesOutOfRange()
	{
		try {
			id(12, 0, 0);
			fail("engine type 12 is out of range");
		} catch (IllegalArgumentException expected) {
		}
		try {
			id(0, 14, 0);
			fail("platform OS 14 is out of range");
		} catch (IllegalArgumentException expected) {
		}
		EngineIdentifier last = id(11, 13, 9);
		assertEquals(11, last.getEngineType());
		assertEquals(13, last.getPlatformOS());
		assertEquals(9, last.getPlatformHW());
	}
}
