/*
 * Lets a caller inspect, replace or drop a debug packet before it is forwarded.
 */
package com.ibm.debug.team.service.internal.xslt;

import com.ibm.debug.team.service.internal.xdi.DebugPacket;

public interface IXSLTDebugPacketFilter {
	public DebugPacket filterPacket(DebugPacket packet);
}
