/*
 * Stands up two loopback socket pairs, one for the probe and one for the engine, and runs two
 * PortForwarderThreads between their inner ends. Each thread copies one direction and knows the
 * other as its complement. The tests write on the outer ends and read what comes out the other
 * side. They then check that closing the probe's end shuts the engine's end and stops both
 * threads.
 */
package com.ibm.debug.pdt.launch.internal.zpicl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The relay an incoming z/OS debug session runs between the probe socket and the local engine
 * socket, wired as IncomingZPICLLaunchConfigDelegate.launch wires it.
 */
public class IncomingZPICLLaunchConfigDelegateTest
{
	private Socket fProbe;        // the remote probe's end
	private Socket fEngine;       // the local engine's end
	private IncomingZPICLLaunchConfigDelegate.PortForwarderThread fProbeReadThread;
	private IncomingZPICLLaunchConfigDelegate.PortForwarderThread fEngineReadThread;

	@Before
	public void startRelay() throws Exception
	{
		Socket[] probePair = pair();
		Socket[] enginePair = pair();
		fProbe = probePair[0];
		fEngine = enginePair[0];
		Socket probeSocket = probePair[1];
		Socket engineSocket = enginePair[1];

		IncomingZPICLLaunchConfigDelegate delegate = new IncomingZPICLLaunchConfigDelegate();
		// This thread carries the probe-to-engine direction: it reads the probe-side socket and
		// writes the engine-side socket, and the next line is the reverse.
		fProbeReadThread = delegate.new PortForwarderThread("probe", new DataInputStream(probeSocket.getInputStream()), new DataOutputStream(engineSocket.getOutputStream()));
		fEngineReadThread = delegate.new PortForwarderThread("engine", new DataInputStream(engineSocket.getInputStream()), new DataOutputStream(probeSocket.getOutputStream()));
		fProbeReadThread.setComplementThread(fEngineReadThread);
		fEngineReadThread.setComplementThread(fProbeReadThread);
		fProbeReadThread.start();
		fEngineReadThread.start();
	}

	@After
	public void closeEnds() throws Exception
	{
		fProbe.close();
		fEngine.close();
	}

	private static Socket[] pair() throws Exception
	{
		// Port 0 lets the system pick a free port, and closing the server after accept leaves both
		// connected sockets open.
		try (ServerSocket server = new ServerSocket(0))
		{
			Socket client = new Socket("localhost", server.getLocalPort());
			return new Socket[] { client, server.accept() };
		}
	}

	private static byte[] read(Socket socket, int count) throws Exception
	{
		// readFully blocks until count bytes arrive, so the timeout turns a relay that never
		// forwards into a failure after 5 s rather than a hang.
		socket.setSoTimeout(5000);
		byte[] buffer = new byte[count];
		new DataInputStream(socket.getInputStream()).readFully(buffer);
		return buffer;
	}

	@Test
	public void relaysBytesBothWays() throws Exception
	{
		fProbe.getOutputStream().write("request".getBytes());
		assertArrayEquals("request".getBytes(), read(fEngine, 7));

		fEngine.getOutputStream().write("reply".getBytes());
		assertArrayEquals("reply".getBytes(), read(fProbe, 5));
	}

	@Test
	public void probeDisconnectEndsBothDirections() throws Exception
	{
		fProbe.close();

		fEngine.setSoTimeout(5000);
		InputStream fromRelay = fEngine.getInputStream();
		// -1 is end of stream, meaning the relay has closed its engine-side socket after the probe
		// went away.
		assertEquals(-1, fromRelay.read());

		fProbeReadThread.join(5000);
		fEngineReadThread.join(5000);
		assertFalse(fProbeReadThread.isAlive());
		assertFalse(fEngineReadThread.isAlive());
	}
}
