package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Default representation set request: makes a representation the default of a type of a
 * language; values of the type monitored from then on are shown in it.
 * <p>
 * Request format after the header: the language ID (int), the type index (int), the
 * representation (unsigned short, an index into the engine's representation names) and 2 reserved
 * bytes, as in EReqExpressionRepTypeSet.
 * <p>
 * The program names no code for this request; REQUEST_CODE is the free code between the type
 * request (209) and the context qualifier request (211).
 */
public class EReqRepForTypeSet extends EPDC_Request
{
	static final int REQUEST_CODE = 210;
	private static final int FIXED_LENGTH = 12;

	private int _languageID;
	private int _typeIndex;
	private int _rep;

	public EReqRepForTypeSet(int languageID, int typeIndex, int rep, EPDC_EngineSession engineSession)
	{
		super(REQUEST_CODE, engineSession);
		_languageID = languageID;
		_typeIndex = typeIndex;
		_rep = rep;
	}

	EReqRepForTypeSet(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_languageID = dis.readInt();
		_typeIndex = dis.readInt();
		_rep = dis.readUnsignedShort();
		dis.skipBytes(2); // reserved
	}

	public int getLanguageID()
	{
		return _languageID;
	}

	public int getTypeIndex()
	{
		return _typeIndex;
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
		dos.writeInt(_languageID);
		dos.writeInt(_typeIndex);
		dos.writeShort(_rep);
		dos.writeShort(0); // reserved
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Language_ID", _languageID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Type_Index", _typeIndex); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Representation", _rep); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Set default representation of type"; //$NON-NLS-1$
	}
}
