/*
 * Sends two requests through send() and parses each back with its reading constructor: a
 * process-list request carrying column ids, under negotiated EPDC versions 310 and 311, and a
 * process-details request with no body. Each packet also has the int at bytes 4 to 7 checked
 * against the packet's total length.
 */
package com.ibm.debug.pdt.internal.epdc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.Test;

/**
 * Asking the engine for its system processes (attach to a running process): the columns asked for
 * reach the engine, in order, at the offset the packet gives, for both header sizes.
 */
public class EReqProcessListGetTest
{
	/**
	 * The whole request is written to memory; the same array is parsed back and measured against
	 * its length field.
	 */
	private static byte[] packet(EPDC_Request request) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		request.send(out);
		return out.toByteArray();
	}

	@Test
	public void columnIdsFollowTheFixedPart() throws Exception
	{
		int[] columns = { 3, 1, 7 };
		for (int version : new int[] { 310, 311 })
		{
			EPDC_EngineSession session = new EPDC_EngineSession();
			session.setNegotiatedEPDCVersion(version);
			// A new session per version, so the version set on one pass cannot carry into the
			// other.
			byte[] packet = packet(new EReqProcessListGet(columns, session));
			assertEquals(packet.length, new DataInputStream(new ByteArrayInputStream(packet, 4, 4)).readInt());
			// The constructor gets the raw array as well as a stream over it from byte 0, so
			// offsets stored in the packet can be followed into the array.
			EReqProcessListGet read = new EReqProcessListGet(packet, new DataInputStream(new ByteArrayInputStream(packet)), session);
			assertEquals(IEPDCConstants.Remote_ProcessListGet, read.getRequestCode());
			// Order counts: ids {3, 1, 7} read back as {1, 3, 7} would fail.
			assertArrayEquals(columns, read.getColumnIDs());
		}
	}

	@Test
	public void columnRequestHasOnlyTheHeader() throws Exception
	{
		EPDC_EngineSession session = new EPDC_EngineSession();
		session.setNegotiatedEPDCVersion(311);
		byte[] packet = packet(new EReqProcessDetailsGet(session));
		EReqProcessDetailsGet read = new EReqProcessDetailsGet(packet, new DataInputStream(new ByteArrayInputStream(packet)), session);
		assertEquals(IEPDCConstants.Remote_ProcessDetailsGet, read.getRequestCode());
		// With no body, the length field covers only the header.
		assertEquals(packet.length, new DataInputStream(new ByteArrayInputStream(packet, 4, 4)).readInt());
	}
}
