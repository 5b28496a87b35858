package com.ibm.debug.pdt.internal.epdc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * Starting playback with options that carry a string or a list: the packet holds each string at
 * the offset its option gives, and its length is the length it declares.
 */
public class EReqPlaybackOptionsTest
{
	private static int readInt(byte[] packet, int offset) throws Exception
	{
		return new OffsetDataInputStream(packet, offset).readInt();
	}

	@Test
	public void optionStringsAreAtTheirOffsets() throws Exception
	{
		EPDC_EngineSession session = new EPDC_EngineSession();
		session.setNegotiatedEPDCVersion(311);
		EReqPlaybackOptions[] options = { new EReqPlaybackOptions(session, 1, true, new String[] { "a", "b" }), //$NON-NLS-1$ //$NON-NLS-2$
				new EReqPlaybackOptions(session, 2, false, "c") }; //$NON-NLS-1$
		EReqPlaybackStart request = new EReqPlaybackStart(session, 1024, options);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		request.send(out);
		byte[] packet = out.toByteArray();

		assertEquals(packet.length, readInt(packet, 4));
		int first = readInt(packet, request.getFixedLen() - 36); // the options offset, before the 32 reserved bytes
		String[] strings = new String[options.length];
		for (int i = 0; i < options.length; i++)
			strings[i] = new EStdString(new OffsetDataInputStream(packet, readInt(packet, first + 44 * i + 8)), session).toString();
		assertArrayEquals(new String[] { "a,b", "c" }, strings); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
