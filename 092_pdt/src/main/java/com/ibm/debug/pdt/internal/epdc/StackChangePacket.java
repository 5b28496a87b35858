/*
 * Stack change packet whose entries are ECPStack items. writeEPDC dumps each item as a structure
 * labeled with its thread ID, with a begin marker before the item's own output and an end marker
 * after it.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StackChangePacket extends EPDC_ChangePacket
{
	StackChangePacket(byte[] fileImage, DataInputStream dis, EPDC_EngineSession engineSession, EPDC_Reply engineReply) throws IOException
	{
		super(fileImage, dis, engineSession, engineReply);
	}

	@Override
	public void writeEPDC(DataOutputStream dout) throws IOException
	{
		for (EPDC_ChangeItem chgItem : fChangeItems)
		{
			// The cast requires every entry in fChangeItems to be an ECPStack; an entry of any
			// other type throws ClassCastException here.
			ECPStack item = (ECPStack) chgItem;
			EPDC_DumpUtils.beginStructure(dout, "Stack(TID: " + item.getThreadID() + ")");
			item.writeEPDC(dout);
			EPDC_DumpUtils.endStructure(dout);
		}
	}

	@Override
	public String getDescription()
	{
		return "Stack change packet";
	}

	@Override
	EPDC_ChangeItem createChangeItem(byte[] classImage, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		return new ECPStack(classImage, dis, engineSession);
	}
}
