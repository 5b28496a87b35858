/*
 * Deprecated storage change packet whose entries are ECPStorage items. writeEPDC emits each one
 * inside a begin/end structure labeled "Storage(id)", giving one block per item in list order.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

@Deprecated
public class StorageChangePacket extends EPDC_ChangePacket
{
	StorageChangePacket(byte[] fileImage, DataInputStream dis, EPDC_EngineSession engineSession, EPDC_Reply engineReply) throws IOException
	{
		super(fileImage, dis,engineSession, engineReply);
	}

	@Override
	public void writeEPDC(DataOutputStream dout) throws IOException
	{
		for (EPDC_ChangeItem chgItem : fChangeItems)
		{
			// Each entry must be an ECPStorage, or this cast throws ClassCastException.
			ECPStorage item = (ECPStorage) chgItem;
			EPDC_DumpUtils.beginStructure(dout, "Storage(" + item.getId() + ")");
			item.writeEPDC(dout);
			EPDC_DumpUtils.endStructure(dout);
		}
	}
	
	@Override
	public String getDescription()
	{
		return "(Deprecated) Storage change packet";			
	}

	@Override
	EPDC_ChangeItem createChangeItem(byte[] classImage, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{		
		// Builds one storage item from the image bytes and stream it is given.
		return new ECPStorage(classImage,dis,engineSession);
	}

}
