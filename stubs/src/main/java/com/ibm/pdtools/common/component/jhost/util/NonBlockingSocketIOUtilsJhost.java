// Stand-in for the host connection library's NonBlockingSocketIOUtilsJhost (outside code, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.jhost.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import com.ibm.pdtools.common.component.core.util.IHowIsGoing;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;

/**
 * Writes and reads {@link Message}s on a host socket. Frame: type, version, last flag (ints, big
 * endian), data length, then the data bytes.
 */
public class NonBlockingSocketIOUtilsJhost {

	private static final int HEADER = 16;

	/** Sends the message; false when the socket is missing or the write fails. */
	public static boolean writeMessage(NonBlockingSocketIOJhost socketIO, Message message, IHowIsGoing howIsGoing) {
		if (socketIO == null || socketIO.isClosed() || (howIsGoing != null && howIsGoing.isCanceled())) {
			return false;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(message.getType());
			out.writeInt(message.getVersion());
			out.writeInt(message.isLast() ? 1 : 0);
			out.writeInt(message.getData().length);
			out.write(message.getData());
			out.flush();
			socketIO.getSocket().getOutputStream().write(bytes.toByteArray());
			socketIO.getSocket().getOutputStream().flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Reads the next message; null when the socket is missing, closes early, fails or the caller cancels. */
	public static Message readMessage(NonBlockingSocketIOJhost socketIO, IHowIsGoing howIsGoing) {
		if (socketIO == null || socketIO.isClosed()) {
			return null;
		}
		try {
			byte[] header = readFully(socketIO, HEADER, howIsGoing);
			if (header == null) {
				return null;
			}
			ByteBuffer h = ByteBuffer.wrap(header);
			int type = h.getInt();
			int version = h.getInt();
			boolean last = h.getInt() != 0;
			int length = h.getInt();
			if (length < 0) {
				return null;
			}
			byte[] data = readFully(socketIO, length, howIsGoing);
			if (data == null) {
				return null;
			}
			Message message = new Message();
			message.setData(type, data, 0, length, version, last);
			return message;
		} catch (IOException e) {
			return null;
		} catch (InterruptedException e) {
			return null;
		}
	}

	private static byte[] readFully(NonBlockingSocketIOJhost socketIO, int len, IHowIsGoing howIsGoing)
			throws IOException, InterruptedException {
		byte[] b = new byte[len];
		int read = 0;
		while (read < len) {
			int n = socketIO.readBytes(b, read, len - read, howIsGoing);
			if (n < 0) {
				return null;
			}
			read += n;
		}
		return b;
	}
}
