/*
 * Inspects each packet read from the client. A disconnect request closes the client side of its
 * XSLTDebugConnection and is swallowed by returning null. Breakpoint create and delete requests
 * update the connection's breakpoint manager from the packet's first data element. Every packet
 * other than a disconnect is returned unchanged.
 */
package com.ibm.debug.team.service.internal.xslt;

import com.ibm.debug.team.service.internal.xdi.Constants;
import com.ibm.debug.team.service.internal.xdi.DebugPacket;
import com.ibm.debug.team.service.internal.xdi.PacketLineBreakPoint;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClientPacketFilter implements IXSLTDebugPacketFilter{

	private XSLTDebugConnection fConnection;
	
	public ClientPacketFilter(XSLTDebugConnection connection) {
		fConnection = connection;
	}
	private static final Log logger = LogFactory.getLog(ClientPacketFilter.class);

	public DebugPacket filterPacket(DebugPacket packet) {
		
		// requests 58 and 13 end the client session, 14 adds and 15 removes a breakpoint
		if (packet.getRequestId() == Constants.DISCONNECT || packet.getRequestId() == Constants.DISCONNECT_ALL){
            try {
				// A failure while closing is only logged, so the disconnect packet is still
				// dropped.
				fConnection.closeClientConnection(null);
			} catch (TeamRepositoryException e) {
				if (logger.isWarnEnabled()){
					logger.warn("TeamRepositoryException encountered while closing client connection", e);
				}
			}
            
            return null;
		}
		else if (packet.getRequestId() == Constants.CREATE_LINE_BREAKPOINT){
			// A breakpoint packet with no data is passed through without being tracked.
			if (packet.getData().length > 0){
				fConnection.getBreakpointManager().addBreakpoint(new PacketLineBreakPoint(packet.getData()[0]));
			}
		}
		else if (packet.getRequestId() == Constants.DELETE_BREAKPOINT){
			if (packet.getData().length > 0){
				fConnection.getBreakpointManager().removeBreakpoint(new PacketLineBreakPoint(packet.getData()[0]));
			}
		}
		return packet;
	}

}
