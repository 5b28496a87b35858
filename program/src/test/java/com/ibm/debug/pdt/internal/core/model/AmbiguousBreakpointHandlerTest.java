package com.ibm.debug.pdt.internal.core.model;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.DebugPlugin;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An ambiguous breakpoint is set once for each entry of its context: a stand-in engine on a
 * loopback socket records the code of each request and answers it with the next reply.
 */
public class AmbiguousBreakpointHandlerTest
{
	private ServerSocket fServer;
	private Socket fClient;
	private Thread fEngineThread;
	private final List<Integer> fRequestCodes = new ArrayList<Integer>();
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

	/** A reply packet with the given return code and the given ints as its body */
	private static byte[] reply(int code, int returnCode, int... body) throws IOException
	{
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(packet);
		out.writeInt(code);
		out.writeInt(returnCode);
		out.writeInt(0); // no change packets
		out.writeInt(0); // no message
		out.writeInt(0); // reserved
		out.writeInt(24 + 4 * body.length);
		for (int value : body)
			out.writeInt(value);
		return packet.toByteArray();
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
						in.readFully(new byte[in.readInt() - 8]);
						synchronized (fRequestCodes)
						{
							fRequestCodes.add(Integer.valueOf(code));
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

	@Test
	public void breakpointIsSetInEachEntryOfTheContext() throws Exception
	{
		// the breakpoint is ambiguous (error), the context has entries 4 and 5, both breakpoints are set
		DebugEngine engine = connect(reply(1, 8), reply(211, 0, 2, 4, 5), reply(1, 0), reply(1, 0));
		EReqBreakpointLocation request = Function.createBreakpointRequest(7, true, new OptionalBreakpointData(), engine);
		EngineRequestErrorException ambiguous = null;
		try
		{
			engine.processRequest(request);
		}
		catch (EngineRequestErrorException e)
		{
			ambiguous = e;
		}

		new AmbiguousBreakpointHandler().errorOccurred(new ErrorOccurredEvent(engine, ambiguous.getReply()));

		synchronized (fRequestCodes)
		{
			assertEquals("[1, 211, 1, 1]", fRequestCodes.toString()); //$NON-NLS-1$
		}
	}
}
