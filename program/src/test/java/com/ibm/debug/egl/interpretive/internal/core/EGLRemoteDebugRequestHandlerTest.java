package com.ibm.debug.egl.interpretive.internal.core;

import static org.junit.Assert.assertEquals;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class EGLRemoteDebugRequestHandlerTest {

	@Test(timeout = 10000)
	public void invalidParameterCountEndsTheConnection() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket caller = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
			Socket accepted = server.accept();
			EGLRemoteDebugRequestHandler handler = new EGLRemoteDebugRequestHandler(new EGLListenerDebugTarget(), accepted);
			handler.setUncaughtExceptionHandler((t, e) -> { }); // no workbench to show the error dialog in
			handler.start();

			DataOutputStream out = new DataOutputStream(caller.getOutputStream());
			out.writeUTF("proj");
			out.writeUTF("EGLSource/pgm.egl");
			out.writeInt(-1);
			out.flush();

			// the handler drops the request and closes its end
			assertEquals(-1, caller.getInputStream().read());
			handler.join(5000);
			assertEquals(null, handler.getListenerInfo());
		}
	}
}
