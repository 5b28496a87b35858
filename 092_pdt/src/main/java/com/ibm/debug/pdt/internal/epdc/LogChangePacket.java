package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LogChangePacket extends EPDC_ChangePacket {
	
	LogChangePacket(byte [] packet, DataInputStream dis, EPDC_EngineSession engine, EPDC_Reply reply) throws IOException {
		
		super(packet, dis, engine, reply);
	}

	public void writeEPDC(DataOutputStream dos) throws IOException {
		
		int entry;
		ECPLog chgItem;
		for (entry=0; entry < this.fChangeItems.size(); entry++) {
			// Each item must be an ECPLog, the type createChangeItem builds; any other type throws
			// ClassCastException.
			chgItem = (ECPLog)this.fChangeItems.get(entry);

			// Entries are numbered from 0, and each header carries that log's line count.
			EPDC_DumpUtils.beginStructure(dos, "Log(" + entry + ") #lines: " + chgItem.getNumLogLines());
			chgItem.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}
	
	@Override
	public String getDescription() {
		return "Log change packet";
	}

	/**
	 * create change item
	 * 
	 * @param packetBuffer Array of bytes containing change request
	 * @param dis DataInputStream to read from
	 * @return EPDC_ChangeItem corresponding to the requested change packet type
	 */
	@Override
	EPDC_ChangeItem createChangeItem(byte[] packetBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException {
		return new ECPLog(packetBuffer, dis, engineSession);
	}

}
