package com.ibm.debug.egl.interpretive.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.etools.egl.debug.interpretive.EGLDebugEngine;
import com.ibm.etools.egl.debug.interpretive.worker.Main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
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

	/**
	 * A remote caller of the EGL Listener (the README's worker.Main -call) answers the listener's
	 * end of the call, so the handler, which waits for that answer while it holds its debug
	 * target, gets on and the call ends.
	 */
	@Test(timeout = 10000)
	public void endOfTheCallIsAnsweredByTheCaller() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread caller = new Thread(() -> {
				try {
					Main.main(new String[] { "-call", String.valueOf(server.getLocalPort()), "proj", "EGLSource/pgm.egl" });
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			caller.start();
			Socket accepted = server.accept();
			EGLRemoteDebugRequestHandler handler = new EGLRemoteDebugRequestHandler(new EGLListenerDebugTarget(), accepted);
			DataInputStream in = new DataInputStream(accepted.getInputStream());
			// the request, as the handler's run reads it
			assertEquals("proj", in.readUTF());
			assertEquals("EGLSource/pgm.egl", in.readUTF());
			assertEquals(0, in.readInt());
			set(handler, "in", in);
			set(handler, "out", new DataOutputStream(accepted.getOutputStream()));
			handler.endRemoteDebug(new EGLDebugEngine(null, "main", new byte[0][]));
			caller.join(5000);
			assertFalse(caller.isAlive());
		}
	}

	private static void set(Object object, String name, Object value) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}
}
