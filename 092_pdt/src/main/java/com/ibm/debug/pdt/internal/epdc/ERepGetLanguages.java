package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One language the engine supports, as sent in the initialize reply.
 * <p>
 * Wire form (8 bytes): language id (short), 2 reserved bytes, offset of the language name.
 */
public class ERepGetLanguages extends EPDC_Structures
{
	private int _languageID;
	private String _languageName;

	ERepGetLanguages(byte[] replyBuf, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(replyBuf, dis, engineSession);
		_languageID = dis.readUnsignedShort();
		dis.skipBytes(2); // reserved
		int offset = dis.readInt();
		if (offset != 0)
			_languageName = new EStdString(new OffsetDataInputStream(replyBuf, offset), engineSession).toString();
	}

	public int getLanguageID()
	{
		return _languageID;
	}

	public String getLanguageName()
	{
		return _languageName;
	}

	@Override
	int getFixedLen()
	{
		return 8;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Language_ID", _languageID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Language_Name", _languageName); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Language information"; //$NON-NLS-1$
	}
}
