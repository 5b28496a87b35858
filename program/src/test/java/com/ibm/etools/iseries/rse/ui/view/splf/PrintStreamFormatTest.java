package com.ibm.etools.iseries.rse.ui.view.splf;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/** The spooled file text filter: escape sequences dropped, form feeds turned into CR LF. */
public class PrintStreamFormatTest {

	/** Collects what the filter hands back; gives no more data when asked. */
	private static class Collector extends SpoolTextReader {
		final ByteArrayOutputStream text = new ByteArrayOutputStream();

		Collector() {
			super("splf", null, null); //$NON-NLS-1$
		}

		@Override
		public int appendText(byte[] buf, int len) {
			text.write(buf, 0, len);
			return 0;
		}

		@Override
		public int getNextBytes(byte[] buf) {
			return 0;
		}
	}

	private static String filter(byte[] chunk) {
		Collector c = new Collector();
		new PrintStreamFormat(c).stripCommands(chunk, chunk.length);
		return new String(c.text.toByteArray());
	}

	@Test
	public void formFeedWithoutEscapeBecomesCrLf() {
		assertEquals("page 1\r\npage 2", filter("page 1\fpage 2".getBytes())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void manyFormFeedsAfterAnEscapeAllBecomeCrLf() {
		byte[] chunk = new byte[602];
		Arrays.fill(chunk, (byte) 0x0C);
		chunk[0] = 0x1B;
		chunk[1] = 'E';
		StringBuilder expected = new StringBuilder();
		for (int i = 0; i < 600; i++)
			expected.append("\r\n"); //$NON-NLS-1$
		assertEquals(expected.toString(), filter(chunk));
	}
}
