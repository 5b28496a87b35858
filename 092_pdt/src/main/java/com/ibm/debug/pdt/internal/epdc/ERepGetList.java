package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to a get list request (233): a list of texts (see EReqGetList).
 * <p>
 * Fixed part after the reply header: the number of texts (int) and the offset of the texts
 * (EStdString, back to back).
 */
public class ERepGetList extends EPDC_Reply
{
	private static final String[] EMPTYLIST = new String[0];

	private String[] _list = EMPTYLIST;

	ERepGetList(byte[] buff, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buff, dis, es);
		int number = dis.readInt();
		int offset = dis.readInt();
		if (number > 0 && offset != 0)
		{
			if (number > buff.length / 2)
				throw new IOException("Invalid number of list items: " + number); //$NON-NLS-1$
			DataInputStream listStream = new OffsetDataInputStream(buff, offset);
			_list = new String[number];
			for (int i = 0; i < number; i++)
				_list[i] = new EStdString(listStream, es).toString();
		}
	}

	public String[] getList()
	{
		return _list;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		for (int i = 0; i < _list.length; i++)
			EPDC_DumpUtils.writeVariable(dos, "[" + i + "]", _list[i]); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getDescription()
	{
		return "Get list"; //$NON-NLS-1$
	}
}
