package com.ibm.debug.xdi.common.util;

import com.ibm.debug.team.service.internal.xdi.DebugPacket;

/**
 * Receives what a SocketListener reads from, and what a SocketWriter fails
 * to write to, an XDI connection.
 */
public interface SocketManager
{
    /**
     * A request packet (message type 100) arrived.
     */
    public void requestReceived(DebugPacket packet);

    /**
     * A reply packet (message type 101 or -102) arrived.
     */
    public void replyReceived(DebugPacket packet);

    /**
     * Reading stopped with this exception; an EOFException means the other end closed the
     * connection.
     */
    public void listenExceptionReceived(Exception e);

    /**
     * Writing failed with this exception.
     */
    public void writeExceptionReceived(Exception e);

    /**
     * The listener thread has ended.
     */
    public void threadRunHasEnded();
}
