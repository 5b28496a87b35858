package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks the engine for a list of the given type, limited to at most maxItems entries.
 */
public class EReqGetList extends EPDC_Request {
	private int _listType;

	private int _maxItems;

	/**
	 * 6 = 2-byte list type + 4-byte max item count, matching output.
	 */
	private static final int FIXED_LENGTH = 6;

	/**
	 * Construct a EReqGetList object.
	 * 
	 * @param listType	List type
	 * @param maxItems	The maximum number of retrieved list items (context variables, global variables or function calls)
	 * @param engineSession The engine session
	 */
	public EReqGetList(int listType, int maxItems, EPDC_EngineSession engineSession)
	{
		super(233, engineSession);

		_listType = listType;
		_maxItems = maxItems;
	}

	/**
	 * Construct a EReqGetList object from an incoming byte array.
	 * 
	 * @param header The already read header bytes
	 * @param dataIn The data stream
	 * @param engineSession The engine session
	 */
	EReqGetList(byte[] header, DataInputStream dataIn, EPDC_EngineSession engineSession) throws IOException
	{
		super(header, dataIn, engineSession);

		// Read unsigned, so the list type is 0..65535. output writes only its low 16 bits.
		_listType = dataIn.readUnsignedShort();

		_maxItems = dataIn.readInt();
	}

	/**
	 * Output EPDC data.
	 * 
	 * @param dataOut the output stream
	 */
	void output(DataOutputStream dataOut) throws IOException
	{
		super.output(dataOut);

		dataOut.writeShort(_listType);

		dataOut.writeInt(_maxItems);
	}

	public void writeEPDC(DataOutputStream out) throws IOException {
		EPDC_DumpUtils.writeVariable(out, "listType", _listType); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(out, "maxItems", _maxItems); //$NON-NLS-1$
	}

	/**
	 * Get the length of the fixed part of EPDC data.
	 * 
	 * @return The length of the fixed part of EPDC data
	 */
	int getFixedLen()
	{
		return super.getFixedLen() + FIXED_LENGTH;
	}

	/**
	 * Get the length of the variable part of EPDC data.
	 * 
	 * @return The length of the variable part of EPDC data
	 */
	int getVarLen()
	{
		// This request adds no variable data of its own.
		return super.getVarLen();
	}

	/**
	 * Get the type of list requested.
	 * 
	 * @return The type of list requested
	 */
	public int getListType()
	{
		return _listType;
	}


	
	public String getDescription() {
		return "Get list"; //$NON-NLS-1$
	}
}
