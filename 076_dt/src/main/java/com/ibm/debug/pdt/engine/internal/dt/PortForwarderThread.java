/*
 * One direction of a byte pipe: it copies whatever arrives on its input stream to its output
 * stream until end of stream or an I/O error. A paired complement thread carries the reverse
 * direction.
 */
package com.ibm.debug.pdt.engine.internal.dt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

@SuppressWarnings("restriction")
class PortForwarderThread extends Thread {

	private boolean fContinue = true;
	private DataInputStream fReadStream;
	private DataOutputStream fWriteStream;
	private PortForwarderThread fComplementThread;

	public PortForwarderThread(String name, DataInputStream readStream, DataOutputStream writeStream) {
		super(name);
		fReadStream = readStream;
		fWriteStream = writeStream;
	}

	public void setComplementThread(PortForwarderThread complementThread) {
		fComplementThread = complementThread;
	}

	public void run() {
		// Each read forwards at most 2304 bytes, written out as soon as they arrive.
		byte[] readBuffer = new byte[2304];
		int numberOfBytesRead = 0;

		while (fContinue) {
			try {
				numberOfBytesRead = fReadStream.read(readBuffer);
				
				if (numberOfBytesRead > 0) {
					fWriteStream.write(readBuffer, 0, numberOfBytesRead);
				} else {
					// End of stream stops only this thread, but closing socket streams closes
					// their sockets, so the complement's blocked read then fails and it stops too.
					stopForwarding();
				}
			} catch (IOException ioe) {
				// On an I/O error this thread stops itself and its complement directly.
				stopForwarding();
				fComplementThread.stopForwarding();
			}
		}
		fComplementThread = null;

	}

	public void stopForwarding() {
		fContinue = false;
		try {
			fReadStream.close();
		} catch (IOException e) {
			// ignore
		}
		try {
			fWriteStream.close();
		} catch (IOException ioe) {
			// ignore
		}
	}
}
