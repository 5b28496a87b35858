// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a stream that writes an IFS file; it
// cannot be opened, since no system is reachable here.
package com.ibm.as400.access;

import java.io.IOException;
import java.io.OutputStream;

public class IFSFileOutputStream extends OutputStream {

	public static final int SHARE_ALL = -4;

	public IFSFileOutputStream(AS400 system, String name, int shareOption, boolean append) throws AS400SecurityException, IOException {
		throw system.unreachable();
	}

	public IFSFileOutputStream(IFSFile file) throws AS400SecurityException, IOException {
		throw file.getSystem().unreachable();
	}

	public IFSFileOutputStream(AS400 system, String name, int shareOption, boolean append, int ccsid) throws AS400SecurityException, IOException {
		throw system.unreachable();
	}

	@Override
	public void write(int b) throws IOException {
		throw new IOException("Stream is not open."); //$NON-NLS-1$
	}
}
