package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

/**
 * @ingroup SPD3suitesmgr
 * @ingroup SPD3classsmgrSessionThreadV4
 * @ingroup SPD3suiteserver
 * @ingroup SPD3classserverSessionClientThreadV4
 * 
 * Class used for processing client requests.
 */
public class SessionClientThreadV4 extends SessionThread
{
	// Object used for client session
	protected SessionClient mSessionClient;
	
	// Object for the session's connection
	protected SessionConnection mSessionConnection;

	protected boolean mIsFirstMessage=true;

	/**
	 * Constructor to create a thread on the server to fulfill a connected client's request.
	 *
	 * @param sessionManager The SessionManager that manages this session.
	 * @param socket The network socket between the server and the client.
	 * @param inStream InputStream for reading data from the socket.
	 * @param outStream OutputStream for writing data to the socket.
	 * @param messageHeader The header.
	 * @param hostMetadata Text written to the session log.
	 */
	public SessionClientThreadV4(SessionManager sessionManager, Socket socket, BufferedInputStream inStream, BufferedOutputStream outStream, PSMDMgrMessageHeader messageHeader, String hostMetadata)
	{
		super(sessionManager, socket, inStream, outStream, messageHeader);
			
		setName("Client - " + SessionUtil.getCmdString(messageHeader.getMessageType()));
		SessionManager.log(hostMetadata);
	}

	/**
	 * Parses the message header and extracts the message type.  Depending on the type, various methods are called in an attempt to fulfill
	 * the client request.
	 * <ul><li style="list-style-type:none">INPUT FROM CLIENT: none
	 * <ul><li style="list-style-type:none">- messages are routine specific</li></ul></li></ul>
	 */
	@Override
	public void run()
	{
		try{
			
		int		rc = 0;
		PSMDMgrParser parser = new PSMDMgrParser();

		short	req = 0;									// request
		byte 	buf[] = null;
		boolean	mustExit = false;
		
		String reqStr = null;
		String bufStr = null;
		
		while (!mustExit){
				// the first header was already read by the caller
		        if(!mIsFirstMessage){
					messageHeader = new PSMDMgrMessageHeader();
					
					// get the header
				    if (!SessionUtil.readBytes(inStream, messageHeader.getData()))
				    {
				    	this.sendReply(PSMDMgrComposer.composePSMDReply(-150, "Error: cannot read header"));
				    	SessionManager.log("ClientThread.run -- ERROR: cannot read the header");
				    	mustExit = true;
				    	break;
				    }
			    }
			    
		        req = messageHeader.getMessageType();				// message type
				buf = new byte[messageHeader.getXmlMsgSize()];
		
				if (!SessionUtil.readBytes(inStream, buf))
				{
					this.sendReply(PSMDMgrComposer.composePSMDReply(-152, "Error: cannot read request"));
					SessionManager.log("ERROR: cli thread cannot read the request");
					SessionManager.logX("cliThread - header: ", messageHeader.getData());
					SessionManager.logX("cliThread - ERROR: ", buf);
					break;
				}
				
			    if (messageHeader.getMessageType() != 30){
		        
					reqStr = SessionUtil.getCmdString(messageHeader.getMessageType());	//request string
					bufStr = new String(buf, "UTF-8");
					
					SessionManager.log("cliThread - " + reqStr + ": entry");
					SessionManager.log("cliThread - XML1: " + bufStr);						
					SessionManager.logX("cliThread - XML2: ", buf);
					
			    } else{
		    		//don't log this xml string - it is causing the log file to grow to a 
		    		//huge size real fast.
		    		SessionManager.logDot();
				}			
		  
				parser = new PSMDMgrParser();
 
		        if (req == 20){
		        	rc = putRoutineCommand();
		        	SessionManager.log("cliThread - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
		        	
			        //mIsFirstMessage is used to decide to read the header / not
					mIsFirstMessage = false;
					mSessionMgr.getStopTimer().resetTimer();
			    }
		        else if (req == 30){	
		        	parser.parse(new String(buf, "UTF-8"));
		        	rc = getReport(parser.getNode());					

					if (rc != 0 && rc != -121){
			        	SessionManager.log("cliThread - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - ERROR - rc: " + rc);
					}

			        //mIsFirstMessage is used to decide to read the header / not
					mIsFirstMessage = false;
					mSessionMgr.getStopTimer().resetTimer();					
				}
				 else if (req == 25){
						 parser.parse(new String(buf, "UTF-8"));
						 rc = putManagerCommand(parser.getNode());
		     		     SessionManager.log("cliThread - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
				     
	 		        	//mIsFirstMessage is used to decide to read the header / not
		     		     mIsFirstMessage = false;
	  		mSessionMgr.getStopTimer().resetTimer();
				 } 
				 else if (req == 50){
					 parser.parse(new String(buf, "UTF-8"));				 
					 rc = initConnection(parser.getNode());
					 
					 //mIsFirstMessage is used to decide to read the header / not
					 mIsFirstMessage = false;

				  	SessionManager.log("cliThread - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
				     mSessionMgr.getStopTimer().resetTimer();
				}else if(req == 55)
				{
					 parser.parse(new String(buf, "UTF-8"));
					 rc = getReport(parser.getNode());
		 			 SessionManager.log("cliThread - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
		 			 
		 			 // don't loop back up - just exit out right now
		 			 mustExit=true;
				 }
				else{
			        SessionManager.log("ERROR: UNKNOWN request type - request: "+ req);
			    }
				SessionManager.logTime("------------------------ end: "+ req);
				
				if (messageHeader.getMessageType() != 30){
		    		SessionManager.log("00" + messageHeader.getMessageType() +": 'done'");	    		
				}
		}
		} catch (SocketException e1){
			if(!e1.getMessage().equalsIgnoreCase("Connection reset"))
				SPDUtils.logError(e1);
		} catch (Exception e){
			SPDUtils.logError(e);
		}
		try{					
			inStream.close();
			outStream.close();		
		} catch (Exception e1){
			SPDUtils.logError(e1);
		}
	}

	
	protected int putManagerCommand(PSMDMgrNode topNode) throws IOException
	{
		PSMDMgrNode node = topNode.getFirstNode();
		System.out.println("111206 - putManagerCommand****************************** " + topNode.getVersion());
		System.out.println("111206 - putManagerCommand****************************** " + node.getNodeName());
		
		if(mSessionClient.getProcessState() == 40)
		{
			sendReply(PSMDMgrComposer.composePSMDReply(-143, "Error: session client object will be shutdown."));
			return -143;
		}
		
		String nodeName = node.getNodeName();

		if(nodeName.equalsIgnoreCase("Pause"))
		{
			mSessionConnection.addToCommand2Queue(2);
		}
		else if(nodeName.equalsIgnoreCase("Terminate"))
		{
			mSessionConnection.addToCommand2Queue(12);			
		}
		else if(nodeName.equalsIgnoreCase("LinkedToDebugJVM"))
		{
			SessionClient cli = getClient(node.getClientId());
			SessionRoutine rtn = cli.getRoutine(node.getConnectionId(), node.getRoutineId());
			if (rtn == null)
			{
				sendReply(PSMDMgrComposer.composePSMDReply(-100, "Error: routine not found"));
				return -100;
			}
			rtn.notifyServerThread();
		}
		
		sendReply(PSMDMgrComposer.composePSMDReply(0, "ok"));
		return 0;
	}
	
	/**
	 * Receives the message data from the client.
	 * 
	 * @throws IOException
	 */
	protected int putRoutineCommand() throws IOException
	{	
	    PSMDMgrMessage msg = new PSMDMgrMessage(messageHeader.getXmlDataSize(), messageHeader.getBinDataSize());
		
		// get the data
	    if (!SessionUtil.readBytes(inStream, msg.getXmlData()))
	    {
	    	sendReply(PSMDMgrComposer.composePSMDReply(-153, "Error: cannot read xmldata"));
	    	return -153;
	    }
	    if (!SessionUtil.readBytes(inStream, msg.getBinData()))
	    {
	    	sendReply(PSMDMgrComposer.composePSMDReply(-154, "Error: cannot read bindata"));
	    	return -154;
	    }
	    
	    SessionManager.logTime("------------------------ done xml & bin");
	    
		if(mSessionClient.getProcessState() == 40)
		{
			sendReply(PSMDMgrComposer.composePSMDReply(-143, "Error: session client object will be shutdown."));
			return -143;
		}
		
	    mSessionConnection.putCommand(msg);
		sendReply(PSMDMgrComposer.composePSMDReply(0, "ok"));
		
		return 0;
	}

	/**
	 * Sends the next queued report to the client, waiting up to the requested timeout if none is available.
	 * 
	 * @param topNode The parsed request.
	 * @throws IOException
	 */
	protected int getReport(PSMDMgrNode topNode) throws IOException
	{
		PSMDMgrNode node = topNode.getFirstNode();
		PSMDMgrMessage msg = mSessionClient.cli_getReport();
		
		// wait for the message if one is not available
		if ((msg == null) && (node.getTimeout() > 5))
		{
			mSessionClient.setWaitingThread(this);
			try {
				Thread.sleep(node.getTimeout());
			} catch (InterruptedException e) {
				// ignore
			}
			
			msg = mSessionClient.cli_getReport();
		}
		
		// send the message if one could be retrieved - or timed out
		if (msg != null)
		{
			boolean isEmpty = mSessionClient.isReportQueueEmpty();
			sendMessage(msg, !isEmpty);
			return 0;
		}
		
		sendReply(PSMDMgrComposer.composePSMDReply(-121, "Error: time out"));
		return -121;
	}
	
		protected int initConnection(PSMDMgrNode topNode) throws IOException
		{	
			PSMDMgrNode node = topNode.getFirstNode();
			SessionClient cli = getClient(node.getClientId());
			
			if(cli != null)
			{
				mSessionClient = cli;
				mSessionConnection = cli.getConnection(node.getConnectionId());
				
				if (mSessionConnection != null)
				{
					sendReply(PSMDMgrComposer.composePSMDReply(0, "ok"));
					return 0;
				}
				else
				{
					sendReply(PSMDMgrComposer.composePSMDReply(-120, "Error: connection not found"));
					SessionManager.log("ClientThread.run -- ERROR: connection not found -- clientID: \'" + node.getClientId() + "\' -- connectionID: \'" + node.getConnectionId() + "\'");
		    		return -120;
				}
			}else{
				sendReply(PSMDMgrComposer.composePSMDReply(-140, "Error: client not found"));
				return -140;
			}
		}
		
		protected int termConnection() throws IOException
		{
			sendReply(PSMDMgrComposer.composePSMDReply(0, "ok"));
			return 0;
		}
}
