package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class SessionServerThreadMainConn extends SessionThread
{
    public static final int DEFAULT_SLEEP_TIME = 120000;

    protected short request = 0;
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
     * Routine Details
     */
    protected SessionRoutine mSessionRoutine;

    /**
     * Some server strings
     */
    protected String mCId;
    protected String mDbgServerIP;
    protected boolean mProcessHighByte = false;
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
    public SessionServerThreadMainConn(SessionManager sessionmgr, Socket sckt,
            BufferedInputStream istream, BufferedOutputStream ostream,
            PSMDMgrMessageHeader msgheader, InetAddress ia, String xmlString)
    {
        super(sessionmgr, sckt, istream, ostream, msgheader);
        mDbgServerIP = ia.getHostAddress();
        threadName = SessionUtil.getCmdString(msgheader.getMessageType());
        setName("SessionServerThreadMainConn");
        mIsSeverRoutineThread = false; // this is a connection server

        mSessionClient = null;
        mSessionCon = null;
        mSessionRoutine = null;
        SessionManager.log(xmlString);
        // There is no init for the server thread at the moment
    }

    protected void finalize()
    {
    }

    /**
     * This is the THREAD CODE
     */
    public void run()
    {
        boolean mustExit = false;
        try
        {
            int rc;
            boolean isFirstMessage = true;
            String req;
            String msg;

            PSMDMgrParser parser = new PSMDMgrParser();
            byte[] buf = (byte[])null;
            while (!mustExit)
            {
                if (!isFirstMessage)
                {
                    // Read the header of the message from the client
                    messageHeader = new PSMDMgrMessageHeader();

                    int iavailable = 0;
                    
                    /*
                     * Poll for input until data arrives, or the client is gone
                     * or shutting down (then -1)
                     */
                    while (iavailable == 0)
                    {
                    	iavailable = inStream.available();
                    	if (mSessionClient == null){
                    		iavailable = -1;
                    	}else if(mSessionClient.mCliExeMode==1032 || mSessionClient.mProcState== 40)
                    		iavailable = -1;
                    	
                    	if (iavailable == 0) {
                    		Thread.sleep(300);
                    	}
                    }
            
           		 if(iavailable == -1){
           			 mustExit = true;
           			 break;
           		 }
                    
                    // read the header
                    if (!SessionUtil.readBytes(inStream, messageHeader.getData()))
                    {
                        // Failed
                        sendReply(PSMDMgrComposer.composePSMDReply(-150,
                                "Error: cannot read header"));
                        SessionManager.log("srvThread - ERROR: cannot read the header");
                        SessionManager.logX("srvThread - header: ",
                        		messageHeader.getData());
                        SessionManager.logX("srvThread - buf: ", buf);
                        mustExit = true;
                        break;
                    }

                }

                // read the request
                request = messageHeader.getMessageType();
                int xmlMsgSize = messageHeader.getXmlMsgSize();
                buf = new byte[Math.max(xmlMsgSize, 0)];
                if (xmlMsgSize < 0 || !SessionUtil.readBytes(inStream, buf))
                {
                    // Failed
                    sendReply(PSMDMgrComposer.composePSMDReply(-152,
                            "Error: cannot read request"));
                    SessionManager.log("srvThread - ERROR: cannot read the request");
                    mustExit = true;
                    break;
                }

                // Request read correctly

                req = SessionUtil.getCmdString(messageHeader.getMessageType());
                msg = new String(buf,"UTF-8");

                SessionManager.log("svrThread - " + req + " - entry");
                SessionManager.log("svrThread - XML1: " + msg);
                SessionManager.logX("svrThread - XML2: ", buf);

                // parse the xml request here if the request message is longer than 3 bytes
                if (messageHeader.getXmlMsgSize()>3)
                {
                    parser = new PSMDMgrParser();
                    parser.parse(new String(buf,"UTF-8"));
                }

                rc=0;
                if (request == 1041)
                {
                    rc = putReports(messageHeader.F0);
                    SessionManager.log("svrThread - " + SessionUtil.getCmdString(messageHeader.getMessageType())
                            + " - exit - rc: " + rc);
                    if (-153==rc||-154==rc)
                    {	
                        mustExit = true;
                    }
                }else if (request == 1050)
                {
                    rc = getCommands(messageHeader.F0);
                    SessionManager.log("svrThread - " + SessionUtil.getCmdString(messageHeader.getMessageType())
                            + " - exit - rc: " + rc);
                }else if (request == 1214)
                {
                    rc = terminateMainConnection();
                    SessionManager.log("svrThread - " + SessionUtil.getCmdString(messageHeader.getMessageType())
                            + " - exit - rc: " + rc);
                    mustExit = true;
                }else if (request == 1210)
                {
                    rc = initializeMainConnection(parser.getNode());
                    this.setName("Server - " + threadName + " - " + mCId);
                    SessionManager.log("svrThreadMainConn - " + SessionUtil.getCmdString(messageHeader.getMessageType())
                            + " - exit - rc: " + rc);
                    isFirstMessage = false;
                } else
                {
                	SessionManager.log("ERROR: UNKNOWN request type - request: "+request);
                    mustExit = true;
                }
                SessionManager.log("svrThread - " + SessionUtil.getCmdString(messageHeader.getMessageType())
                        + ": exit");
            }
        } catch (IOException ioex)
        {
            SPDUtils.logError(ioex);
        } catch (InterruptedException e)
        {
            // interrupted while polling for input; close the connection below
        }
        
        // Close down the connection
        try
        {
        	if(mSessionRoutine!=null){
        		mSessionRoutine.setRoutineState((short) 30);
        	}        	
            if (mSessionCon != null)
            {
                mSessionCon.setConnectionActive(false);
            }
            inStream.close();
            outStream.close();
        } catch (Exception ex) { SPDUtils.logError(ex); }
    }

    /**
     * int pingManager()
     * 
     * This method will send a PSMDMgrMessageHeader with fields set to 0 to the client.
     * 
     * @return
     */
    protected int pingManager() throws IOException
    {
        // Send a reply with all fields set to 0
    	sendReply(0);        
        return 0;
    }

    /**
     * int processPreEnterRoutine(PSMDMgrNode parentNode)
     * 
     * This method is used to process a Pre-Enter routine request from a connected client.
     * 
     * It replies whether the client exists, is still running and supports the type and language of the routine.
     * 
     * @param parentNode -
     *            This is the parent node of PSMDMgrNode type which is used to process the Pre-Enter request.
     * @return
     * @throws IOException
     */
    protected int processPreEnterRoutine(PSMDMgrNode parentNode)
            throws IOException
    {
        // Get the child node
        PSMDMgrNode child = parentNode.getFirstNode();

        // Get the client
        SessionClient cli = getClient(child.getClientId());
        if (cli != null)
        {
            if (cli.getProcessState() == 40)
            {
                sendReply(-143);
                return -143;
            }

            // See if the lang/type is supported
            if (cli.isSupported(child.getType(), child.getLanguage()))
            {
                sendReply(0);
                return 0;
            } else
            {
                // Reply the client
                sendReply(-141);
                return -141;
            }
        } else
        {
            // Failed to get the client
            sendReply(-140);
            return -140;
        }
    }

    /**
     * int processExitRoutine(PSMDMgrNode parentNode)
     * 
     * This method is used to process an exit routine request from a connected client.
     * 
     * It waits up to the session timeout for the exit routine to become available on the connection,
     * then processes the exit routine.
     * 
     * @param parentNode -
     *            This is the parent node of PSMDMgrNode type which is used to process the exit request.
     * @return
     * @throws IOException
     */
    protected int processExitRoutine(PSMDMgrNode parentNode) throws IOException
    {
        // Get the routine information from the parent node
        PSMDMgrNode child = parentNode.getFirstNode();

        // Get the client
        SessionClient cli = getClient(child.getClientId());
        if (cli != null)
        {

            if (cli.getProcessState() == 40)
            {
                // Invalid state
                sendReply(-143);
                return -143;
            }

            // Get the connection for the client
            SessionConnection con = cli.getConnection(child.getConnectionId());
            if (con != null)
            {
                int rc = con.getExeExitRoutine(cli.getClientRequestVersion());
				int fsecs = 0;
				// poll every 500 ms, up to the session timeout
				while (rc==0 && (fsecs) < cli.mSessionTimeout*2){
					try {
						Thread.sleep(500);
						fsecs++;
					} catch (InterruptedException ie) {
					}
					rc=con.getExeExitRoutine(cli.getClientRequestVersion());
				}
                
				cli.ser_procExitRoutine(child,con);
                sendReply(0);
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


    /**
     * int initializeMainConnection(PSMDMgrNode parentNode)
     * 
     * This method is used process request to establish a main connection for a client session.
     * 
     * @param parentNode -
     *            This is the parent node of PSMDMgrNode type which is used to process the request.
     * @return
     * @throws IOException
     */
    protected int initializeMainConnection(PSMDMgrNode parentNode)
            throws IOException
    {
        // Get the routine information from the parent node
        PSMDMgrNode child = parentNode.getFirstNode();

        // Get the client
        SessionClient cli = getClient(child.getClientId());
        if (cli != null)
        {
        	mSessionClient = cli;
        	mCId = mSessionClient.getClientId();
        	mSessionClient.setServerRequestVersion(parentNode.getVersion());
            mSessionCon = cli.getConnection(child.getConnectionId());

            if (mSessionCon != null)
            {
                mSessionCon.setConnectionActive(true);
                sendReply(0);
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


    /**
     * int terminateMainConnection()
     * 
     * This method is used to process a terminate connection request from a client session.
     * 
     * The effect of a successful termination will be to set the connection state to inactive.
     * 
     * @return
     * @throws IOException
     */
    protected int terminateMainConnection() throws IOException
    {
        // Set the state of the connection to inactive, then reply to the client
        if (mSessionCon != null)
        {
            mSessionCon.setConnectionActive(false);
        }
        sendReply(0);
        return 0;

    }

    /**
     * int putReports(int exemode)
     * 
     * Reads the reports (xml and binary data) sent by the server and forwards them to the client session.
     * 
     * @param exemode
     * @return
     * @throws IOException
     */
    protected int putReports(int exemode) throws IOException
    {  	 

      if (mSessionClient!=null)
      { 
    	// read the reports from the client
  	    if (messageHeader.getXmlDataSize() < 0)
  	    {
  	        sendReply(-153);
  	        return -153;
  	    }
  	    if (messageHeader.getBinDataSize() < 0)
  	    {
  	        sendReply(-154);
  	        return -154;
  	    }
  	    PSMDMgrMessage msg = new PSMDMgrMessage(messageHeader.getXmlDataSize(),
  	            messageHeader.getBinDataSize());
  	    if (!SessionUtil.readBytes(inStream, msg.getXmlData()))
  	    {
  	        sendReply(-153);
  	        return -153;
  	    }
  	    if (!SessionUtil.readBytes(inStream, msg.getBinData()))
  	    {
  	        sendReply(-154);
  	        return -154;
  	    }
		  
  	    // this is in case client does a suspend debug, the message will be garbage
  	    if (mSessionClient.getProcessState() == 40)
  	    {
  	        sendReply(-143);
  	        return -143;
  	    }

  	    SessionManager.logTime("done xml & bin");
  	    // and forward them to the socket client
        if (mSessionCon == null)
        {
            sendReply(-100);
            return -100;
        }
        mSessionClient.ser_putReport(mSessionCon.getId(),msg);
        sendReply(0);
        return 0;
      }
      else
      {
        sendReply(-140);
        return -140;
      }
    }
  
    protected int putReportsGetCommands(int exemode) throws IOException
    {
      if (mSessionClient!=null)
      {
    	// read the reports from the client
  	    if (messageHeader.getXmlDataSize() < 0)
  	    {
  	        sendReply(-153);
  	        return -153;
  	    }
  	    if (messageHeader.getBinDataSize() < 0)
  	    {
  	        sendReply(-154);
  	        return -154;
  	    }
    	PSMDMgrMessage msg = new PSMDMgrMessage(messageHeader.getXmlDataSize(),
  	            messageHeader.getBinDataSize());
  	    if (!SessionUtil.readBytes(inStream, msg.getXmlData()))
  	    {
  	        sendReply(-153);
  	        return -153;
  	    }
  	    if (!SessionUtil.readBytes(inStream, msg.getBinData()))
  	    {
  	        sendReply(-154);
  	        return -154;
  	    }
	  
  	    // this is in case client does a suspend debug, the message will be garbage
  	    if (mSessionClient.getProcessState() == 40)
  	    {
  	        sendReply(-143);
  	        return -143;
  	    }
  	    SessionManager.logTime("done xml & bin");

  	    SessionRoutine sRoutine = mSessionRoutine;
  	    if (sRoutine!=null)
  	    {
  	    	sRoutine.setSerExeMode(exemode);
  	    	if (sRoutine.getSerExeMode() == 2){
	  	    	long timeout = mSessionClient.getSessionTimeout()*1000;
	  	        PSMDMgrMessage xmlmsg = sRoutine.getCommand(timeout); 
	  	        if (xmlmsg!=null)
	  	        { 	
	  	        	int rmode = sRoutine.isCommandQueueEmpty()?0:1;
	  	        	sendMessageToServer(xmlmsg,rmode);
	  	        	return 0;
	  	        }
	  	        else{
		  	        	SPDUtils.logText("090624 - WARNING timeout occurs - timeout: "+timeout);
		  	            sendReply(-121);
		  	            mSessionClient.setIsTimeout(mSessionCon.getId(), true);
		  	            sRoutine.setSerExeMode(10); 
	  	        	return 0; 
	  	        }
  	    	}else {
  	    		PSMDMgrMessage xmlmsg = sRoutine.getCommandNoWait(); 
	  	        if (xmlmsg!=null)
	  	        { 	
	  	        	int rmode = sRoutine.isCommandQueueEmpty()?0:1;
	  	        	sendMessageToServer(xmlmsg,rmode);
	  	        	return 0;
	  	        }
	  	        else{	// no more commands for now
	  	            sendReply(0);
	  	        	return 0;
	  	        }
		  	}
  	    } else
  	    {
  	        sendReply(-100);
  	        return -100;
  	    }

      } else
      {
          sendReply(-140);
          return -140;
      }
    }
    
    /**
     * int getCommands(int exeMode)
     * 
     * This method is called by the client to get a command batch from the TCP/IP debug protocol server data handler.
     * 
     * @param exeMode 0 means do not wait for commands
     * @return
     */
    protected int getCommands(int exeMode) throws IOException{

	    SessionClient client = mSessionClient;
	    if (client!=null)
	    {
			if (client.getProcessState() == 40 ){
			    	  sendReply(-143);
				      return -143;
			 }
	        SessionConnection con = mSessionCon;
	        if (con!=null)
	        {
	        	long timeout = mSessionClient.getSessionTimeout()*1000;
	        	if(exeMode==0) timeout = 0; // do not wait for step operations
	            PSMDMgrMessage xmlmsg = con.getCommand(timeout);	 // Command Queue           
	            if ((exeMode==0) && (xmlmsg==null)) xmlmsg = con.getInitWatchList();
	            if (xmlmsg!=null)
	            { 	
	                sendMessageToServer(xmlmsg,0);
	                return 0;
	            } 
	            else
	            {
	                sendReply(0);
	    	        return 0;
	            }
	        }
	        else
	        {
	            sendReply(-100);
		        return -100; //Error Code
	        }
	    } else
	    {
	        sendReply(-140);
	        return -140;
	    }
    }
    

    
    /**
     * int getExeMode(int lineno)
     * 
     * This method is called by the client to get the current Execution Mode from the TCP/IP debug protocol server
     * data handler.
     * 
     * @param lineno current line number sent by the client
     * @return
     */
    protected int getExeMode(int lineno) throws IOException
    {
        SessionClient client = mSessionClient;
        if (client!=null)
        {
		    if (client.getProcessState() == 40 ){
		    	sendReply(10);
		        return 0;
		    }

        	SessionRoutine sRoutine = mSessionRoutine;
			String rn = sRoutine != null ? sRoutine.getRoutineName() : null;
			if("SYS_INIT".equalsIgnoreCase(rn)){
	        	int smode = 10;
	        	sendReply(smode);
	    	    return 0;
			}

			if (sRoutine!=null)
            {
			    sRoutine.setCurLine(lineno);
	            PSMDMgrMessage xmlmsg = client.ser_getBkptAndOption(mSessionCon.getId(),sRoutine);
	            int smode = sRoutine.getSerExeMode();

	            if (xmlmsg!=null)
		        { 	
		        	sendMessageToServer(xmlmsg, smode);
		        } else{
	        		sendReply(smode);
		        }
	    	    return 0;
	        } else
	        {
	            sendReply(-100);
		        return -100; //Error Code
	        }
        } else
        {
            sendReply(-140);
	        return -140; //Error Code
        }
    }

    protected int setPortRange(PSMDMgrNode parentNode) throws IOException
    {
        PSMDMgrNode child = parentNode.getFirstNode();
        if (child != null)
        {
            mSessionMgr.setJVMPortRange(child, mDbgServerIP);
            sendReply(0);
            return 0;
        } else
        {
            sendReply(-400);
            return -400;
        }
    }

    protected int reservePort(PSMDMgrNode parentNode) throws IOException
    {
        PSMDMgrNode child = parentNode.getFirstNode();
        if (child != null)
        {
            int port = mSessionMgr.reserveJVMPort(child, mDbgServerIP);
            if (port > 0)
            {
                sendReply(PSMDMgrComposer.composePSMDReply(0, port));
                return 0;
            }
            sendReply(PSMDMgrComposer.composePSMDReply(-30, "Error: no free port available."));
            return -30;
        } else
        {
            sendReply(PSMDMgrComposer.composePSMDReply(-400, "Error: xml: invalid node"));
            return -400;
        }
    }

    protected int reserveAlternatePort(PSMDMgrNode parentNode) throws IOException
    {
        PSMDMgrNode child = parentNode.getFirstNode();
        if (child != null)
        {
            int port = mSessionMgr.reserveAlternateJVMPort(child, mDbgServerIP);
            if (port > 0)
            {
                sendReply(PSMDMgrComposer.composePSMDReply(0, port));
                return 0;
            }
            sendReply(PSMDMgrComposer.composePSMDReply(-30, "Error: no free port available."));
            return -30;
        } else
        {
            sendReply(PSMDMgrComposer.composePSMDReply(-400, "Error: xml: invalid node"));
            return -400;
        }
    }

    protected int releasePort(PSMDMgrNode parentNode) throws IOException
    {
        PSMDMgrNode child = parentNode.getFirstNode();
        if (child != null)
        {
            mSessionMgr.releaseJVMPort(child, mDbgServerIP);
            sendReply(0);
            return 0;
        } else
        {
            sendReply(-400);
            return -400;
        }
    }

    // big-endian: first byte is the most significant
    private int processHighByteForInt(byte[] input) {
    	int firstIndex = 0;
        int retVal = 0x00000000;
        int byteVal = input[firstIndex];

        retVal = (byteVal<<24); firstIndex ++;
        byteVal = input[firstIndex]; 
        retVal |= ((byteVal << 16) & 0x00ff0000); firstIndex ++;
        byteVal = input[firstIndex]; 
        retVal |= (byteVal << 8) & 0x0000ff00; firstIndex ++;
        byteVal = input[firstIndex];
        retVal |= (byteVal & 0x000000ff);
        return retVal;
    }
    
    // little-endian: last byte is the most significant
    private int processLowByteForInt(byte[] input) {
        int lastIndex = 3;
        int retVal = 0x00000000;
        int byteVal = input[lastIndex];

        retVal = (byteVal<<24); lastIndex --;
        byteVal = input[lastIndex]; 
        retVal |= ((byteVal << 16) & 0x00ff0000); lastIndex --;
        byteVal = input[lastIndex]; 
        retVal |= (byteVal << 8) & 0x0000ff00; lastIndex --;
        byteVal = input[lastIndex];
        retVal |= (byteVal & 0x000000ff);
        return retVal;
    }
}
