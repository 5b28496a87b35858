package com.ibm.debug.pdt.internal.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.DebugPlugin;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Requests of the debug model to the engine: a stand-in engine on a loopback socket records each
 * request and answers it with the next of the given replies.
 */
public class EngineRequestLoopbackTest
{
	private ServerSocket fServer;
	private Socket fClient;
	private Thread fEngineThread;
	private final List<byte[]> fRequests = new ArrayList<byte[]>();
	private DebugEngine fEngine;

	@BeforeClass
	public static void debugPlugin()
	{
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	@After
	public void tearDown() throws Exception
	{
		if (fEngine != null)
			fEngine.terminate();
		if (fClient != null)
			fClient.close();
		if (fServer != null)
			fServer.close();
		if (fEngineThread != null)
			fEngineThread.join(5000);
	}

	/** A reply packet: the reply header, then the body, whose offsets count from the packet start. */
	private static byte[] reply(int code, byte[] body) throws IOException
	{
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(packet);
		out.writeInt(code);
		out.writeInt(0); // return code
		out.writeInt(0); // no change packets
		out.writeInt(0); // no message
		out.writeInt(0); // reserved
		out.writeInt(24 + body.length);
		out.write(body);
		return packet.toByteArray();
	}

	private static void writeString(DataOutputStream out, String text) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		out.writeShort(bytes.length);
		out.write(bytes);
	}

	private DebugEngine connect(final byte[]... replies) throws Exception
	{
		fServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		fEngineThread = new Thread("stand-in engine") //$NON-NLS-1$
		{
			@Override
			public void run()
			{
				try (Socket socket = fServer.accept())
				{
					socket.setSoTimeout(10000);
					DataInputStream in = new DataInputStream(socket.getInputStream());
					for (byte[] answer : replies)
					{
						int code = in.readInt();
						int length = in.readInt();
						byte[] request = new byte[length];
						ByteBuffer.wrap(request).putInt(code).putInt(length);
						in.readFully(request, 8, length - 8);
						synchronized (fRequests)
						{
							fRequests.add(request);
						}
						socket.getOutputStream().write(answer);
						socket.getOutputStream().flush();
					}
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
		fEngineThread.setDaemon(true);
		fEngineThread.start();
		fClient = new Socket(InetAddress.getLoopbackAddress(), fServer.getLocalPort());
		fEngine = new DebugEngine(null);
		fEngine.connect(fClient);
		return fEngine;
	}

	private ByteBuffer request(int index)
	{
		synchronized (fRequests)
		{
			return ByteBuffer.wrap(fRequests.get(index));
		}
	}

	@Test
	public void entrySearchGivesTheFunctionsOfTheProcess() throws Exception
	{
		// two entries at offset 32 (24 header + 8), their names after them
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		out.writeInt(2);
		out.writeInt(32);
		out.writeInt(7); out.writeInt(3); out.writeInt(56);
		out.writeInt(9); out.writeInt(3); out.writeInt(62);
		writeString(out, "main"); //$NON-NLS-1$
		writeString(out, "main2"); //$NON-NLS-1$
		byte[] entries = reply(10, body.toByteArray());

		DebugEngine engine = connect(entries, entries);
		DebuggeeProcess process = new DebuggeeProcess(engine, 0, "1", "PGM", "PGM", null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		Function[] functions = process.getFunctions("main*", true); //$NON-NLS-1$

		// the request ends with the part (0, every part), the flags, a reserved short, the offset
		// of the name and the name ("main*", 2 + 5 bytes)
		ByteBuffer sent = request(0);
		assertEquals(10, sent.getInt(0));
		int name = sent.limit() - 7;
		assertEquals(5, sent.getShort(name));
		assertEquals(name, sent.getInt(name - 4));
		assertEquals((short) 0x8000, sent.getShort(name - 8)); // case sensitive
		assertEquals(0, sent.getInt(name - 12));
		assertEquals(2, functions.length);
		assertEquals(7, functions[0].getId());
		assertEquals("main", functions[0].getName()); //$NON-NLS-1$
		assertEquals("main2", functions[1].getName()); //$NON-NLS-1$
		// a second search gives the same function objects
		assertSame(functions[1], process.getFunctions("main*", true)[1]); //$NON-NLS-1$
	}

	@Test
	public void stopAtAllEntriesAndHeapCheckShareTheAttributeWord() throws Exception
	{
		byte[] done = reply(214, new byte[0]);
		DebugEngine engine = connect(done, done);
		DebuggeeProcess process = new DebuggeeProcess(engine, 0, "1", "PGM", "PGM", null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		engine.add(process);

		engine.setAllEntryBreakpointsEnabled(true);
		process.setHeapCheckEnabled(true);

		ByteBuffer first = request(0);
		assertEquals(214, first.getInt(0));
		assertEquals(0x20000000, first.getInt(first.limit() - 4));
		ByteBuffer second = request(1);
		assertEquals(0x80000000 | 0x20000000, second.getInt(second.limit() - 4));
	}

	@Test
	public void preparedProgramBecomesTheProcessOfTheEngine() throws Exception
	{
		// thread, reason, reserved, offsets of message, process id, name, profile, time, date
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		out.writeInt(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeInt(0);
		out.writeInt(24 + 36);
		out.writeInt(24 + 36 + 4);
		out.writeInt(0);
		for (int i = 0; i < 6; i++)
			out.writeShort(0);
		writeString(out, "42"); //$NON-NLS-1$
		writeString(out, "MYPGM"); //$NON-NLS-1$
		DebugEngine engine = connect(reply(30, body.toByteArray()));

		engine.prepareProgram(new DebuggeePrepareOptions("MYPGM", "-x", 0, null, true, false, false, null, (byte) 2)); //$NON-NLS-1$ //$NON-NLS-2$

		assertEquals(30, request(0).getInt(0));
		assertNotNull(engine.getProcess());
		assertEquals("MYPGM", engine.getProcess().getLabel()); //$NON-NLS-1$
	}

	@Test
	public void functionBreakpointIsAnEntryBreakpointOnTheFunctionsEntry() throws Exception
	{
		DebugEngine engine = new DebugEngine(null);
		com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation request = Function.createBreakpointRequest(7, true,
				new com.ibm.debug.pdt.internal.core.OptionalBreakpointData(), engine);

		assertEquals(2, request.getBkpType()); // entry
		assertEquals(7, request.getEntryID());
		assertEquals(0x8000, request.getBkpAttributes() & 0x8000); // enabled
	}

	@Test
	public void stackColumnsAreAskedOnce() throws Exception
	{
		// one column (id 1, width 10) at offset 32, its name after it
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		out.writeInt(1);
		out.writeInt(32);
		out.writeShort(1);
		out.writeShort(10);
		out.writeInt(40);
		writeString(out, "Name"); //$NON-NLS-1$
		DebugEngine engine = connect(reply(218, body.toByteArray()));

		StackColumnDetails[] columns = engine.getStackDetails();
		assertEquals(1, columns.length);
		assertEquals("Name", columns[0].getColumnName()); //$NON-NLS-1$
		// the second call gives the same columns without asking the engine again
		assertSame(columns, engine.getStackDetails());
		synchronized (fRequests)
		{
			assertEquals(1, fRequests.size());
		}
	}

	@Test
	public void requestWaitingForAReplyEndsWhenTheSessionEnds() throws Exception
	{
		// the engine takes the request and never answers it
		DebugEngine engine = connect();
		Exception[] thrown = new Exception[1];
		Thread sender = new Thread(() -> {
			try
			{
				engine.setAllEntryBreakpointsEnabled(true);
			}
			catch (Exception e)
			{
				thrown[0] = e;
			}
		});
		sender.setDaemon(true);
		sender.start();
		while (sender.getState() != Thread.State.WAITING)
			Thread.sleep(10);

		engine.terminate();

		// the sender gets the cancelled reply instead of waiting on forever (a daemon launch waiting so held the
		// daemon's delegate and no later engine got its session)
		sender.join(5000);
		assertTrue(!sender.isAlive() && thrown[0] instanceof RequestCanceledException);
	}
}
