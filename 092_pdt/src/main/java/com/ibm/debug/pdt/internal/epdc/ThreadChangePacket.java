/*
 * Thread change packet whose entries are ECPThread items. writeEPDC labels each block with the
 * thread ID and a readable debug state, taken as the IEPDCConstants name matching StdThd.* for
 * that state value, so a label reads "Thread [3] " followed by that name.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ThreadChangePacket extends EPDC_ChangePacket
{
	ThreadChangePacket(byte[] fileImage, DataInputStream dis, EPDC_EngineSession engineSession, EPDC_Reply engineReply) throws IOException
	{
		super(fileImage, dis,engineSession, engineReply);
	}

	@Override
	public void writeEPDC(DataOutputStream dout) throws IOException
	{
		for (EPDC_ChangeItem chgItem: fChangeItems)
		{
			// An entry that is not an ECPThread makes this cast throw ClassCastException.
			ECPThread item = (ECPThread) chgItem;
			EPDC_DumpUtils.beginStructure(dout, "Thread [" + item.getId() + "] " + EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "StdThd.*", item.getDebugState()));
			item.writeEPDC(dout);
			EPDC_DumpUtils.endStructure(dout);
		}
	}
	
	@Override
	public String getDescription()
	{
		return "Thread change packet";			
	}

	@Override
	EPDC_ChangeItem createChangeItem(byte[] classImage, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{		
		return new ECPThread(classImage,dis,engineSession);
	}

}
