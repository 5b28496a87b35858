package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply 227: the search path the engine uses to find view files. Fixed part after the reply header: the offset of the text (EExtString, 0 when
 * absent).
 */
public class ERepViewSearchPath extends EPDC_Reply
{
	private String _text;

	ERepViewSearchPath(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		int offset = dis.readInt();
		if (offset != 0)
			_text = new EExtString(new OffsetDataInputStream(buff, offset), es).toString();
	}

	public String getSearchPath()
	{
		return _text;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "SearchPath", _text); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "View search path"; //$NON-NLS-1$
	}
}
