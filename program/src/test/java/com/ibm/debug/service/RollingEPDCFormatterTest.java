package com.ibm.debug.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedList;

import org.junit.Test;

/**
 * The rolling formatter reads the packets of a session from its stream and keeps the first five
 * conversations and a ring of the latest ones.
 */
public class RollingEPDCFormatterTest
{
	private static void writePacket(DataOutputStream out, int type, byte payload) throws IOException
	{
		out.writeByte(1);
		out.writeByte(1);
		out.writeByte(1);
		out.writeByte(type);
		out.writeInt(1);
		out.writeInt(1000);
		out.writeByte(payload);
	}

	/** Writes conversations, each a type-0 packet and one more, with payloads 2n and 2n+1. */
	private static void writeConversations(DataOutputStream out, int from, int to) throws IOException
	{
		for (int n = from; n < to; n++) {
			writePacket(out, 0, (byte)(2 * n));
			writePacket(out, 1, (byte)(2 * n + 1));
		}
		out.flush();
	}

	private static int payload(Object packet)
	{
		byte[] bytes = ((RollingEPDCFormatter.EPDCPacket)packet).byteArray;
		assertEquals(13, bytes.length);
		return bytes[12];
	}

	private static void awaitStart(RollingEPDCFormatter formatter, int packets) throws InterruptedException
	{
		for (int i = 0; i < 500 && formatter.getStartEPDCPackets().size() < packets; i++) {
			Thread.sleep(10);
		}
	}

	private static LinkedList awaitRing(RollingEPDCFormatter formatter, int packets, int lastPayload) throws InterruptedException
	{
		LinkedList list = formatter.getEPDCPackets();
		for (int i = 0; i < 500 && (list == null || list.size() < packets || payload(list.getLast()) != lastPayload); i++) {
			Thread.sleep(10);
			list = formatter.getEPDCPackets();
		}
		return list;
	}

	@Test
	public void keepsStartConversationsAndLatestInOrder() throws Exception
	{
		RollingEPDCFormatter formatter = new RollingEPDCFormatter();
		DataOutputStream out = new DataOutputStream(formatter.getOutputStream(0));
		assertEquals(125, formatter.startSession(null));
		try {
			writeConversations(out, 0, 7);
			awaitStart(formatter, 10);
			LinkedList start = formatter.getStartEPDCPackets();
			assertEquals(10, start.size());
			for (int i = 0; i < 10; i++) {
				assertEquals(i, payload(start.get(i)));
			}

			// Two later conversations: the ring holds them, oldest first.
			LinkedList latest = awaitRing(formatter, 4, 13);
			assertNotNull(latest);
			assertEquals(4, latest.size());
			for (int i = 0; i < 4; i++) {
				assertEquals(10 + i, payload(latest.get(i)));
			}

			// Twelve more wrap the ring: the oldest are overwritten, the rest stay in order.
			writeConversations(out, 7, 19);
			latest = awaitRing(formatter, 18, 37);
			assertNotNull(latest);
			assertEquals(18, latest.size());
			for (int i = 0; i < 18; i++) {
				assertEquals(20 + i, payload(latest.get(i)));
			}
			assertEquals(10, formatter.getStartEPDCPackets().size());
		} finally {
			formatter.endSession(null);
		}
	}
}
