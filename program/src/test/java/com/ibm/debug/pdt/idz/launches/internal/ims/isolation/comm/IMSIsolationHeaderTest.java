/*
 * Round-trips IMSIsolationHeader through a byte stream. writeTo emits exactly 12 bytes, and
 * reading them back restores the body length, type and version. A stream shorter than 12 bytes
 * makes the reading constructor throw IMSIsolationException.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;

/** The 12-byte header that frames every request to and reply from the host. */
public class IMSIsolationHeaderTest {

	@Test
	public void aWrittenHeaderReadsBackWithItsBodyLengthTypeAndVersion() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new IMSIsolationHeader(100, IMSIsolationHeader.REGISTER_TRANSACTION, 3).writeTo(out);
		// The header is 12 bytes whatever the body length.
		assertEquals(12, out.size());

		IMSIsolationHeader read = new IMSIsolationHeader(new ByteArrayInputStream(out.toByteArray()));

		assertEquals(100, read.getBodyLength());
		assertEquals(IMSIsolationHeader.REGISTER_TRANSACTION, read.getType());
		assertEquals(3, read.getVersion());
	}

	@Test(expected = IMSIsolationException.class)
	public void aShortHeaderIsRejected() throws Exception {
		// Five bytes end the stream before a full header is read.
		new IMSIsolationHeader(new ByteArrayInputStream(new byte[5]));
	}
}
