package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One group of registers the engine offers (general, floating point, ...), as sent in the
 * register details reply.
 * <p>
 * Wire form (8 bytes): group id (int), offset of the group name.
 */
public class ERepGetRegistersGroups extends EPDC_Structures
{
	private int _groupID;
	private String _groupName;

	ERepGetRegistersGroups(byte[] buffer, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buffer, dis, es);
		_groupID = dis.readInt();
		int offset = dis.readInt();
		if (offset != 0)
			_groupName = new EStdString(new OffsetDataInputStream(buffer, offset), es).toString();
	}

	public int getGroupID()
	{
		return _groupID;
	}

	public String getGroupName()
	{
		return _groupName;
	}

	@Override
	int getFixedLen()
	{
		return 8;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Group_ID", _groupID); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Group_Name", _groupName); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Register group"; //$NON-NLS-1$
	}
}
