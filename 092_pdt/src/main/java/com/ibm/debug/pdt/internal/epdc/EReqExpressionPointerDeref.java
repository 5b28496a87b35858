package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Expression pointer dereference request (16): asks for what a pointer node of a monitored
 * expression's tree points to; it comes in a monitor change packet as the child of the pointer
 * node.
 * <p>
 * Request format after the header: Expression_ID (int), Node_ID (int).
 */
public class EReqExpressionPointerDeref extends EPDC_Request
{
	private static final int FIXED_LENGTH = 8;

	private int _exprID;
	private int _nodeID;

	public EReqExpressionPointerDeref(int exprID, int nodeID, EPDC_EngineSession engineSession)
	{
		super(16, engineSession);
		_exprID = exprID;
		_nodeID = nodeID;
	}

	EReqExpressionPointerDeref(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_exprID = dis.readInt();
		_nodeID = dis.readInt();
	}

	public int getExprID()
	{
		return _exprID;
	}

	public int getNodeID()
	{
		return _nodeID;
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
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Expression_ID", _exprID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Node_ID", _nodeID); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Dereference a pointer"; //$NON-NLS-1$
	}
}
