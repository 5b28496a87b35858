package com.ibm.debug.pdt.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.TestRegistry;
import com.ibm.debug.pdt.core.IEPDCFormatter2;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.launch.PICLAttachInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLLoadInfo;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.View;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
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
	private final List<Integer> fRequestCodes = new CopyOnWriteArrayList<Integer>();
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
	 * The reply of an engine to initialize (at level 311): the fixed part with the engine ID and
	 * its hardware and operating system, no languages or exceptions; with a source view, one view
	 * (a source view that takes line breakpoints) and the function table (an FCT change packet)
	 * that offers restart, line breakpoints, step over and local variables.
	 */
	private static byte[] initializeReply(int returnCode, int engineID, int hardware, int os, boolean sourceView)
			throws IOException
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
		out.writeShort(sourceView ? 1 : 0); // views
		out.writeShort(0); // representation names
		out.writeInt(0); // languages
		out.writeInt(0); // exceptions
		out.writeInt(0); // reserved
		out.writeInt(0); // playback options and padding
		out.writeInt(sourceView ? 24 + 80 : 0); // views, after the fixed part
		for (int i = 0; i < 5; i++)
			out.writeInt(0); // offsets of rep names, languages, exceptions, macros, playback
		out.writeLong(0); // reserved
		if (!sourceView)
			return reply(INITIALIZE, returnCode, 0, body.toByteArray());
		out.write(new byte[] { 2, 0x20, 0, 0, 0, 0, 0, 0 }); // kind source, line breakpoints, no name
		ByteArrayOutputStream packets = new ByteArrayOutputStream();
		DataOutputStream fct = changePacket(packets, 17, 48);
		fct.writeInt(0x4000); // restart
		fct.writeInt(0); // file
		fct.writeInt(0x80000000); // line breakpoints
		fct.writeInt(0x01000000); // local variables
		fct.writeInt(0); // window
		fct.writeInt(0x40000000); // step over
		fct.writeInt(0); // exception
		fct.writeInt(0); // reserved
		return concat(reply(INITIALIZE, 0, 0x8000, body.toByteArray()), packets.toByteArray());
	}

	private static byte[] initializeReply(int returnCode, int engineID, int hardware, int os) throws IOException
	{
		return initializeReply(returnCode, engineID, hardware, os, false);
	}

	/** Starts a change packet of one item: its id, size, total and item count, reserved. */
	private static DataOutputStream changePacket(ByteArrayOutputStream packets, int id, int size) throws IOException
	{
		DataOutputStream out = new DataOutputStream(packets);
		out.writeInt(id);
		out.writeInt(size);
		out.writeInt(1);
		out.writeInt(1);
		out.writeInt(0);
		return out;
	}

	private static byte[] concat(byte[] first, byte[] second)
	{
		byte[] both = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, both, first.length, second.length);
		return both;
	}

	/**
	 * The reply to prepare: the stop of the new process (thread, reason, message, process id
	 * "42", name "MYPGM", profile, time and date), then the given change packets.
	 */
	private static byte[] prepareReply(int changeBits, byte[] changePackets) throws IOException
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(24 + 36);
		out.writeInt(24 + 36 + 4);
		out.writeInt(0);
		out.write(new byte[12]);
		out.writeShort(2);
		out.writeBytes("42"); //$NON-NLS-1$
		out.writeShort(5);
		out.writeBytes("MYPGM"); //$NON-NLS-1$
		return concat(reply(30, 0, changeBits, body.toByteArray()), changePackets);
	}

	/**
	 * A reply: the header (code, return code, change bits, message offset, reserved, length),
	 * then the body, whose offsets count from the start of the packet.
	 */
	private static byte[] reply(int code, int returnCode, int changeBits, byte[] body) throws IOException
	{
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(packet);
		out.writeInt(code);
		out.writeInt(returnCode);
		out.writeInt(changeBits);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(24 + body.length);
		out.write(body);
		return packet.toByteArray();
	}

	/** The version reply: the level the engine agrees to (no version text). */
	private static byte[] versionReply(int level) throws IOException
	{
		return reply(66, 0, 0, new byte[] { 0, 0, (byte) (level >> 8), (byte) level, 0, 0, 0, 0 });
	}

	/**
	 * Starts a stand-in engine that answers each request it reads with the next of the given
	 * replies, and later requests with an empty reply of their code, until the debugger closes
	 * the connection.
	 */
	private Socket startEngine(final byte[]... replies) throws IOException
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
					for (int i = 0;; i++)
					{
						int code = in.readInt();
						fRequestCodes.add(code);
						in.readFully(new byte[in.readInt() - 8]);
						socket.getOutputStream().write(i < replies.length ? replies[i] : reply(code, 0, 0, new byte[0]));
						socket.getOutputStream().flush();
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
		info.setProgramName("MYPGM"); //$NON-NLS-1$
		info.setLanguage((byte) 2);
		info.setEngineConnection(socket);
		return new PDTDebugTarget(null, info, socket);
	}

	/**
	 * A module (1, "MYPGM") and its part (1, "hello") with the source view's file hello.txt of
	 * lines 1 to 3, as change packets.
	 */
	private static byte[] moduleAndPart() throws IOException
	{
		ByteArrayOutputStream packets = new ByteArrayOutputStream();
		DataOutputStream module = changePacket(packets, 12, 40);
		module.writeByte(0x40); // new
		module.writeInt(1);
		module.writeInt(33); // name, after the item
		module.writeInt(0);
		module.writeInt(0);
		module.writeShort(5);
		module.writeBytes("MYPGM"); //$NON-NLS-1$
		DataOutputStream part = changePacket(packets, 1, 84);
		part.writeShort(1);
		part.writeByte(0x20 | 0x02); // new, debuggable
		part.writeByte(0);
		part.writeInt(0);
		part.writeInt(66); // name, after the item
		part.writeInt(0);
		part.writeInt(0);
		part.writeInt(1); // module
		part.write(new byte[] { 0, 1, 0, 0, 0, 0 }); // source view: one file
		part.writeInt(1);
		part.writeInt(3);
		part.writeInt(0);
		part.writeInt(73); // file name
		part.writeInt(73); // base file name
		part.writeShort(5);
		part.writeBytes("hello"); //$NON-NLS-1$
		part.writeShort(9);
		part.writeBytes("hello.txt"); //$NON-NLS-1$
		return packets.toByteArray();
	}

	/**
	 * A session through the daemon: the level is negotiated, the engine initialized with its
	 * function table, and the program loaded; the part of the program has its source view.
	 */
	@Test
	public void daemonSessionNegotiatesInitializesAndLoadsTheProgram() throws Exception
	{
		Socket socket = startEngine(versionReply(311), initializeReply(0, 2, 3, 2, true),
				prepareReply(0x80000000 | 0x100000, moduleAndPart()));
		fTarget = newTarget(socket);

		fTarget.engineIsWaiting(socket);

		assertEquals(Arrays.asList(66, INITIALIZE, 30), fRequestCodes);
		assertEquals(311, fTarget.getEngineSession().getNegotiatedEPDCVersion());
		// what the engine said about itself is in the session: hardware 3 is a 390 host
		assertTrue(fTarget.is390());
		assertTrue(fTarget.getEngineSession().supportsStepOver());
		assertEquals("MYPGM", fTarget.getDebugEngine().getDebuggeeStartupOptions().getDebuggeeName()); //$NON-NLS-1$
		View source = fTarget.getDebuggeeProcess().getModules(false)[0].getParts()[0].getView(1);
		assertEquals("hello.txt", source.getViewFiles()[0].getBaseFileName()); //$NON-NLS-1$
		assertEquals(0, fTarget.getLastError());
	}

	/** A formatter of the engine protocol (as the session timeout is one), which keeps what it is given */
	public static class RecordingFormatter implements IEPDCFormatter2
	{
		static final ByteArrayOutputStream RECORD = new ByteArrayOutputStream();

		public int startSession(IPDTDebugTarget debugTarget)
		{
			return 0;
		}

		public OutputStream getOutputStream(IPDTDebugTarget debugTarget)
		{
			return RECORD;
		}

		public void endSession(IPDTDebugTarget debugTarget)
		{
		}

		public boolean isEnabled()
		{
			return true;
		}
	}

	/** The formatters of the engine protocol (the session timeout is one, 105) see the session's packets. */
	@Test
	public void theProtocolFormattersSeeTheSession() throws Exception
	{
		IExtensionRegistry registry = TestRegistry.get();
		if (registry.getExtensionPoint("com.ibm.debug.pdt.epdctraceformatter") == null) //$NON-NLS-1$
		{
			String xml = "<plugin><extension-point id=\"epdctraceformatter\" name=\"Formatters\"/><extension point=\"com.ibm.debug.pdt.epdctraceformatter\">" //$NON-NLS-1$
					+ "<formatter className=\"" + RecordingFormatter.class.getName() + "\"/></extension></plugin>"; //$NON-NLS-1$ //$NON-NLS-2$
			registry.addContribution(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
					new RegistryContributor("com.ibm.debug.pdt", "com.ibm.debug.pdt", null, null), false, "com.ibm.debug.pdt", null, TestRegistry.TOKEN); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		Socket socket = startEngine(versionReply(311), initializeReply(0, 2, 1, 1), prepareReply(0, new byte[0]));
		fTarget = newTarget(socket);

		fTarget.engineIsWaiting(socket);

		for (int i = 0; i < 50 && RecordingFormatter.RECORD.size() == 0; i++)
			Thread.sleep(100);
		assertTrue(RecordingFormatter.RECORD.size() > 0);
	}

	@Test
	public void terminateHasTheEngineEndTheProgram() throws Exception
	{
		Socket socket = startEngine(versionReply(311), initializeReply(0, 2, 1, 1), prepareReply(0, new byte[0]));
		fTarget = newTarget(socket);
		fTarget.engineIsWaiting(socket);
		DebuggeeProcess process = fTarget.getDebuggeeProcess();

		fTarget.terminate();

		assertEquals(25, fRequestCodes.get(3).intValue());
		assertTrue(process.isTerminated());
		assertTrue(fTarget.isTerminated());
	}

	@Test
	public void restartEndsTheProgramAndPreparesItAgain() throws Exception
	{
		Socket socket = startEngine(versionReply(311), initializeReply(0, 2, 1, 1, true), prepareReply(0, new byte[0]),
				reply(25, 0, 0, new byte[0]), prepareReply(0, new byte[0]));
		fTarget = newTarget(socket);
		fTarget.engineIsWaiting(socket);
		DebuggeeProcess first = fTarget.getDebuggeeProcess();

		fTarget.restartProgram();

		assertEquals(Arrays.asList(66, INITIALIZE, 30, 25, 30), fRequestCodes);
		assertTrue(first.isTerminated());
		assertFalse(fTarget.getDebuggeeProcess().isTerminated());
	}

	@Test
	public void engineThatRejectsInitializeEndsTheSession() throws Exception
	{
		Socket socket = startEngine(versionReply(311), initializeReply(8, 2, 1, 1));
		fTarget = newTarget(socket);

		fTarget.engineIsWaiting(socket);

		assertTrue(fTarget.isTerminated());
		assertEquals(316, fTarget.getLastError());
	}

	/** A program the engine cannot load is reported with the engine's reply (the UI's target shows it) and ends the session. */
	@Test
	public void programTheEngineCannotLoadIsReportedAndEndsTheSession() throws Exception
	{
		Socket socket = startEngine(versionReply(311), initializeReply(0, 2, 1, 1, true), reply(30, 1, 0, new byte[0]));
		List<EngineRequestException> reported = new CopyOnWriteArrayList<EngineRequestException>();
		PICLLoadInfo info = new PICLLoadInfo();
		info.setProgramName("NOSUCH"); //$NON-NLS-1$
		info.setEngineConnection(socket);
		fTarget = new PDTDebugTarget(null, info, socket)
		{
			@Override
			protected void logException(EngineRequestException e)
			{
				reported.add(e);
			}
		};

		fTarget.engineIsWaiting(socket);

		assertEquals(1, reported.size());
		assertTrue(fTarget.isTerminated());
	}

	@Test
	public void sessionWithoutStartupInfoIsNotInitialized() throws Exception
	{
		Socket socket = startEngine(initializeReply(0, 2, 1, 1));
		fTarget = new PDTDebugTarget(null, null, socket);

		fTarget.engineIsWaiting(socket);

		assertTrue(fRequestCodes.isEmpty());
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
