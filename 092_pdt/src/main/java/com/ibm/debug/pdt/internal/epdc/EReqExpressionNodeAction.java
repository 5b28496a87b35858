package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Carries a monitor ID, a node ID and an action ID. The request has only a fixed part, 10 bytes
 * beyond the superclass fixed part.
 */
public class EReqExpressionNodeAction extends EPDC_Request {

	private int _monitorID;
	private int _nodeID;
	private int _actionID;

	/**
	 * Constructor - Instantiate a EReqExpressionNodeAction object from an incoming byte array.
	 * 
	 * @param header
	 *            The already read header bytes.
	 * @param dataIn
	 *            The data stream.
	 * @param engineSession
	 *            The engine session.
	 */
	public EReqExpressionNodeAction(byte[] header, DataInputStream dataIn, EPDC_EngineSession engineSession)
			throws IOException
	{
		super(header, dataIn, engineSession);

		// Reads the fields in the same order and widths that output writes them: two 4-byte ints,
		// then a 2-byte short. Reordering either side breaks the round trip.
		_monitorID = dataIn.readInt();
		_nodeID = dataIn.readInt();
		// Read unsigned, so the action ID is always in 0..65535 after parsing.
		_actionID = dataIn.readUnsignedShort();
	}

	/**
	 * Constructor - Instantiate a EReqExpressionNodeAction object.
	 * 
	 * @param monitorID
	 *            ID number that is assigned to an expression
	 * @param nodeID
	 *            The position of the current node within the monitor subtree
	 * @param actionID
	 *            ID number assigned to an action actualized by the debug engine
	 */
	public EReqExpressionNodeAction(int monitorID,
			int nodeID,
			int actionID,
			EPDC_EngineSession engineSession)
	{
		super(74, engineSession);

		_monitorID = monitorID;
		_nodeID = nodeID;
		_actionID = actionID;
	}

	/**
	 * Get size of fixed part of EPDC request in bytes.
	 * 
	 * @return Size of fixed part of EPDC request in bytes
	 */
	int getFixedLen()
	{
		// 4 + 4 + 2 must stay equal to the bytes written after super.output(); for example, a
		// superclass fixed length of 16 gives 26.
		return super.getFixedLen() + 4 + 4 + 2;
	}

	/**
	 * Output to "dataout" the reply record length, request number and fixed part (if any).
	 * 
	 * @param dataOut
	 *            The output stream.
	 */
	void output(DataOutputStream dataOut) throws IOException
	{
		super.output(dataOut);

		dataOut.writeInt(_monitorID);
		dataOut.writeInt(_nodeID);
		// writeShort sends only the low 16 bits of the action ID.
		dataOut.writeShort(_actionID);
	}

	/**
	 * Get the size of the variable part of the EPDC request.
	 * 
	 * @return The size of the variable part of the EPDC request in bytes.
	 */
	int getVarLen()
	{
		// No variable area

		return super.getVarLen();
	}

	public void writeEPDC(DataOutputStream out) throws IOException {
		EPDC_DumpUtils.writeVariable(out, "Monitor ID", _monitorID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(out, "Node ID", _nodeID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(out, "Action ID", _actionID); //$NON-NLS-1$
	}
	
	public String getDescription() {
		return "Run action on expression node";
	}
}
