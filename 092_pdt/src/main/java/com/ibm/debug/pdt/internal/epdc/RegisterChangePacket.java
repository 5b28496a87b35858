package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RegisterChangePacket extends EPDC_ChangePacket {
	
	RegisterChangePacket(byte [] packet, DataInputStream dis, EPDC_EngineSession engine, EPDC_Reply reply) throws IOException {
		
		super(packet, dis, engine, reply);
	}

	public void writeEPDC(DataOutputStream dos) throws IOException {
		
		for (EPDC_ChangeItem chgItem : this.fChangeItems) {
			// Each item must be an ECPRegister, as createChangeItem builds; any other type throws
			// ClassCastException.
			ECPRegister item = (ECPRegister)chgItem;
			// Each structure is labeled with the register name.
			EPDC_DumpUtils.beginStructure(dos, "Register(" + item.getName() + ")");
			item.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}
	
	@Override
	public String getDescription() {
		return "Register change packet";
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
		return new ECPRegister(packetBuffer, dis, engineSession);
	}

}
