package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EReqExpressionValueModify extends EPDC_Request {

	private int _exprID;
	private int _exprNodeID;
	private EStdString _newNodeValue;

	/**
	 * Constructor - Instantiate a EReqExpressionValueModify object from an incoming byte array.
	 * 
	 * @param header
	 *            The already read header bytes.
	 * @param dataIn
	 *            The data stream.
	 * @param engineSession
	 *            The engine session.
	 */
	EReqExpressionValueModify(byte[] header, DataInputStream dataIn, EPDC_EngineSession engineSession)
			throws IOException
	{
		super(header, dataIn, engineSession);
		// Below protocol version 310 the expression ID is a 2-byte unsigned field; from 310 on it
		// is a 4-byte int. output and getFixedLen branch on the same test and must change
		// together.
		if (getEPDCVersion() < 310) {
			_exprID = dataIn.readUnsignedShort();
		} else {
			_exprID = dataIn.readInt();
		}
		_exprNodeID = dataIn.readInt();

		// Offset of the new value string within the request. Zero means no value was sent, and
		// _newNodeValue stays null.
		int newNodeValue = dataIn.readInt();

		if (newNodeValue != 0)
			_newNodeValue = new EStdString(new OffsetDataInputStream(header, newNodeValue), engineSession);
	}

	/**
	 * Constructor - Instantiate a EReqExpressionValueModify object.
	 * 
	 */
	public EReqExpressionValueModify(int exprID,
			int exprNodeID,
			String value,
			EPDC_EngineSession engineSession)
	{
		super(7, engineSession);

		_exprID = exprID;
		_exprNodeID = exprNodeID;
		// This constructor always builds a value string, so a locally created request always
		// carries one.
		_newNodeValue = new EStdString(value, engineSession);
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

		if (getEPDCVersion() < 310) {
			dataOut.writeShort(_exprID);	
		} else {
			dataOut.writeInt(_exprID);
		}
		dataOut.writeInt(_exprNodeID);

		// The string is placed right after the fixed part and any superclass variable data. For
		// version 310 or later with a superclass fixed length of 16, it starts at 28 plus that
		// variable length.
		int offset = getFixedLen() + super.getVarLen();
		writeOffsetOrZero(dataOut, offset, _newNodeValue);

		// String bytes are written only when present, matching the zero offset sent for a null
		// value.
		if (_newNodeValue != null)
			_newNodeValue.output(dataOut);
	}


	public void writeEPDC(DataOutputStream out) throws IOException {
		EPDC_DumpUtils.writeVariable(out, "Monitor_Modify_ID", _exprID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(out, "Monitor_ExprTree_NodeID", _exprNodeID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(out, "New_Node_Value", _newNodeValue); //$NON-NLS-1$
	}

	/**
	 * Get size of fixed part of EPDC request in bytes.
	 * 
	 * @return Size of fixed part of EPDC request in bytes
	 */
	int getFixedLen()
	{
		if (getEPDCVersion() < 310) {
			// 2 + 4 + 4 = expression ID, node ID and value offset. The later layout widens the ID,
			// giving 12 instead of 10.
			return super.getFixedLen() + 2 + 4 + 4;
		} else {
			return super.getFixedLen() + 4 + 4 + 4;
		}
	}

	/**
	 * Get the size of the variable part of the EPDC request.
	 * 
	 * @return The size of the variable part of the EPDC request in bytes.
	 */
	int getVarLen()
	{

		return getTotalBytes(_newNodeValue);
	}
	
	public String getDescription() {
		return "Modify an expression";
	}

}
