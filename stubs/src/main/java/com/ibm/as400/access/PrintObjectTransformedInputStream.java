// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): the
// contents of a spooled file, transformed for a printer type, as a stream of bytes.
package com.ibm.as400.access;

import java.io.IOException;
import java.io.InputStream;

public class PrintObjectTransformedInputStream extends InputStream {

	private final InputStream data;

	PrintObjectTransformedInputStream(InputStream data) {
		this.data = data;
	}

	@Override
	public int read() throws IOException {
		return data.read();
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return data.read(buffer, offset, length);
	}

	@Override
	public int available() throws IOException {
		return data.available();
	}

	@Override
	public void close() throws IOException {
		data.close();
	}
}
