package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply 232: the full expression of an expression tree node, to monitor it on its own. Fixed part after the reply header: the offset of the text (EExtString, 0 when
 * absent).
 */
public class ERepGetNodeExpression extends EPDC_Reply
{
	private String _text;

	ERepGetNodeExpression(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		int offset = dis.readInt();
		if (offset != 0)
			_text = new EExtString(new OffsetDataInputStream(buff, offset), es).toString();
	}

	public String getExpression()
	{
		return _text;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Expression", _text); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Get node expression"; //$NON-NLS-1$
	}
}
