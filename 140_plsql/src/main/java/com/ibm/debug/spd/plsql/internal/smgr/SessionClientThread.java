package com.ibm.debug.spd.plsql.internal.smgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.SocketException;

public class SessionClientThread extends SessionThread
{
	/**
	 * Our session client object
	 */
	protected SessionClient mSessionClient;

	/**
	 * True until a request of version 2.0 or later is seen. While true, the
	 * message header already read is reused instead of reading a new one
	 * from the socket.
	 */
	protected boolean mIsFirstMessage = true;


	/**
	 * Build our thread object. Remember messageHeader has been read
	 * already.
	 *
	 * @param mgr                the debugger host manager
	 * @param is                 the socket input stream
	 * @param os                 the socket output stream
	 * @param mHeader			 the message for us to process
	 */
	public SessionClientThread(SessionManager mgr, BufferedInputStream is,
										  BufferedOutputStream os,
										  PSMDMgrMessageHeader mHeader)
	{
		super(mgr, is, os, mHeader);
		this.setName("Client id: "+mHeader.getMessageType());
	}

	/**
	 * Reads and processes client requests until the connection ends.
	 */
	public void run()
	{
		boolean mustExit = false;

		PSMDMgrParser parser;

		try
		{
			int rc = 0;
			parser = new PSMDMgrParser();
			short request = 0;
			byte buf[] = (byte[])null;

			// read the request
			while (!mustExit)
			{
				if (!mIsFirstMessage)
				{
                    messageHeader = new PSMDMgrMessageHeader();
					if (!SessionUtil.readBytes(inStream, messageHeader.getData()))
					{
						// send error reply
						sendReply(PSMDMgrComposer.composePSMDReply(
								  -150,
								  "Error: cannot read header"));

						SessionManager.log("ClientThread.run" +
							   " -- ERROR: cannot read the header");
						mustExit = true;
						break;
					}
                }

				request = messageHeader.getMessageType();

				// read the xml part
				buf = new byte[messageHeader.getXmlMsgSize()];
				if (!SessionUtil.readBytes(inStream, buf))
				{
					// send error reply
					sendReply(PSMDMgrComposer.composePSMDReply(
							  -152,
							  "Error: cannot read request"));

					SessionManager.log("ERROR: cli thread cannot read the request");
					break;
				}

				// request type 30: receive debug reports (polled, so only a dot is logged)
				if (SessionManager.doLog()) {
					if (messageHeader.getMessageType()!= 30)
					{
						SessionManager.log(messageHeader.getMessageType()+": entry");
						SessionManager.logX("XML: ", buf);
					} else {
						SessionManager.logDot();
					}
                }

				parser = new PSMDMgrParser();


                if (request == 25) {
					// manager command
					parser.parse(new String(buf, "UTF-8"));
					rc = putManagerCommand(parser.getNode());

					if (rc != 0)
						SessionManager.log("ERROR: in SEND_MANAGER_COMMAND" +
							" -- rc: "+rc);
					mSessionMgr.getStopTimer().resetTimer();

                } else if (request == 20) {
					// routine command
					parser.parse(new String(buf, "UTF-8"));
					rc = putRoutineCommand(parser.getNode());
                    if (rc != 0) {
                        SessionManager.log("ERROR: in SEND_ROUTINE_COMMAND" +
                                           " -- rc: " + rc);
                    }
                    mSessionMgr.getStopTimer().resetTimer();
                } else if (request == 30) {
					// debug reports; -121 is a time out and not logged
					parser.parse(new String(buf, "UTF-8"));
					rc = getReport(parser.getNode());

					if (rc != 0 &&
						rc != -121)
						SessionManager.log("ERROR: in RECV_DEBUG_REPORTS" +
							" -- rc: "+rc);
					mSessionMgr.getStopTimer().resetTimer();

				} else {

					SessionManager.log("ERROR: UNKNOWN request type");
				}
				SessionManager.logTime("------------------------ end: "+request);

				if (SessionManager.doLog() &&
					messageHeader.getMessageType() != 30)
					SessionManager.log(messageHeader.getMessageType()+": exit");
			}


		}
		// If the other side cancels, turn that into a normal
		// type of close.
		catch (SocketException se2)
		{
			// intentional nop. If other side closes then this
			// is what we want.
		}
		catch (Exception e) {

			e.printStackTrace();

		}

		// Lastly, try to close our connection to the client.
		try
		{
			inStream.close();
			outStream.close();
		}
		catch (Exception e) { }

	}

	/**
     * Process a client, connection or routine request for the client.
     *
     * @param topNode       top manager node parsed from xml string
     * @return				0 on success, otherwise an error code
	 * @throws IOException
	 */
	protected int putManagerCommand(PSMDMgrNode topNode) throws IOException
	{
		PSMDMgrNode node = topNode.getFirstNode();
		SessionConnection con;
		PSMDMgrNode cmdNode;

		SessionClient cli = getClient(node.getClientId());
		if (cli != null)
		{
			cli.setClientRequestVersion(topNode.getVersion());
			mSessionClient = cli;
			if (mIsFirstMessage && cli.getClientRequestVersion() > 1.99)
				mIsFirstMessage = false;

			if(cli.getProcessState()==(short)40){
				sendReply(PSMDMgrComposer.composePSMDReply(
						  -143,
						  "Error: session client object will be shutdown."));
				return -143;
			}
		}
		else
		{
			// send error reply
			sendReply(PSMDMgrComposer.composePSMDReply(
					  -140,
					  "Error: client not found"));
			return -140;
		}

		// if we are here, we have our client
		if (node.getNodeName().equals(PSMDMgrTokens.CLIENTREQUEST))
		{
			// process a client request command
			con = null;
			if(node.getConnectionId()!=null)
				con = getConnection(node.getClientId(),
													  node.getConnectionId());

			cmdNode = node.getFirstNode();
			cli.cli_procMgrCommandForMyself(con, cmdNode);

			// send reply
			sendReply(PSMDMgrComposer.composePSMDReply(0,
																"ok"));
			return 0;
		}

		if (node.getNodeName().equals(PSMDMgrTokens.CONNECTIONREQUEST))
		{
			// process a connection command
			con = getConnection(node.getClientId(), node.getConnectionId());
			if (con != null)
			{
				cmdNode = node.getFirstNode();
				cli.cli_procMgrCommandForCon(con, cmdNode);

				// send reply
				sendReply(PSMDMgrComposer.composePSMDReply(
															0,
															"ok"));
				return 0;
			}
			else // connection not found
			{
				// send error reply
				sendReply(PSMDMgrComposer.composePSMDReply(
						  -120,
						  "Error: connection not found"));

				SessionManager.log("ClientThread.run" +
						   " -- ERROR: connection not found"+
						   " -- clientID: '"+node.getClientId()+"'"+
						   " -- connectionID: '"+node.getConnectionId()+"'");
				return -120;
			}
		}


        // "message type: routine request"
		if (node.getNodeName().equals(PSMDMgrTokens.ROUTINEREQUEST))
		{
			ClientRoutine cRtn = cli.lookupCliRoutine(node.getRoutineId());

			if (cRtn != null)
			{
				cli.cli_procMgrCommandForRtn(cRtn, node);

				// send reply
				sendReply(PSMDMgrComposer.composePSMDReply(
															0,
															"ok"));
				return 0;
			}
			else // routine not found
			{
				System.out.println("ERROR RTN_NOT_FOUND!!!!");
				// send error reply
				sendReply(PSMDMgrComposer.composePSMDReply(
						  -100,
						  "Error: routine not found"));

            	return -100;
            }
        }

		// unsupported node type - no reply is sent
		return -500;
	}


	/**
     * Read the routine message data and queue it on the client routine.
     *
     * @param topNode       top manager node parsed from xml string
     * @return				0 on success, otherwise an error code
	 * @throws IOException
	 */
	protected int putRoutineCommand(PSMDMgrNode topNode) throws IOException
	{
		PSMDMgrNode node = topNode.getFirstNode();
		SessionRoutine rtn;

		SessionClient cli = getClient(node.getClientId());
		if (cli != null)
		{
			cli.setClientRequestVersion(topNode.getVersion());
			mSessionClient = cli;
			if (mIsFirstMessage && cli.getClientRequestVersion() > 1.99)
				mIsFirstMessage = false;
		}
		else	// cli not found
		{
			// read past the xml and binary data so the next header starts in step
			SessionUtil.readBytes(inStream, new byte[messageHeader.getXmlDataSize()]);
			SessionUtil.readBytes(inStream, new byte[messageHeader.getBinDataSize()]);
			// send error reply
			sendReply(PSMDMgrComposer.composePSMDReply(
					  -140,
					  "Error: client not found"));
			return -140;
		}

		// message sized by the xml and binary sizes given in the header
		PSMDMgrMessage msg = new PSMDMgrMessage(
			messageHeader.getXmlDataSize(),
			messageHeader.getBinDataSize() );

		// read the xml destined for routine
		if (!SessionUtil.readBytes(inStream, msg.getXmlData()))
		{
			sendReply(PSMDMgrComposer.composePSMDReply(
					  -153,
					  "Error: cannot read xmldata"));
			return -153;
		}

		// read the binary data destined for routine
		if (!SessionUtil.readBytes(inStream, msg.getBinData()))
		{
			// send error reply
			sendReply(PSMDMgrComposer.composePSMDReply(
					  -154,
					  "Error: cannot read bindata"));
			return -154;
		}
		SessionManager.logTime("------------------------ done xml & bin");

		if(cli.getProcessState()==(short)40){
			sendReply(PSMDMgrComposer.composePSMDReply(
					  -143,
					  "Error: session client object will be shutdown."));
			return -143;
		}
		// get the routine by connection id and stack frame
		rtn = cli.getRoutine(node.getConnectionId(), node.getStackFrame());

		if (rtn != null)
		{
			// Place our message on the client rtn command queue.
			rtn.putCommand(msg);

			// send reply
			sendReply(PSMDMgrComposer.composePSMDReply(0,
																"ok"));
			return 0;
		}

		// routine not found
		// send error reply
		sendReply(PSMDMgrComposer.composePSMDReply(	
				  -100,
				  "Error: routine not found"));

		return -100;
	}

	/**
     * Process a request to retrieve a debug report from the client. If a message
     * is available, then present it to our sendMessage method. If none is
     * available and the request timeout is greater than 5, wait for that long
     * and try again; otherwise reply with a time out.
     *
     * @param topNode       top manager node parsed from xml string
     * @return				0 on success, otherwise an error code
	 * @throws IOException
	 */
	protected int getReport(PSMDMgrNode topNode) throws IOException
	{
		PSMDMgrNode node = topNode.getFirstNode();

		SessionClient cli = getClient(node.getClientId());
		if (cli != null)
		{
			cli.setClientRequestVersion(topNode.getVersion());
			mSessionClient = cli;
			if (mIsFirstMessage && cli.getClientRequestVersion() > 1.99)
				mIsFirstMessage = false;
		}
		else // cli not found
		{
			// send error reply
			sendReply(PSMDMgrComposer.composePSMDReply(
					  -140,
					  "Error: client not found"));
			return -140;
		}

		if(cli.getProcessState()==(short)40){
			sendReply(PSMDMgrComposer.composePSMDReply(
					  -143,
					  "Error: session client object will be shutdown."));
			return -143;
		}

		// if we are here, we have our client so do the work
		PSMDMgrMessage msg = cli.cli_getReport();
		if ( (msg == null) && (node.getTimeout() > 5) )
		{		// wait for a reply.
			cli.setWaitingThread(this);
			try
			{
				Thread.sleep((long)(node.getTimeout()));
			}
			catch (InterruptedException ie2)
			{
				// An interrupt ends the wait early; the report
				// queue is checked again below.
			}
			msg = cli.cli_getReport();
		}
		if (msg != null)
		{
			// See if we have more reports to send.
			boolean isEmpty = cli.isReportQueueEmpty();

			// Tell the client that there are more reports (or not)
			// as appropriate.
			sendMessage(msg, !isEmpty);
			return 0;
		}

		// send error reply
		sendReply(PSMDMgrComposer.composePSMDReply(
										-121,
										"Error: time out"));
		return -121;
	}
}
