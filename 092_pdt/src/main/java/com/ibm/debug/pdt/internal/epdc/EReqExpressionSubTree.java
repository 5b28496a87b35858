package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Expression subtree request (11): asks for the children startChild to endChild (1-based) of a node of a monitored expression's tree; they come in a monitor change packet.
 * <p>
 * Request format after the header: Expression_ID (int), Node_ID (int), Start_Child (int), End_Child (int).
 */
public class EReqExpressionSubTree extends EPDC_Request
{
	private static final int FIXED_LENGTH = 16;

	private int _exprID;
	private int _nodeID;
	private int _startChild;
	private int _endChild;

	public EReqExpressionSubTree(int exprID, int nodeID, int startChild, int endChild, EPDC_EngineSession engineSession)
	{
		super(11, engineSession);
		_exprID = exprID;
		_nodeID = nodeID;
		_startChild = startChild;
		_endChild = endChild;
	}

	EReqExpressionSubTree(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_exprID = dis.readInt();
		_nodeID = dis.readInt();
		_startChild = dis.readInt();
		_endChild = dis.readInt();
	}

	public int getExprID()
	{
		return _exprID;
	}

	public int getNodeID()
	{
		return _nodeID;
	}

	public int getStartChild()
	{
		return _startChild;
	}

	public int getEndChild()
	{
		return _endChild;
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
		dos.writeInt(_startChild);
		dos.writeInt(_endChild);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Expression_ID", _exprID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Node_ID", _nodeID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Start_Child", _startChild); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "End_Child", _endChild); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Get expression subtree"; //$NON-NLS-1$
	}
}
