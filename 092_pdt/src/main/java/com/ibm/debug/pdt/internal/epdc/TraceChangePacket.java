/*
 * Trace change packet whose entries are ECPTrace items. Unlike the stack, storage and thread
 * packets, its dump labels come from each item's position in fChangeItems, not from a field of the
 * item.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TraceChangePacket extends EPDC_ChangePacket
{
	TraceChangePacket(byte[] fileImage, DataInputStream dis, EPDC_EngineSession engineSession, EPDC_Reply engineReply) throws IOException
	{
		super(fileImage, dis, engineSession, engineReply);
	}

	@Override
	EPDC_ChangeItem createChangeItem(byte[] fileImage, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{		
		return new ECPTrace(fileImage,dis,engineSession);
	}

	@Override
	public void writeEPDC(DataOutputStream dout) throws IOException
	{
		// The post-increment gives the first item the label Trace[0] and the second Trace[1], and
		// the count restarts at zero on each writeEPDC call.
		int i = 0;
				
		for (EPDC_ChangeItem chgItem : fChangeItems)
		{
			ECPTrace item = (ECPTrace) chgItem;
			
			EPDC_DumpUtils.beginStructure(dout, "Trace[" + i++ + "]");
			item.writeEPDC(dout);
			EPDC_DumpUtils.endStructure(dout);
		}
	}

	@Override
	public String getDescription()
	{
		return "Trace change packet";
	}
}
