package com.ibm.debug.pdt.internal.epdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The requests that freeze and thaw a thread, remove a module and dereference a pointer, and the
 * pointer node of an expression tree.
 */
public class ThreadModulePointerRequestTest
{
	private static EPDC_EngineSession session(int epdcVersion)
	{
		EPDC_EngineSession session = new EPDC_EngineSession();
		session.setNegotiatedEPDCVersion(epdcVersion);
		return session;
	}

	private static byte[] packet(EPDC_Request request) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		request.send(out);
		return out.toByteArray();
	}

	private static DataInputStream in(byte[] packet)
	{
		return new DataInputStream(new ByteArrayInputStream(packet));
	}

	/** Each request reaches the engine under its own code with the id it is about, for both header sizes. */
	@Test
	public void requestsCarryTheirIdsUnderTheirCodes() throws Exception
	{
		for (int version : new int[] { 310, 311 })
		{
			EPDC_EngineSession session = session(version);
			byte[] freeze = packet(new EReqThreadFreeze(5, session));
			assertEquals(freeze.length, new DataInputStream(new ByteArrayInputStream(freeze, 4, 4)).readInt());
			EReqThreadFreeze readFreeze = new EReqThreadFreeze(freeze, in(freeze), session);
			assertEquals(36, readFreeze.getRequestCode());
			assertEquals(5, readFreeze.getThreadID());

			byte[] thaw = packet(new EReqThreadThaw(6, session));
			EReqThreadThaw readThaw = new EReqThreadThaw(thaw, in(thaw), session);
			assertEquals(37, readThaw.getRequestCode());
			assertEquals(6, readThaw.getThreadID());

			byte[] remove = packet(new EReqModuleRemove(9, session));
			EReqModuleRemove readRemove = new EReqModuleRemove(remove, in(remove), session);
			assertEquals(38, readRemove.getRequestCode());
			assertEquals(9, readRemove.getModuleID());

			byte[] deref = packet(new EReqExpressionPointerDeref(3, 4, session));
			assertEquals(deref.length, new DataInputStream(new ByteArrayInputStream(deref, 4, 4)).readInt());
			EReqExpressionPointerDeref readDeref = new EReqExpressionPointerDeref(deref, in(deref), session);
			assertEquals(16, readDeref.getRequestCode());
			assertEquals(3, readDeref.getExprID());
			assertEquals(4, readDeref.getNodeID());
		}
	}

	/**
	 * A tree node of one pointer: node id 2, its data at offset 40 (type 4, name "p", no
	 * representations, value "0x1000").
	 */
	public static byte[] pointerTreeNode(int base) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(2); // node id
		out.writeShort(1); // level
		out.writeShort(1); // index in parent + 1
		out.writeShort(0); // children
		out.writeShort(0); // language, type index
		out.writeInt(0);
		out.writeInt(0); // first child
		out.write(new byte[8]);
		out.writeInt(0); // next sibling
		out.writeInt(0);
		out.writeInt(base + 40); // node data
		out.writeByte(EStdGenericNode.POINTER_NODE);
		out.write(new byte[3]);
		out.writeInt(base + 64); // name
		out.writeInt(0); // type name
		out.writeShort(0); // representations
		out.writeShort(0); // current representation
		out.writeInt(0); // representations offset
		out.writeInt(base + 67); // value
		out.writeShort(1);
		out.write("p".getBytes(StandardCharsets.ISO_8859_1)); //$NON-NLS-1$
		byte[] value = "0x1000".getBytes(StandardCharsets.UTF_8); //$NON-NLS-1$
		out.writeInt(value.length);
		out.write(value);
		return bytes.toByteArray();
	}

	/** A thread change item: the thread's id, its flags (0x1000: frozen) and the stopped state. */
	public static ECPThread thread(int id, boolean frozen, EPDC_EngineSession session) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(id);
		out.writeShort(frozen ? 0x1000 : 0);
		out.writeShort(2); // stopped
		out.writeInt(0); // priority
		out.write(new byte[16]); // no system id, name, system state or exception message
		out.writeShort(0); // why stopped
		out.writeShort(0);
		out.writeInt(0); // no views
		out.writeInt(0);
		byte[] item = bytes.toByteArray();
		return new ECPThread(item, in(item), session);
	}

	@Test
	public void pointerNodeDataIsAPointerItem() throws Exception
	{
		byte[] tree = pointerTreeNode(0);
		EStdTreeNode node = new EStdTreeNode(tree, in(tree), session(309));

		assertEquals(EStdGenericNode.POINTER_NODE, node.getTreeNodeData().getNodeType());
		assertTrue(node.getTreeNodeData() instanceof EStdPointerItem);
		assertEquals("p", node.getName()); //$NON-NLS-1$
		assertEquals("0x1000", ((EStdPointerItem) node.getTreeNodeData()).getValue()); //$NON-NLS-1$
	}
}
