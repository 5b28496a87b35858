package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The groups of macros the engine offers for macro breakpoints, as sent in the initialize reply.
 * <p>
 * Wire form: the number of groups (int), then for each group the offset of its name (string),
 * back to back.
 */
public class ERepGetMacroGroups extends EPDC_Structures
{
	private static final String[] EMPTYGROUPS = new String[0];

	private String[] _groupNames = EMPTYGROUPS;

	ERepGetMacroGroups(byte[] replyBuf, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(replyBuf, dis, engineSession);
		int numGroups = dis.readInt();
		if (numGroups < 0 || numGroups > replyBuf.length / 4)
			throw new IOException("Invalid number of macro groups: " + numGroups); //$NON-NLS-1$
		_groupNames = new String[numGroups];
		for (int i = 0; i < numGroups; i++)
		{
			int offset = dis.readInt();
			if (offset != 0)
				_groupNames[i] = new EStdString(new OffsetDataInputStream(replyBuf, offset), engineSession).toString();
		}
	}

	public String[] getGroupNames()
	{
		return _groupNames;
	}

	public int getNumGroups()
	{
		return _groupNames.length;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		for (int i = 0; i < _groupNames.length; i++)
			EPDC_DumpUtils.writeVariable(dos, "Group[" + i + "]", _groupNames[i]); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getDescription()
	{
		return "Macro groups"; //$NON-NLS-1$
	}
}
