package com.ibm.debug.pdt.internal.epdc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.Test;

/**
 * Requests the debugger sends to the engine: the packet written by send() is read back as the
 * engine would read it.
 */
public class EPDCRequestPacketTest
{
	private static EPDC_EngineSession session(int epdcVersion)
	{
		EPDC_EngineSession session = new EPDC_EngineSession();
		session.setNegotiatedEPDCVersion(epdcVersion);
		return session;
	}

	private static byte[] packet(EPDC_Request request) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		request.send(out);
		return out.toByteArray();
	}

	private static DataInputStream in(byte[] packet)
	{
		return new DataInputStream(new ByteArrayInputStream(packet));
	}

	/** Asking for lines of a file: the engine gets the file and the line range. */
	@Test
	public void partGetCarriesFileAndLineRange() throws Exception
	{
		EPDC_EngineSession session = session(311);
		byte[] packet = packet(new EReqPartGet(7, (short) 2, (short) 3, 101, 400, session));

		assertEquals(packet.length, new DataInputStream(new ByteArrayInputStream(packet, 4, 4)).readInt());
		EReqPartGet read = new EReqPartGet(packet, in(packet), session);
		assertEquals(8, read.getRequestCode());
		assertEquals(7, read.getPartID());
		assertEquals(2, read.getViewNum());
		assertEquals(3, read.getSrcFileIndex());
		assertEquals(101, read.getStartLine());
		assertEquals(400, read.getNumberOfLines());
	}

	/** Choosing the exceptions to stop on: every state reaches the engine, in order, at the offset given. */
	@Test
	public void exceptionStatesFollowTheFixedPartForBothHeaderSizes() throws Exception
	{
		int[] states = { 1, 0, 2, 1 };
		for (int version : new int[] { 310, 311 })
		{
			EPDC_EngineSession session = session(version);
			byte[] packet = packet(new EReqExceptionStatusChange(states, session));
			assertEquals(packet.length, new DataInputStream(new ByteArrayInputStream(packet, 4, 4)).readInt());
			assertArrayEquals(states, new EReqExceptionStatusChange(packet, in(packet), session).getStates());
		}
	}

	@Test
	public void noExceptionStatesGiveAnEmptyList() throws Exception
	{
		EPDC_EngineSession session = session(311);
		byte[] packet = packet(new EReqExceptionStatusChange(null, session));
		assertEquals(0, new EReqExceptionStatusChange(packet, in(packet), session).getStates().length);
	}

	/** Answering an engine event: each field the user filled in reaches the engine, one after the other. */
	@Test
	public void eventFieldsFollowOneAnother() throws Exception
	{
		EPDC_EngineSession session = session(311);
		java.util.Map<String, String> fields = new java.util.LinkedHashMap<String, String>();
		fields.put("TRAP", "ON");
		fields.put("LEVEL", "ALL, then more");
		EReqPutEventContent request = new EReqPutEventContent((short) 300, fields, session);
		request.setThreadID(3);
		byte[] packet = packet(request);

		EReqPutEventContent read = new EReqPutEventContent(packet, in(packet), session);
		assertEquals(300, read.getEventType());
		assertEquals(3, read.getThreadID());
		assertEquals(2, read.getFields().length);
		assertEquals("TRAP", read.getFields()[0].getName());
		assertEquals("ON", read.getFields()[0].getValue());
		assertEquals("LEVEL", read.getFields()[1].getName());
		assertEquals("ALL, then more", read.getFields()[1].getValue());
	}

	/** Switching views: the location to convert is sent as given; none is sent as the empty view. */
	@Test
	public void contextConvertSendsTheLocation() throws Exception
	{
		EPDC_EngineSession session = session(311);
		byte[] packet = packet(new EReqContextConvert(new EStdView(4, (short) 1, (short) 1, 25), session));
		EStdView sent = new EReqContextConvert(packet, in(packet), session).getContext();
		assertEquals(4, sent.getPartID());
		assertEquals(25, sent.getLineNumber());

		packet = packet(new EReqContextConvert(null, session));
		assertEquals(0, new EReqContextConvert(packet, in(packet), session).getContext().getPartID());
	}
}
