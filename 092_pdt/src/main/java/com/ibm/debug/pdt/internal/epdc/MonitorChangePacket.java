package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MonitorChangePacket extends EPDC_ChangePacket 
{
	MonitorChangePacket(byte [] packet, DataInputStream dis, EPDC_EngineSession engine, EPDC_Reply reply) throws IOException {
		
		super(packet, dis, engine, reply);
	}

	public void writeEPDC(DataOutputStream dos) throws IOException {

		for (EPDC_ChangeItem chgItem : this.fChangeItems) {
			// Both item types built below must be assignable to ECPMonitorExprBase, or this cast
			// throws ClassCastException.
			ECPMonitorExprBase item = (ECPMonitorExprBase)chgItem;
			EPDC_DumpUtils.beginStructure(dos, "Monitor(" + item.getExpressionString() + ")");
			item.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
	}
	
	@Override
	public String getDescription() {
		return "Monitor change packet";
	}

	/**
	 * create change item
	 * 
	 * @param packetBuffer Array of bytes containing change request
	 * @param dis DataInputStream to read from
	 * @return EPDC_ChangeItem corresponding to the requested change packet type
	 */
	@Override
	EPDC_ChangeItem createChangeItem(byte[] packetBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException 
	{
		// The item format depends on the engine session: ECPMonitorExpr2 for the new monitor
		// format, ECPMonitorExpr otherwise.
		if (engineSession.supportsNewMonitorFormat())
		{
			return new ECPMonitorExpr2(packetBuffer, dis, engineSession);
		}
		return new ECPMonitorExpr(packetBuffer, dis, engineSession);
	}
}
