package com.ibm.debug.pdt.internal.epdc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Hiding an engine message: the message is remembered by the id it starts with, so that the same
 * message with another text is hidden too.
 */
public class EPDCUtilsTest
{
	@Test
	public void messageIdIsTheLeadingIdWithoutSeverity()
	{
		assertEquals("TCPB1010", EPDCUtils.getValidMessageID("TCPB1010E The connection was refused."));
		assertEquals("PDT0042", EPDCUtils.getValidMessageID("PDT0042I"));
	}

	@Test
	public void textWithoutLeadingIdHasNone()
	{
		assertEquals("", EPDCUtils.getValidMessageID("The connection was refused. TCPB1010E"));
		assertEquals("", EPDCUtils.getValidMessageID("TCPB1010Ex is not an id"));
		assertEquals("", EPDCUtils.getValidMessageID(null));
	}
}
