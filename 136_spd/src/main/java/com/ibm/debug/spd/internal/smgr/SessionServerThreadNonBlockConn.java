package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class SessionServerThreadNonBlockConn extends SessionThread
{
    public static final int DEFAULT_SLEEP_TIME = 120000;
    
    private short request = 0;
    protected boolean mIsSeverRoutineThread;
    /**
     * Client details
     */
    protected SessionClient mSessionClient;
    /**
     * Connection Details
     */
    protected SessionConnection mSessionCon;

    /**
     * Some server strings
     */
    protected String mCId;
    protected String mDbgServerIP;
    protected String threadName = null;


	/**
     * 
     * Constructor for the Server Thread
     * 
     * @param sessionmgr
     * @param sckt
     * @param istream
     * @param ostream
     * @param msgheader
     */
    public SessionServerThreadNonBlockConn(SessionManager sessionmgr, Socket sckt, BufferedInputStream istream, BufferedOutputStream ostream, PSMDMgrMessageHeader msgheader, InetAddress ia, String xmlString)
    {
        super(sessionmgr, sckt, istream, ostream, msgheader);
        mDbgServerIP = ia.getHostAddress();
        threadName = SessionUtil.getCmdString(msgheader.getMessageType());
        setName("SessionServerThreadNonBlockConn");
        mIsSeverRoutineThread = false; // this is a connection server
        mSessionClient = null;
        mSessionCon = null;
        SessionManager.log(xmlString);

    }

    protected void finalize()
    {
    }

    /**
     * This is the THREAD CODE
     */
    public void run()
    {
        try
        {
            String req, msg;
            int rc;
            PSMDMgrParser parser = new PSMDMgrParser();
            byte[] buf = (byte[]) null;
            // This is a case where we have no repeated loop, a single read message and close connections
            
            request = messageHeader.getMessageType();
            int xmlMsgSize = messageHeader.getXmlMsgSize();
            buf = new byte[Math.max(xmlMsgSize, 0)];
            boolean readRc = xmlMsgSize >= 0 && SessionUtil.readBytes(inStream, buf);
            if (!readRc)
            {
                // Failed
                sendReply(PSMDMgrComposer.composePSMDReply(-152, "Error: cannot read request"));
                SessionManager.log("srvThread - ERROR: cannot read the request");
            } else
            {
                // Request read correctly
                req = SessionUtil.getCmdString(messageHeader.getMessageType());
                msg = new String(buf, "UTF-8");
                SessionManager.log("svrThread - " + req + " - entry");
                SessionManager.log("svrThread - XML1: " + msg);
                SessionManager.logX("svrThread - XML2: ", buf);

                // parse the xml request here if the request message is longer than 3 bytes
                if (messageHeader.getXmlMsgSize() > 3)
                {
                    parser = new PSMDMgrParser();
                    parser.parse(new String(buf, "UTF-8"));
                }

                rc = 0;
                if (request == 1250)
                {
                    this.setName("Server - " + threadName + " - " + mCId);
                    rc = initializeConnection(parser.getNode());
                    SessionManager.log("svrThreadMainConn - " + SessionUtil.getCmdString(messageHeader.getMessageType())
                            + " - exit - rc: " + rc);
                } else
                {
                    SessionManager.log("ERROR: UNKNOWN request type - request: " + request);
                }
                SessionManager.log("svrThread - " + SessionUtil.getCmdString(messageHeader.getMessageType())
                        + ": exit");
            }
        } catch (IOException ioex)
        {
            SPDUtils.logError(ioex);
        } finally
        {
            // Close down the connection
            try
            {
                inStream.close();
            } catch (Exception ex) { SPDUtils.logError(ex); }
            try
            {
                outStream.close();
            } catch (Exception ex) { SPDUtils.logError(ex); }
        }
    }

    /**
     * int initializeConnection(PSMDMgrNode parentNode)
     * 
     * This method is used to process a request to establish a non-blocking connection. While the connection
     * is active, commands queued on it are written to the server.
     * 
     * @param parentNode -
     *            This is the parent node of PSMDMgrNode type which is used to process the request.
     * @return
     * @throws IOException
     */
    protected int initializeConnection(PSMDMgrNode parentNode) throws IOException
    {
        PSMDMgrNode child = parentNode.getFirstNode();
        SessionClient cli = getClient(child.getClientId());
        if (cli != null)
        {
            mSessionClient = cli;
            mCId = mSessionClient.getClientId();
            mSessionClient.setServerRequestVersion(parentNode.getVersion());
            mSessionCon = cli.getConnection(child.getConnectionId());

            if (mSessionCon != null)
            {
            	int sleepTimeX = 1000;
            	try
                {
                    Thread.sleep(1000);
                    
                } catch (InterruptedException e) { }
                
                // Loop waiting for things to come from another thread,
            	while (mSessionCon.isConnectionActive())
                {
            		String emode = mSessionCon.getFromCommand2Queue();
            		if (emode != null)
                	{
            			System.out.println("120914 **************** Debug Cmd type2 ******************* - emode: "+emode);

                		outStream.write(emode.getBytes());
                		outStream.flush();
                	}
                    // Sleeping for now
                    try
                    {
                        Thread.sleep(sleepTimeX);
                    } catch (InterruptedException inEx)
                    {
                        SPDUtils.logError(inEx);
                        SPDUtils.logText("PSMDReceive exception 3 " + inEx);

                    }
                }
                
                return 0;
            } else
            {
                // Failed
            	sendReply(-120);
                return -120;
            }
        } else
        {
            // Failed
            sendReply(-140);
            return -140;
        }
    }

}
