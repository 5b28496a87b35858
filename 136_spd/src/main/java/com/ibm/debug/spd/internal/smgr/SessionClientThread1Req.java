/*
 * Serves one single-shot manager request on its own thread. It reads the XML request body whose
 * size the already-read header gives, then dispatches on the message type to ping, client
 * initialization or client termination, each of which sends one reply. Client records live in the
 * shared session manager: initialization replaces a client and termination removes one. The
 * finally block closes both streams on every exit, including the early return after a failed read.
 */
package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * @ingroup SPD3suitesmgr
 * @ingroup SPD3classsmgrSessionThread1Req
 * @ingroup SPD3suiteserver
 * @ingroup SPD3classserverSessionClientThread1Req
 * 
 * Class used to process PSMDUtil request.
 */
public class SessionClientThread1Req extends SessionThread
{
	public SessionClientThread1Req(SessionManager sessionManager, Socket socket, BufferedInputStream inStream, BufferedOutputStream outStream, PSMDMgrMessageHeader messageHeader, String hostMetadata)
	{
		super(sessionManager, socket, inStream, outStream, messageHeader);
		
		setName("Client1Req - " + SessionUtil.getCmdString(messageHeader.getMessageType()));
		SessionManager.log(hostMetadata);
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

		try {
			
        // initialize all variables
		int		rc = 0;
		short	req = messageHeader.getMessageType();				// message type
		byte	buf[] = new byte[messageHeader.getXmlMsgSize()];
		
        // If the body cannot be read in full, the thread replies -152, logs the header and the
        // buffer, and returns without dispatching.
        if (!SessionUtil.readBytes(inStream, buf))
        {
        	this.sendReply(PSMDMgrComposer.composePSMDReply(-152, "Error: cannot read request"));
        	SessionManager.log("ERROR: cli thread cannot read the request");
        	SessionManager.logX("cliThread1req - header: ", messageHeader.getData());
        	SessionManager.logX("cliThread1req - ERROR: ", buf);
        	return;
        }
        
		String reqStr = SessionUtil.getCmdString(messageHeader.getMessageType());	// request string
		String bufStr = new String(buf, "UTF-8");
		
		SessionManager.log("cliThread1 - " + reqStr + ": entry");
		SessionManager.log("cliThread1 - XML1: " + bufStr);		
		SessionManager.logX("cliThread1 - XML2: ", buf);	
  
		PSMDMgrParser parser = new PSMDMgrParser();
		

		if (req == 2)
		{
			// A body that is empty or starts with a zero byte is treated as carrying no version,
			// so the ping reply echoes an empty string.
			if (buf.length > 0 && buf[0] != 0)
				rc = pingManager(new String(buf, "UTF-8"));
			else
				rc = pingManager("");
			
			SessionManager.log(SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
		}
		else if (req == 10)
 		{
 			parser.parse(new String(buf, "UTF-8"));
			rc = intializeClient(parser.getNode());
			
 			SessionManager.log("cliThread1 - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
 		}
 		else if (req == 40)
 		{
 			parser.parse(new String(buf, "UTF-8"));
			rc = terminateClient(parser.getNode());
			
 			SessionManager.log("cliThread1 - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
 		}
 		else
 		{
 			SessionManager.log("ERROR: UNKNOWN request type - request: "+ req);
 		}

		SessionManager.logTime("------------------------ end: "+ req);
		waitForSocketToBeClosed(-1);
		
		} catch (Exception e){
			SPDUtils.logError(e);
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
				SPDUtils.logError(e);
			}
			try {
				outStream.close();
			} catch (IOException e) {
				SPDUtils.logError(e);
			}
		}
	}
	
	protected int intializeClient(PSMDMgrNode topNode) throws IOException{
		// A null top node means parsing yielded nothing; it and a missing first node or client id
		// all produce the -200 reply.
		PSMDMgrNode node = (topNode == null) ? null : topNode.getFirstNode();

		if((node == null) || (node.getClientId() == null))
		{
			sendReply(PSMDMgrComposer.composePSMDReply(-200, "Error: clientId is null or the parser failed to parse"));
			return -200;
		}
		
		SessionClient cli = getClient(node.getClientId());
		
		// A client already registered under this id is removed first, and a fresh SessionClient is
		// built below in its place.
		if(cli != null)
		{
			mSessionMgr.remClient(node.getClientId());
		}
		
		PSMDMgrNode fNode = topNode.getFirstNode();
		cli = new SessionClient(fNode.getClientId());
		cli.setClientRequestVersion(topNode.getVersion());

		// For request version 4.0 and above, the client gets a session timeout and a connection,
		// and a second XML block read from the stream becomes the connection's first command and
		// its initial watch list. Older versions instead record the type and language of each
		// child of SupportedRoutines.
		if(cli.getClientRequestVersion() >= 4.0)
		{
			cli.setSessionTimeout(fNode.getSessionTimeout());
			SessionConnection con = cli.getConnection(fNode.getConnectionId());
			if(con == null)
			{
				con = cli.addConnection(fNode.getConnectionId());
			}
			
			PSMDMgrMessage msg = new PSMDMgrMessage(messageHeader.getXmlDataSize(), messageHeader.getBinDataSize());
		    // This read comes after the request body, so the sender must send the XML data block
		    // (sized by the header) immediately after it. On failure the method returns -153 after
		    // the old client was already removed, and no new client is registered.
		    if (!SessionUtil.readBytes(inStream, msg.getXmlData()))
		    {
		    	sendReply(PSMDMgrComposer.composePSMDReply(-153, "Error: cannot read xmldata"));
		    	return -153;
		    }
			
			con.putCommand(msg);
			con.saveInitWatchList(msg);
		}
		else
		{
			for(PSMDMgrNode pNode=node.getFirstNode(); pNode!=null; pNode=node.getNextNode())
			{
				if ("SupportedRoutines".equals(pNode.getNodeName()))
				{
					for (PSMDMgrNode rtnNode = pNode.getFirstNode(); rtnNode != null; rtnNode = pNode.getNextNode())
					{
						cli.addSupportType(rtnNode .getType(), rtnNode.getLanguage());
					}
				}
			}
		}
		
	
		// Registration and the "ok" reply happen only once every read above has succeeded.
		mSessionMgr.addClient(fNode.getClientId(), cli);
		sendReply(PSMDMgrComposer.composePSMDReply(0, "ok"));
		return 0;
	}
	
	protected int terminateClient(PSMDMgrNode topNode) throws IOException
	{	
		PSMDMgrNode node = (topNode == null) ? null : topNode.getFirstNode();
		if(node == null)
		{
			sendReply(PSMDMgrComposer.composePSMDReply(-200, "Error: clientId is null or the parser failed to parse"));
			return -200;
		}
		// A known client is shut down before it is removed from the manager. An unknown id returns
		// -140 and leaves the manager unchanged.
		SessionClient cli = getClient(node.getClientId());
		
		if(cli != null)
		{
			cli.shutdown();
			mSessionMgr.remClient(node.getClientId());
		}else{
			sendReply(PSMDMgrComposer.composePSMDReply(-140, "Error: client not found"));
			return -140;			
		}
		
		sendReply(PSMDMgrComposer.composePSMDReply(0, "ok"));
		return 0;
	}
	
	protected int pingManager(String psmdVersion) throws IOException
	{	
		// The ping reply echoes the given version with status 0, and the method always returns 0
		// after sending it.
		byte[] xmlReply = PSMDMgrComposer.composePSMDReplyForPingSMGR(0, psmdVersion, "ok");
		sendReply(xmlReply);

		return 0;
	}
}
