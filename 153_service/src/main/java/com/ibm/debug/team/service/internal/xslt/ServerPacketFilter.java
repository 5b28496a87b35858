package com.ibm.debug.team.service.internal.xslt;

import com.ibm.debug.team.service.internal.xdi.Constants;
import com.ibm.debug.team.service.internal.xdi.DebugPacket;

public class ServerPacketFilter implements IXSLTDebugPacketFilter{

	/*
	 * Debug engine can break at a breakpoint and send an event packet.
	 * Since that packet is not a response to a request sent, we cache the event.
	 */
	private DebugPacket fLastEventPacket;
	
	public DebugPacket filterPacket(DebugPacket packet) {
		// message type 100 is an event
		if (packet.getMessageType() == Constants.MSGTYPE_REQUEST){
			fLastEventPacket = packet;
		}
		
		return packet;
	}
	
	public DebugPacket getLastEventPaket(){
		return fLastEventPacket;
	}

}
