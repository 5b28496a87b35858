package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks for the expression string of one node within a monitored expression tree.
 */
public class EReqGetNodeExpression extends EPDC_Request {

	private int _exprID;
	private int _exprNodeID;

	/**
	 * Constructor - Instantiate a EReqGetNodeExpression object from an incoming byte array.
	 * 
	 * @param byteBuffer
	 *            The already read header bytes.
	 * @param dataIn
	 *            The data stream.
	 * @param engineSession
	 *            The engine session.
	 */
	EReqGetNodeExpression(byte[] byteBuffer, DataInputStream dataIn, EPDC_EngineSession engineSession)
			throws IOException
	{
		super(byteBuffer, dataIn, engineSession);

		// Both IDs are always 4-byte ints here, whatever the protocol version.
		_exprID = dataIn.readInt();
		_exprNodeID = dataIn.readInt();
	}


	/**
	 * Construct a EReqGetNodeExpression object.
	 * 
	 * @param id
	 *            Number that is assigned to an expression
	 * @param nodeID
	 *            Position of the current node within the monitor subtree
	 * @param engineSession
	 *            The engine session.
	 */
	public EReqGetNodeExpression(int id,
			int nodeID,
			EPDC_EngineSession engineSession)
	{
		super(232, engineSession);

		_exprID = id;
		_exprNodeID = nodeID;
	}
	
	/**
	 * Output EPDC data to data output stream.
	 * 
	 * @param dataOut
	 *            data output stream
	 */
	void output(DataOutputStream dataOut) throws IOException
	{
		super.output(dataOut);

		dataOut.writeInt(_exprID);
		dataOut.writeInt(_exprNodeID);
	}
	
	public void writeEPDC(DataOutputStream out) throws IOException {
		EPDC_DumpUtils.writeVariable(out, "Monitor_ID", _exprID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(out, "Monitor_ExprTree_NodeID", _exprNodeID); //$NON-NLS-1$
	}

	
	/**
	 * Get size of fixed part of EPDC request in bytes.
	 * 
	 * @return Size of fixed part of EPDC request in bytes
	 */
	int getFixedLen()
	{
		// 4 + 4 covers the two ints written by output.
		return super.getFixedLen() + 4 + 4;
	}
		

	public String getDescription() {
		return "Get a node expression string";
	}
}
