// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a stream that reads an IFS file; it
// cannot be opened, since no system is reachable here.
package com.ibm.as400.access;

import java.io.IOException;
import java.io.InputStream;

public class IFSFileInputStream extends InputStream {

	public IFSFileInputStream(IFSFile file) throws AS400SecurityException, IOException {
		throw file.getSystem().unreachable();
	}

	public IFSFileInputStream(AS400 system, String name) throws AS400SecurityException, IOException {
		throw system.unreachable();
	}

	@Override
	public int read() throws IOException {
		throw new IOException("Stream is not open."); //$NON-NLS-1$
	}
}
