package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stands in for change packets of an unrecognized type. Its dump output is empty.
 */
public class InvalidChangePacket extends EPDC_ChangePacket {

	protected InvalidChangePacket(byte [] packet, DataInputStream dis, EPDC_EngineSession engine, EPDC_Reply reply) throws IOException {
		super(packet, dis, engine, reply);
	}

	public void writeEPDC(DataOutputStream dos) throws IOException {
	}
	
	public String getDescription() {
		return "Unrecognized change packet";
	}

	/**
	 * create change item
	 * 
	 * @param packetBuffer Array of bytes containing change request
	 * @param dis DataInputStream to read from
	 * @return null
	 */
	@Override
	EPDC_ChangeItem createChangeItem(byte[] packetBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException {
		// No item type exists for an unrecognized packet, so no item is built and null is
		// returned.
		return null;
	}
}
