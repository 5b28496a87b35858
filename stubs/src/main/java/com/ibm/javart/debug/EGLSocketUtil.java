// Stand-in for the EGL Java runtime (outside code, not on any registry): EGLSocketUtil, only the members this program calls.
package com.ibm.javart.debug;

import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class EGLSocketUtil {
	/** A server socket on the port with the given backlog. */
	public static ServerSocket serve(int port, int backlog) throws IOException {
		return new ServerSocket(port, backlog);
	}

	private static void quietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	public static void close(java.io.DataInputStream in) {
		quietly(in);
	}

	public static void close(java.io.DataOutputStream out) {
		quietly(out);
	}

	public static void close(Socket socket) {
		quietly(socket);
	}
}
