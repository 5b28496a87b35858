package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The data of one node of an expression tree (see EStdTreeNode): a scalar, an array, a class
 * (structure) or a pointer. The node type (byte), 3 reserved bytes and the offsets of the node's name and type
 * name come first; the subclass reads the rest.
 */
public abstract class EStdGenericNode extends EPDC_Structures
{
	public static final byte SCALAR_NODE = 1;
	public static final byte ARRAY_NODE = 2;
	public static final byte CLASS_NODE = 3;
	public static final byte POINTER_NODE = 4;

	private byte _nodeType;
	private String _name;
	private String _type;

	/**
	 * Reads the common part after the node type: the offsets of the node's name and of its type
	 * name (strings, 0 when absent).
	 */
	EStdGenericNode(byte[] buffer, DataInputStream dis, EPDC_EngineSession session, byte nodeType) throws IOException
	{
		super(buffer, dis, session);
		_nodeType = nodeType;
		int offset = dis.readInt();
		if (offset != 0)
			_name = new EStdString(new OffsetDataInputStream(buffer, offset), session).toString();
		offset = dis.readInt();
		if (offset != 0)
			_type = new EStdString(new OffsetDataInputStream(buffer, offset), session).toString();
	}

	/**
	 * @return the name of the variable or member the node stands for
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * @return the name of the node's type
	 */
	public String getType()
	{
		return _type;
	}

	/**
	 * Reads the node data at the current position of the stream and builds the class of its type.
	 * Returns null for a type this side does not know.
	 */
	static EStdGenericNode decodeEStdGenericNodeStream(byte[] buffer, DataInputStream dis, EPDC_EngineSession session) throws IOException
	{
		byte nodeType = dis.readByte();
		dis.skipBytes(3); // reserved
		switch (nodeType)
		{
			case SCALAR_NODE:
				return new EStdScalarItem(buffer, dis, session);
			case ARRAY_NODE:
				return new EStdArrayItem(buffer, dis, session);
			case CLASS_NODE:
				return new EStdClassItem(buffer, dis, session);
			case POINTER_NODE:
				return new EStdPointerItem(buffer, dis, session);
			default:
				return null;
		}
	}

	public byte getNodeType()
	{
		return _nodeType;
	}

	/**
	 * Reads a list of representations: unsigned shorts back to back at the given offset.
	 */
	static int[] readReps(byte[] buffer, int offset, int numReps) throws IOException
	{
		if (offset == 0 || numReps == 0)
			return EMPTYINTARRAY;
		DataInputStream repsStream = new OffsetDataInputStream(buffer, offset);
		int[] reps = new int[numReps];
		for (int i = 0; i < numReps; i++)
			reps[i] = repsStream.readUnsignedShort();
		return reps;
	}

	static void writeReps(DataOutputStream dos, int[] reps, int currentRep) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "CurrentRep", currentRep); //$NON-NLS-1$
		StringBuilder list = new StringBuilder();
		for (int rep : reps)
			list.append(list.length() > 0 ? "," : "").append(rep); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "AvailableReps", list.toString()); //$NON-NLS-1$
	}
}
