package com.ibm.debug.pdt.internal.epdc;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The engine's storage change packet (id 9), as the EPDC dump writes it out. */
public class StorageChangePacketTest
{
	@Test
	public void storageChangeIsDumpedAsStorage() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(9); // packet id
		out.writeInt(16 + 24); // size: header and one item
		out.writeInt(1); // items of the change
		out.writeInt(1); // items in this packet
		out.writeInt(0); // reserved
		out.writeInt(5); // storage id
		out.writeShort(0x4000); // new storage
		out.writeShort(0); // reserved
		out.writeInt(0); // no address
		out.writeInt(16); // byte count
		out.writeInt(0); // no contents
		out.writeInt(0); // reserved

		EPDC_ChangePacket packet = EPDC_ChangePacket.decodeChangePacketStream(
				new ByteArrayInputStream(bytes.toByteArray()), 0, null, new EPDC_EngineSession());
		ByteArrayOutputStream dump = new ByteArrayOutputStream();
		packet.writeEPDC(new DataOutputStream(dump));

		String text = dump.toString(StandardCharsets.UTF_8);
		assertTrue(text, text.contains("Storage(5)") && text.contains("ByteCount = 16")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
