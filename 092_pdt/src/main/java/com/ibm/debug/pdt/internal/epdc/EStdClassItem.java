package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The data of a class (structure) expression node: the number of its members.
 * <p>
 * Wire form after the common part (see EStdGenericNode): the number of members (int).
 */
public class EStdClassItem extends EStdGenericNode
{
	private int _itemCount;

	EStdClassItem(byte[] buffer, DataInputStream dis, EPDC_EngineSession session) throws IOException
	{
		super(buffer, dis, session, CLASS_NODE);
		_itemCount = dis.readInt();
	}

	public int getItemCount()
	{
		return _itemCount;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "ItemCount", _itemCount); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Class item"; //$NON-NLS-1$
	}
}
