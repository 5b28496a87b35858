/*
 * Parses a comma-separated breakpoint string whose document URI itself contains a comma, and
 * checks that every field comes back.
 */
package com.ibm.debug.team.service.internal.xdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A line breakpoint read from its text form keeps its fields.
 */
public class PacketLineBreakPointTest {

	@Test
	public void uriWithCommaKeepsItsFields() {
		// Counting from the end: 1 is the enable flag, 9 the char end, 3 the char start and 12 the
		// line. Everything before these four fields, comma included, is the URI.
		PacketLineBreakPoint bkpt = new PacketLineBreakPoint("file:/work/a,b/style.xsl,12,3,9,1");

		assertEquals("file:/work/a,b/style.xsl", bkpt.getDocURI());
		assertEquals(12, bkpt.getLineNumber());
		assertEquals(3, bkpt.getCharStart());
		assertEquals(9, bkpt.getCharEnd());
		assertTrue(bkpt.getEnable());
	}
}
