package com.ibm.debug.pdt.internal.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.internal.epdc.ECPMonitorExpr;
import com.ibm.debug.pdt.internal.epdc.ThreadModulePointerRequestTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

import org.eclipse.debug.core.DebugPlugin;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A monitored variable that is a pointer (engines below EPDC version 310): its node is a pointer
 * node, and dereferencing it asks the engine for what it points to.
 */
public class PointerDereferenceTest
{
	private ServerSocket fServer;
	private Socket fClient;
	private DebugEngine fEngine;
	private volatile byte[] fRequest;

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
	}

	/** A stand-in engine that records one request and answers it with an empty reply of its code. */
	private DebugEngine connect() throws Exception
	{
		fServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread engine = new Thread("stand-in engine") //$NON-NLS-1$
		{
			@Override
			public void run()
			{
				try (Socket socket = fServer.accept())
				{
					DataInputStream in = new DataInputStream(socket.getInputStream());
					int code = in.readInt();
					int length = in.readInt();
					byte[] request = new byte[length];
					ByteBuffer.wrap(request).putInt(code).putInt(length);
					in.readFully(request, 8, length - 8);
					fRequest = request;
					DataOutputStream out = new DataOutputStream(socket.getOutputStream());
					out.writeInt(code);
					out.writeInt(0);
					out.writeInt(0);
					out.writeInt(0);
					out.writeInt(0);
					out.writeInt(24);
					out.flush();
					while (in.read() >= 0)
					{
						// wait for the debugger to close the connection
					}
				}
				catch (Exception e)
				{
					// connection closed
				}
			}
		};
		engine.setDaemon(true);
		engine.start();
		fClient = new Socket(InetAddress.getLoopbackAddress(), fServer.getLocalPort());
		fEngine = new DebugEngine(null);
		fEngine.connect(fClient);
		return fEngine;
	}

	/** A monitor change item (id 7, enabled) whose tree is one pointer node. */
	private static ECPMonitorExpr pointerMonitor(DebugEngine engine) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(7); // monitor id
		out.writeInt(46); // tree
		out.writeInt(0); // context
		out.writeInt(0); // statement
		out.writeInt(0); // expression string
		out.writeInt(1); // thread
		out.writeShort(0); // parent monitor
		out.writeShort(0x1000); // enabled
		out.writeShort(0); // stack
		out.writeShort(0); // type
		out.writeInt(0); // function
		out.writeInt(0); // module
		out.writeInt(0); // part
		out.writeInt(0); // view file
		out.write(ThreadModulePointerRequestTest.pointerTreeNode(46));
		byte[] item = bytes.toByteArray();
		return new ECPMonitorExpr(item, new DataInputStream(new ByteArrayInputStream(item)), engine.getEngineSession());
	}

	@Test
	public void dereferencingAPointerAsksTheEngineForItsTarget() throws Exception
	{
		DebugEngine engine = connect();
		DebuggeeProcess process = new DebuggeeProcess(engine, 0, "1", "PGM", "PGM", null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Expression expression = new Expression(process, pointerMonitor(engine), engine);

		assertTrue(expression.getRootNode() instanceof PointerExprNode);
		PointerExprNode pointer = (PointerExprNode) expression.getRootNode();
		assertEquals("0x1000", pointer.getRawValueString()); //$NON-NLS-1$
		assertEquals(0, pointer.getNumChildren()); // nothing until it is dereferenced
		assertTrue(pointer.getExpression().isEnabled());

		pointer.dereference();

		// the request ends with the expression and the node of the pointer
		ByteBuffer sent = ByteBuffer.wrap(fRequest);
		assertEquals(16, sent.getInt(0));
		assertEquals(7, sent.getInt(sent.limit() - 8));
		assertEquals(2, sent.getInt(sent.limit() - 4));
	}
}
