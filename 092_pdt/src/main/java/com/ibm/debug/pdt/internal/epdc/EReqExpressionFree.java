/*
 * Builds and parses the expression free request, code 6, whose body is one int expression id:
 * output writes the header and then the id, the parsing constructor reads them back in that order,
 * and getFixedLen adds the id's 4 bytes to the header length.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Expression free request (6): the engine stops monitoring the expression and frees it.
 * <p>
 * Request format after the header: Expression_ID (int).
 */
public class EReqExpressionFree extends EPDC_Request
{
	private static final int FIXED_LENGTH = 4;

	private int _exprID;

	public EReqExpressionFree(int exprID, EPDC_EngineSession engineSession)
	{
		super(6, engineSession);
		_exprID = exprID;
	}

	EReqExpressionFree(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		// The superclass constructor has already read the header, so the stream is positioned at
		// the id.
		_exprID = dis.readInt();
	}

	public int getExprID()
	{
		return _exprID;
	}

	@Override
	int getFixedLen()
	{
		// The request has no strings or other variable data, so getVarLen is left to the
		// superclass.
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeInt(_exprID);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Expression_ID", _exprID); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Free an expression"; //$NON-NLS-1$
	}
}
