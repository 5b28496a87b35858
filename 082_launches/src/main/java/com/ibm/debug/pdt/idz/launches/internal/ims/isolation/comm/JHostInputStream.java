/*
 * Adapts a JHost non-blocking socket connection to InputStream. All reads funnel into the
 * three-argument read, which calls the connection's readBytes with the progress monitor converted
 * for it; an interruption becomes an EOFException. Mark, reset and close do nothing, and skip
 * skips nothing.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.osgi.util.NLS;

public class JHostInputStream extends InputStream {

	NonBlockingSocketIOJhost fIO;
	private IProgressMonitor fMonitor;

	public JHostInputStream(NonBlockingSocketIOJhost io) {
		this(io, null);
	}
	
	public JHostInputStream(NonBlockingSocketIOJhost io, IProgressMonitor monitor) {
		fIO = io;
		// ensure that we have some type of monitor
		fMonitor = (monitor != null) ? monitor : new NullProgressMonitor(); 
	}

	@Override
	public int available() throws IOException {
		return fIO.bytesAvailable();
	}

	@Override
	public void close() throws IOException {
	}

	@Override
	public synchronized void mark(int readlimit) {
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	final byte[] bytes = new byte[1];
	@Override
	public int read() throws IOException {	
		int result = read(bytes);
		// Any count other than one, including -1, raises IOException, so this method never returns
		// -1 for end of stream.
		if (result != bytes.length) {
			throw new IOException(NLS.bind(Messages.CRRDG8100, new Object[] { bytes.length, result }));
		}
		// Masking maps a signed byte to 0..255: byte 0xFF gives 255, not -1.
		return bytes[0] & 0xFF;
	}

	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		try {
			return fIO.readBytes(b, off, len, PDUtils.convertIprogressToIHowIsGoing(fMonitor));
		} catch (InterruptedException e) {
			EOFException eof = new EOFException();
			// The interruption stays attached as a suppressed exception.
			eof.addSuppressed(e);
			throw eof;
		}
	}

	@Override
	public synchronized void reset() throws IOException {
	}

	@Override
	public long skip(long n) throws IOException {
		return 0;
	}

}
