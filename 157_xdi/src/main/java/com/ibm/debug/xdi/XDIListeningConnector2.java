package com.ibm.debug.xdi;

/**
 * A listening connector that can listen on the first free port of a range.
 */
public interface XDIListeningConnector2 extends XDIListeningConnector
{
    /**
     * Starts listening on the first free port in firstPort..lastPort.
     * @return the port number, or "-1" if no port of the range could be used
     */
    public String startListening(int firstPort, int lastPort);
}
