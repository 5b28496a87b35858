/*
 * Checks that a FileLocation with -1 as its second and fourth arguments equals one with values
 * there and hashes alike, so a HashSet holding either one finds the other.
 */
package com.ibm.debug.xsl.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class FileLocationTest {

	@Test
	public void equalLocationWithoutLineOffsetsIsFoundInAHashSet() {
		FileLocation withOffsets = new FileLocation(3, 4, 5, 6);
		FileLocation withoutOffsets = new FileLocation(3, -1, 5, -1);
		assertEquals(withOffsets, withoutOffsets);

		Set<FileLocation> set = new HashSet<FileLocation>();
		set.add(withOffsets);
		assertTrue(set.contains(withoutOffsets));
	}
}
