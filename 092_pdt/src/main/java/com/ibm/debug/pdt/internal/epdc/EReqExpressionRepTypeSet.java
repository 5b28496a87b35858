package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Representation set request (9): shows a node of a monitored expression's tree in another
 * representation (hexadecimal, decimal, ...); the new value comes in a monitor change packet.
 * <p>
 * Request format after the header: the expression id (int), the node id (int), the
 * representation (unsigned short, an index into the engine's representation names) and 2 reserved
 * bytes.
 */
public class EReqExpressionRepTypeSet extends EPDC_Request
{
	private static final int FIXED_LENGTH = 12;

	private int _exprID;
	private int _nodeID;
	private int _rep;

	public EReqExpressionRepTypeSet(int exprID, int nodeID, int rep, EPDC_EngineSession engineSession)
	{
		super(9, engineSession);
		_exprID = exprID;
		_nodeID = nodeID;
		_rep = rep;
	}

	EReqExpressionRepTypeSet(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_exprID = dis.readInt();
		_nodeID = dis.readInt();
		_rep = dis.readUnsignedShort();
		dis.skipBytes(2); // reserved
	}

	public int getExprID()
	{
		return _exprID;
	}

	public int getNodeID()
	{
		return _nodeID;
	}

	public int getRep()
	{
		return _rep;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeInt(_exprID);
		dos.writeInt(_nodeID);
		dos.writeShort(_rep);
		dos.writeShort(0); // reserved
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Expression_ID", _exprID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Node_ID", _nodeID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Representation", _rep); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Set representation"; //$NON-NLS-1$
	}
}
