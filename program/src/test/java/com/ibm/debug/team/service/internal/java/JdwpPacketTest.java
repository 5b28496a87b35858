package com.ibm.debug.team.service.internal.java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The debug service relays JDWP packets between a virtual machine and a debugger: a packet read
 * from the wire must be recognised as command or reply and written out unchanged.
 */
public class JdwpPacketTest {

	@Test
	public void commandPacketIsRelayedUnchanged() {
		// length 15, id 7, flags 0, VirtualMachine (1) Dispose (6), 4 bytes of data
		byte[] wire = { 0, 0, 0, 15, 0, 0, 0, 7, 0, 1, 6, 9, 8, 7, 6 };
		JdwpPacket packet = JdwpPacket.build(wire);
		assertTrue(packet instanceof JdwpCommandPacket);
		assertEquals(7, packet.getId());
		assertEquals(0x0106, ((JdwpCommandPacket) packet).getCommand());
		assertArrayEquals(new byte[] { 9, 8, 7, 6 }, packet.getData());
		assertArrayEquals(wire, packet.getPacketAsBytes());
	}

	@Test
	public void replyPacketKeepsIdAndErrorCode() {
		// length 11, id 258, reply flag, error 0x0015 (INVALID_OBJECT... any code), no data
		byte[] wire = { 0, 0, 0, 11, 0, 0, 1, 2, (byte) 0x80, 0, 0x15 };
		JdwpPacket packet = JdwpPacket.build(wire);
		assertTrue(packet instanceof JdwpReplyPacket);
		assertEquals(258, packet.getId());
		assertEquals(0x15, ((JdwpReplyPacket) packet).getErrorCode());
		assertArrayEquals(wire, packet.getPacketAsBytes());
	}

	@Test
	public void ownCommandsGetIdsApartFromTheDebuggers() {
		JdwpCommandPacket a = new JdwpCommandPacket(0x0F02);
		JdwpCommandPacket b = new JdwpCommandPacket(0x0F02);
		assertTrue(a.getId() >= 0x40000000);
		assertTrue(b.getId() != a.getId());
		assertEquals(11, a.getPacketAsBytes().length);
	}
}
