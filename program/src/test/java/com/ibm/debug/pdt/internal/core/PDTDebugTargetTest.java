package com.ibm.debug.pdt.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.internal.core.launch.PICLAttachInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLLoadInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.eclipse.debug.core.DebugPlugin;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A debug session with an engine: the debug target connects to a stand-in engine on a loopback
 * socket, which answers the initialize request the way an engine does.
 */
public class PDTDebugTargetTest
{
	private static final int INITIALIZE = 29; // request and reply code of initialize

	private ServerSocket fServer;
	private Socket fClient;
	private Thread fEngine;
	private volatile int fRequestCode = -1;
	private PDTDebugTarget fTarget;

	@BeforeClass
	public static void debugPlugin()
	{
		// the debug events of the target go through the debug plug-in
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	@After
	public void tearDown() throws Exception
	{
		if (fTarget != null && !fTarget.isTerminated())
			fTarget.terminate();
		if (fClient != null)
			fClient.close();
		if (fServer != null)
			fServer.close();
		if (fEngine != null)
			fEngine.join(5000);
	}

	/**
	 * The reply of an engine to initialize: the reply header (code, return code, change bits,
	 * message offset, reserved, length) and the fixed part of the initialize reply with the
	 * engine ID and its hardware and operating system; no views, languages or exceptions.
	 */
	private static byte[] initializeReply(int returnCode, int engineID, int hardware, int os) throws IOException
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		out.writeInt(0); // engine label offset
		out.writeShort(engineID);
		out.writeByte(hardware);
		out.writeByte(os);
		out.writeInt(0); // default settings
		out.writeInt(0); // engine extension ID offset
		out.writeInt(0); // engine version offset
		out.writeInt(0); // OS version offset
		out.writeInt(0); // reserved
		out.writeShort(0); // views
		out.writeShort(0); // representation names
		out.writeInt(0); // languages
		out.writeInt(0); // exceptions
		out.writeInt(0); // reserved
		out.writeInt(0); // playback options and padding
		for (int i = 0; i < 6; i++)
			out.writeInt(0); // offsets of views, rep names, languages, exceptions, macros, playback
		out.writeLong(0); // reserved
		out.flush();

		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		DataOutputStream reply = new DataOutputStream(packet);
		reply.writeInt(INITIALIZE);
		reply.writeInt(returnCode);
		reply.writeInt(0); // no change packets
		reply.writeInt(0); // no message
		reply.writeInt(0); // reserved
		reply.writeInt(24 + body.size());
		reply.write(body.toByteArray());
		reply.flush();
		return packet.toByteArray();
	}

	/**
	 * Starts a stand-in engine that reads one request and answers it with the given reply, then
	 * keeps the connection open until the debugger closes it.
	 */
	private Socket startEngine(final byte[] reply) throws IOException
	{
		fServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		fEngine = new Thread("stand-in engine") //$NON-NLS-1$
		{
			@Override
			public void run()
			{
				try (Socket socket = fServer.accept())
				{
					socket.setSoTimeout(10000);
					DataInputStream in = new DataInputStream(socket.getInputStream());
					fRequestCode = in.readInt();
					int length = in.readInt();
					in.readFully(new byte[length - 8]);
					socket.getOutputStream().write(reply);
					socket.getOutputStream().flush();
					while (in.read() >= 0)
					{
						// wait for the debugger to close the connection
					}
				}
				catch (IOException e)
				{
					// connection closed
				}
			}
		};
		fEngine.setDaemon(true);
		fEngine.start();
		fClient = new Socket(InetAddress.getLoopbackAddress(), fServer.getLocalPort());
		return fClient;
	}

	private PDTDebugTarget newTarget(Socket socket)
	{
		PICLLoadInfo info = new PICLLoadInfo();
		info.setLanguage((byte) 2);
		info.setEngineConnection(socket);
		return new PDTDebugTarget(null, info, socket);
	}

	@Test
	public void connectsAndInitializesAWaitingEngine() throws Exception
	{
		Socket socket = startEngine(initializeReply(0, 2, 3, 2));
		fTarget = newTarget(socket);

		fTarget.engineIsWaiting(socket);

		assertEquals(INITIALIZE, fRequestCode);
		assertEquals(PDTDebugTarget.STATE_INITIALIZED, fTarget.fCurrentState);
		assertNotNull(fTarget.getDebugEngine());
		assertFalse(fTarget.isTerminated());
		// what the engine said about itself is in the session: hardware 3 is a 390 host
		assertTrue(fTarget.is390());
		assertEquals(0, fTarget.getLastError());
	}

	@Test
	public void engineThatRejectsInitializeEndsTheSession() throws Exception
	{
		Socket socket = startEngine(initializeReply(8, 2, 1, 1));
		fTarget = newTarget(socket);

		fTarget.engineIsWaiting(socket);

		assertTrue(fTarget.isTerminated());
		assertEquals(316, fTarget.getLastError());
	}

	@Test
	public void sessionWithoutStartupInfoIsNotInitialized() throws Exception
	{
		Socket socket = startEngine(initializeReply(0, 2, 1, 1));
		fTarget = new PDTDebugTarget(null, null, socket);

		fTarget.engineIsWaiting(socket);

		assertEquals(-1, fRequestCode);
		assertTrue(fTarget.isTerminated());
	}

	/** The engine parameters sent through the daemon decide whether the program is loaded or attached to. */
	@Test
	public void engineParametersGiveLoadOrAttachStartup()
	{
		OldEngineParameters attach = new OldEngineParameters();
		attach.setInfo(new String[] { "-startupKey=12", "-pid=345", "-qteamuser" }, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(attach.isAttach());
		assertTrue(attach.isStartupKeyAnInteger());
		assertEquals("", attach.getAttribute("qteamuser")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("345", new PICLAttachInfo(attach).getProcessID()); //$NON-NLS-1$

		OldEngineParameters load = new OldEngineParameters();
		load.setInfo(new String[] { "-startupKey=CC", "myprog", "-a", "b" }, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertFalse(load.isAttach());
		assertFalse(load.isStartupKeyAnInteger());
		PICLLoadInfo info = new PICLLoadInfo(load);
		assertEquals("myprog", info.getProgramName()); //$NON-NLS-1$
		assertEquals("-a b", info.getProgramParms()); //$NON-NLS-1$
	}
}
