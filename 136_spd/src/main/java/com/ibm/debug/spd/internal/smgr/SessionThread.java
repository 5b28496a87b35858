/*
 * Base thread for the session manager's connection handlers: it holds the socket, its buffered
 * streams and the first message header, and gives subclasses the wire writers and client,
 * connection and routine lookups. Each writer sends a fixed header built from four integers, then
 * any body, then flushes, so one reply never stays half in the buffer. Lookups go through the
 * shared session manager.
 */
package com.ibm.debug.spd.internal.smgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class SessionThread extends Thread
{
    protected SessionManager mSessionMgr;

    protected Socket mSocket;
    protected BufferedInputStream inStream;
    protected BufferedOutputStream outStream;
    protected PSMDMgrMessageHeader messageHeader;

    protected SessionThread(SessionManager sessionmgr, Socket sckt, BufferedInputStream istream, BufferedOutputStream ostream, PSMDMgrMessageHeader msgheader)
    {
        mSessionMgr = sessionmgr;

        mSocket = sckt;
        inStream = istream;
        outStream = ostream;
        messageHeader = msgheader;
    }

    /*
     * sendReply(): header followed by the xml reply
     */
    protected void sendReply(byte[] buffer) throws IOException
    {
        // The header carries the body length as its first field and 0 for the other three, so the
        // return code is 0.
        PSMDMgrMessageHeader header = new PSMDMgrMessageHeader(buffer.length,0,0,0);
        outStream.write(header.getData());
        outStream.write(buffer);
        outStream.flush();
    }
   
    protected void sendReply(int rc) throws IOException
    {
        // A code-only reply: all three sizes are 0 and rc goes in the last field, so the peer
        // reads the header alone.
        PSMDMgrMessageHeader header = new PSMDMgrMessageHeader(0,0,0,rc);
        outStream.write(header.getData());
        outStream.flush();
    }
   
    protected void sendMessage(PSMDMgrMessage xmlmsg,boolean more)throws IOException
    {
        int i = more?1:0; 
        // genReply must run first, because the header and the writes below read the reply size and
        // bytes it builds.
        xmlmsg.genReply(more);
        PSMDMgrMessageHeader header;
        header = new PSMDMgrMessageHeader(xmlmsg.getReplySize(),xmlmsg.getXmlDataSize(),xmlmsg.getBinDataSize(),i);
        outStream.write(header.getData());
        outStream.write(xmlmsg.getReply());
        outStream.write(xmlmsg.getXmlData());
        outStream.write(xmlmsg.getBinData());
        outStream.flush();
    }
   
    protected void sendMessageToServer(PSMDMgrMessage xmlmsg,int exemode)throws IOException
    {
        xmlmsg.genReply(true);
        PSMDMgrMessageHeader header;
        // The reply size is sent as 0 and the reply bytes are not written; only the xml and binary
        // data follow, with exemode in the last field.
        header = new PSMDMgrMessageHeader(0,xmlmsg.getXmlDataSize(),xmlmsg.getBinDataSize(),exemode);
        outStream.write(header.getData());
        outStream.write(xmlmsg.getXmlData());
        outStream.write(xmlmsg.getBinData());
        outStream.flush();
    }   
    
    protected void sendMessageToServer(PSMDMgrMessage xmlmsg,boolean more)throws IOException
    {
        int i = more?1:0; 
        xmlmsg.genReply(more);
        PSMDMgrMessageHeader header;
        // Same layout as the exemode overload, but the last field is 1 or 0 from the more flag.
        header = new PSMDMgrMessageHeader(0,xmlmsg.getXmlDataSize(),xmlmsg.getBinDataSize(),i);
        outStream.write(header.getData());
        outStream.write(xmlmsg.getXmlData());
        outStream.write(xmlmsg.getBinData());
        outStream.flush();
    }
    
    protected SessionClient getClient(String clientid)
    {
        return mSessionMgr.getClient(clientid);
    }

    protected SessionConnection getConnection(String clientid, String connid)
    {
        // Get the client, if exist, then get the connection
        SessionClient cli = mSessionMgr.getClient(clientid);
        // Returns null when the client id is unknown.
        if (cli != null)
        {
            return cli.getConnection(connid);
        }

        return null;
    }

    protected SessionRoutine getRoutine(String clientid, String connid, String routineid)
    {
        SessionClient cli = mSessionMgr.getClient(clientid);
        if (cli != null)
        {
            return cli.getRoutine(connid, routineid);
        }

        return null;
    }

	// keeps writing to the socket until the write fails because the socket was closed
	protected void waitForSocketToBeClosed(int cliExeMode) {
		try {
			// cliExeMode is a parameter and never changes here, so unless it is 1032 the loop ends
			// only when a write throws IOException. It writes one byte (2) every 5 seconds.
			while	(cliExeMode != 1032){
				OutputStream out = mSocket.getOutputStream();
				out.write(2);
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ie) {}
			}
		} catch (IOException ie) {
		}
	}


}
