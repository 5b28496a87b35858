package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Types request (209): asks for the types of a language and their representations (see ERepTypesNumGet).
 * <p>
 * Request format after the header: Language_ID (int).
 */
public class EReqTypesNumGet extends EPDC_Request
{
	private static final int FIXED_LENGTH = 4;

	private int _languageID;

	public EReqTypesNumGet(int languageID, EPDC_EngineSession engineSession)
	{
		super(209, engineSession);
		_languageID = languageID;
	}

	EReqTypesNumGet(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_languageID = dis.readInt();
	}

	public int getLanguageID()
	{
		return _languageID;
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
		dos.writeInt(_languageID);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Language_ID", _languageID); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Get types"; //$NON-NLS-1$
	}
}
