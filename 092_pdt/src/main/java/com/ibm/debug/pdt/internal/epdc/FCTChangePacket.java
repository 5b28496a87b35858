package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FCTChangePacket extends EPDC_ChangePacket {
	
	FCTChangePacket(byte [] packet, DataInputStream dis, EPDC_EngineSession engine, EPDC_Reply reply) throws IOException {
		
		super(packet, dis, engine, reply);
		
		// Get the function customization table and update the function table attached to the session object. 
		ECPFCT[] fctChanges = reply.getFCTChanges();

		// The session table is replaced only when exactly one FCT change came back. Zero or
		// several leave the session table as it was.
		if(fctChanges.length == 1) {
			EFunctCustTable FCTChangeItem = fctChanges[0].getFunctionCustomizationTable();
			engine.setFCTable(FCTChangeItem);
		}
	}

	public void writeEPDC(DataOutputStream dos) throws IOException {
		
		EPDC_DumpUtils.writeVariable(dos, "# of FCT", this.getTotalChgItems());
		// Dumps only the first change item, so at least one item must be present.
		this.fChangeItems.get(0).writeEPDC(dos);
	}
	
	@Override
	public String getDescription() {
		return "FCT change packet";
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
		// Every change item in this packet is parsed as an ECPFCT.
		return new ECPFCT(packetBuffer, dis, engineSession);
	}
}
