package com.ibm.debug.pdt.internal.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.DebugPlugin;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The requests the address, load and watch breakpoint wizards of the debug UI have the debug
 * target send: a stand-in engine on a loopback socket records each request and answers it.
 */
public class BreakpointWizardRequestTest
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

	/** An empty reply packet with return code 0 */
	private static byte[] reply(int code) throws IOException
	{
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(packet);
		out.writeInt(code);
		out.writeInt(0); // return code
		out.writeInt(0); // no change packets
		out.writeInt(0); // no message
		out.writeInt(0); // reserved
		out.writeInt(24);
		return packet.toByteArray();
	}

	/** A debug target whose engine talks to a stand-in engine answering with the replies */
	private PDTDebugTarget connect(final byte[]... replies) throws Exception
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
		fEngine.add(new DebuggeeProcess(fEngine, 0, "1", "PGM", "PGM", null, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		PDTDebugTarget target = new PDTDebugTarget();
		target.setDebugEngine(fEngine);
		return target;
	}

	/** The request, positioned at its first field after the header */
	private ByteBuffer request(int index)
	{
		ByteBuffer request;
		synchronized (fRequests)
		{
			request = ByteBuffer.wrap(fRequests.get(index));
		}
		request.position(fEngine.getEngineSession().getNegotiatedEPDCVersion() > 310 ? 12 : 8);
		return request;
	}

	@Test
	public void addressWizardSetsAnAddressOrARange() throws Exception
	{
		PDTDebugTarget target = connect(reply(1), reply(1));

		target.createAddressBreakpoint(true, "1000", false, new OptionalBreakpointData(), null); //$NON-NLS-1$
		target.createAddressBreakpoint(true, "1000;2000", true, new OptionalBreakpointData(), null); //$NON-NLS-1$

		// action 1 (set), type 1 (address); only the range carries the range attribute
		ByteBuffer single = request(0);
		assertEquals(1, single.getInt(0));
		assertEquals(1, single.getShort());
		assertEquals(1, single.getShort());
		assertEquals(0, single.getShort() & 0x0800);
		ByteBuffer range = request(1);
		range.getShort();
		range.getShort();
		assertEquals(0x0800, range.getShort() & 0x0800);
	}

	@Test
	public void watchAndLoadWizardsSetEventBreakpoints() throws Exception
	{
		PDTDebugTarget target = connect(reply(35), reply(35));

		target.createWatchpoint(true, "&x", 8, new OptionalBreakpointData(), null); //$NON-NLS-1$
		target.createModuleLoadBreakpoint(true, "MYDLL", new OptionalBreakpointData(), null, false); //$NON-NLS-1$

		// event breakpoints: action 1 (set), type 6 (watch) and type 5 (module load)
		ByteBuffer watch = request(0);
		assertEquals(35, watch.getInt(0));
		assertEquals(1, watch.getShort());
		assertEquals(6, watch.getShort());
		ByteBuffer load = request(1);
		assertEquals(1, load.getShort());
		assertEquals(5, load.getShort());
	}

	@Test
	public void wizardOfAnEndedProgramGetsAnError()
	{
		PDTDebugTarget target = new PDTDebugTarget();
		try
		{
			target.createDeferredMacroBreakpoint(true, "*", "", "MYMACRO", new OptionalBreakpointData(), null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			fail("a target without a program takes no breakpoint"); //$NON-NLS-1$
		}
		catch (EngineRequestException e)
		{
			assertTrue(e.getMessage() != null);
		}
	}
}
