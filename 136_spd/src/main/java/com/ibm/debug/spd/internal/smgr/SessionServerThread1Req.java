/*
 * Handles one request that a debug server sends over a socket. It reads the XML payload whose size
 * the header gives, parses it, and dispatches on the message type to a handler. Each handler looks
 * up the session client by id or calls the session manager, then answers with a numeric or
 * composed reply. Type 1085 instead keeps the thread in a loop that streams execution-mode strings
 * to the server and records the line numbers the server reports, until the routine ends. The
 * client, connection and routine fields are bound by sendExeMode or initializeRoutine and are used
 * by the report and command handlers. On exit the thread marks any bound routine with state 30 and
 * closes both streams.
 */
package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class SessionServerThread1Req
extends SessionThread
{
	public static final int DEFAULT_SLEEP_TIME = 120000;
	
	/**
	 * Set to true by initializeRoutine and sendExeMode once a client is found; the constructor
	 * starts it at false.
	 */
	protected boolean mIsSeverRoutineThread;
	/**
	 * Textual address of the peer, taken from the InetAddress given to the constructor; it is
	 * passed to routine creation and to every port-manager call, so routines and ports are
	 * recorded against the requesting server.
	 */
	protected String mDbgServerIP; 



	/**
	 * The client, connection and routine this thread is bound to; they stay null until
	 * initializeRoutine or sendExeMode fills them, and if a routine is bound when run ends it is
	 * set to state 30.
	 */
	protected SessionClient    mSessionClient;
    protected SessionConnection   mSessionCon;
    protected SessionRoutine   mSessionRoutine;
    private   String           mRId;                        // routine id
    /**
     * Copied from the header only for type 1085; true selects decoding of reported line numbers
     * with the first byte as most significant, false with the last byte as most significant.
     */
    private   boolean          mProcessHighByte = false;
	/**
	 * Set by processPreEnterRoutine when the server version starts with '4' or higher; when true,
	 * run skips waitForSocketToBeClosed after the handler replies.
	 */
	private   boolean          serverV4OrHigher = false;
    
	private short request = 0;


	/**
	 * ia must be non-null because its host address is read at once; hostMetadata is only logged,
	 * and the thread name carries the command string of the header's message type.
	 */
	public SessionServerThread1Req(SessionManager sessionManager, Socket socket, BufferedInputStream inStream,
			BufferedOutputStream outStream, PSMDMgrMessageHeader messageHeader, InetAddress ia, String hostMetadata) {
    super(sessionManager, socket, inStream, outStream, messageHeader);
	mDbgServerIP = ia.getHostAddress();
    setName("Server1Req - " + SessionUtil.getCmdString(messageHeader.getMessageType()));
    mIsSeverRoutineThread = false;
    mSessionClient = null;
    mSessionCon = null;
    mSessionRoutine = null;
    SessionManager.log(hostMetadata);
	}
    
	protected void finalize()
	{
	}
	
	public void run() {
		try {
			// read the message
  		  PSMDMgrParser parser = new PSMDMgrParser();
  		  byte[] buf = (byte[])null;
  		  
  		request = messageHeader.getMessageType();
  		// readMessage returns null for a negative size or a short read, and that case gets reply
  		// -152 and closes the streams before any parsing.
  		buf = readMessage(inStream, messageHeader.getXmlMsgSize());

		if (buf == null)
		{
			// composes reply and exits
			sendReply(PSMDMgrComposer.composePSMDReply(-152, "Error: cannot read request"));
			SessionManager.log("srvThread1Req - ERROR: cannot read the request");
			try
			{
				inStream.close();
				outStream.close();
			} catch (Exception closeE) {
				SPDUtils.logError(closeE);
			}
			return;
		}

		String req = SessionUtil.getCmdString(messageHeader.getMessageType());
		String msg =new String(buf, "UTF-8");
		SessionManager.log("svrThread1Req - " + req + " - entry");
		SessionManager.log("svrThread1Req - XML1: " + msg);
		SessionManager.logX("svrThread1Req - XML2: ", buf);

		// Payloads of three bytes or fewer are not parsed; handlers still receive parser.getNode()
		// from the unparsed parser.
		if (messageHeader.getXmlMsgSize() > 3)
		{
			parser = new PSMDMgrParser();
			parser.parse(new String(buf, "UTF-8"));
		}

		int rc = 0;
		SessionUtil.getCmdString(request);

		// Type 1085 does its own cleanup and returns directly, skipping the socket-close wait,
		// because sendExeMode only returns after the routine reaches state 30 or the client mode
		// becomes 1032. An rc of -10 is not logged as an error.
		if (request == 1085) {
			mProcessHighByte = messageHeader.getProcessHighByte();
			rc = sendExeMode(parser.getNode());
			if (rc != 0 && -10 != rc) {
				SessionManager.log("svrThread1Req - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - ERROR: - rc: " + rc);
			}
			SessionManager.log("svrThread1Req - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
			try
			{
				// set routine state so that it will be terminated
				if (mSessionRoutine != null)
				{
					mSessionRoutine.setRoutineState((short) 30);
				}

				inStream.close();
				outStream.close();
			} catch (Exception ioE) {
				SPDUtils.logError(ioE);
			}
			return;
		}
		
	    // The remaining types form one chain; a type that matches none of them gets no reply and
	    // goes straight to the cleanup below.
	    if (request == 1090) {
			rc = pingManager();
			SessionManager.log("svrThread1Req - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
	    }
	    else if (request == 1000) {
			rc = processPreEnterRoutine(parser.getNode()); 
			SessionManager.log("svrThread1Req - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
	    }
	    else if (request == 1010) {
			rc = processEnterRoutine(parser.getNode()); 
			SessionManager.log("svrThread1Req - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
	    }
	    else if (request == 1020) {
			rc = processExitRoutine(parser.getNode());
			SessionManager.log("svrThread1Req - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
	    }
	    else if (request == 1100) {
			rc = setPortRange(parser.getNode()); 
			SessionManager.log("svrThread1Req - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
	    }
	    else if (request == 1110) {
			rc = reservePort(parser.getNode()); 
			SessionManager.log("svrThread1Req - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
	    }
	    else if (request == 1120) {
			rc = reserveAlternatePort(parser.getNode()); 
			SessionManager.log("svrThread1Req - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
	    }
	    else if (request == 1130) {
			rc = releasePort(parser.getNode()); 
			SessionManager.log("svrThread1Req - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc);
	    }

		} catch (IOException ioE) {
			SPDUtils.logError(ioE);
		}

		if (!serverV4OrHigher)
		{
		// server thread waits until the socket is closed from the server side
		waitForSocketToBeClosed(-1);
		}
		try
		{

			// set routine state so that it will be terminated
			if (mSessionRoutine != null)
			{
				mSessionRoutine.setRoutineState((short) 30);
			}

			inStream.close();
			outStream.close();
		} catch (Exception ioE) {
			SPDUtils.logError(ioE);
		}

		return;
	}
    
	/**
	 * Answers 0 without looking up any client, so it only shows that the manager is reachable.
	 */
	protected int pingManager() throws IOException
	{
		  sendReply(0);
		return 0;
	}
	
   /**
    * A version whose first character is '4' or above, such as "4.2.1", takes the short path. It
    * replies with the client's version and rc 0, or with -140 if there is no client, and returns 0
    * in both cases. No state or support check is made on this path.
    */
   protected int processPreEnterRoutine(PSMDMgrNode topNode)
   throws IOException
   {
	   String serverVersion = topNode.getVersion();
	   // if the version starts with 4.x.x or higher do not wait to synchronize with a server thread
	   if (serverVersion.charAt(0) >= '4') {
		   PSMDMgrNode node = topNode.getFirstNode();
		   SessionClient cli = getClient(node.getClientId());
		   if (cli != null)
		   {
			   sendReply(PSMDMgrComposer.composePSMDReply(cli.getClientVersion(), 0));
		   }
		   else
		   {
			   sendReply(PSMDMgrComposer.composePSMDReply(-140));
		   }
		   serverV4OrHigher = true;
           return 0;
       }

   		/*
   		 * 1. locate client 
   		 * 2. check if dbg client is supported
   		 */
   		PSMDMgrNode node = topNode.getFirstNode();
   		// Older servers get a plain code: -143 if the client's process state is 40, 0 if the
   		// client supports the node's type and language, -141 if it does not, -140 if no client has
   		// that id.
   		SessionClient cli = getClient(node.getClientId());
   		if (cli != null)
   		{
   			if (cli.getProcessState() == 40)
   			{
   				sendReply(-143);
   				return -143;
   			}
   			
   			if (cli.isSupported(node.getType(), node.getLanguage()))
   			{
   				sendReply(0);
   				return 0;
   			}
   			else
   			{
   				sendReply(-141);
   				return -141;
   			}
   		}
   		else
   		{
   			sendReply(-140);
   			return -140;
   		}
   }

   /**
    * Creates the routine through the client and replies once any wait is over. The server version
    * is stored on the client before the state check, so it is kept even when -143 is returned; a
    * missing connection id gives -101.
    */
   protected int processEnterRoutine(PSMDMgrNode topNode)
   throws IOException
   {
   		PSMDMgrNode node = topNode.getFirstNode();
   		SessionClient cli = getClient(node.getClientId());
   		if (cli != null)
   		{
   			// remember the last version we used
   			cli.setServerRequestVersion(topNode.getVersion());
   			if (cli.getProcessState() == 40)
   			{
   				sendReply(-143);
   	   			return -143;
   			}
   			
   			if (node.getConnectionId() == null)
   			{
   				sendReply(-101);
   				return -101;
   			}

   			SessionRoutine rtn = cli.ser_procEnterRoutine(node, mDbgServerIP);
   			mRId = rtn.getRoutineId();
   			int rc = 0;
   			
   			// A debug JVM address longer than one character means the routine links to a debug
   			// JVM. The thread registers itself and sleeps up to 100 seconds; an interrupt ends the
   			// sleep early and is swallowed, and the reply code then comes from
   			// getLinkedToDebugJVMRc.
   			if (rtn.getJvmDebugIP().length() > 1)
   			{
   				// wait for the result of linking to the debug JVM
   				rtn.setDebugJVMWaitingThread(this);
   				
   	            try {
   	                Thread.sleep(100000);
   	            } catch (InterruptedException e) {
   	            }
   	            rc = rtn.getLinkedToDebugJVMRc();
   			}
   			else if (cli.getClientRequestVersion() > 3.28)
   			{
   				// wait for the initial breakpoints
   				rtn.setInitialBkptWaitingThread(this);
   	            try {
   	                Thread.sleep(5000);
   	            } catch (InterruptedException e) {
   	            }
   			}
   			
   			sendReply(rc);
   			return rc;
   		}
   		else
   		{
   			sendReply(-140);
   			return -140;
   		}
   }

   /**
    * Before ending the routine, it polls the connection while getExeExitRoutine returns 0,
    * sleeping 500 ms between checks. It gives up after 4 counted sleeps, about 2 seconds, and then
    * exits the routine anyway; cnt only grows after a sleep that was not interrupted. An unknown
    * connection gives -120.
    */
   protected int processExitRoutine(PSMDMgrNode topNode)
   throws IOException
   {
   		PSMDMgrNode node = topNode.getFirstNode();
   		SessionClient cli = getClient(node.getClientId());
   		if (cli != null)
   		{
   			if (cli.getProcessState() == 40)
   			{
   				sendReply(-143);
   				return -143;
   			}

   			SessionConnection con = null;
   			con = cli.getConnection(node.getConnectionId());
   			
   			if (con != null)
   			{
	   	   			int cnt = 0;
	   	   			int exeExitRoutine = con.getExeExitRoutine(cli.getClientRequestVersion());
	   				while (exeExitRoutine == 0 && cnt < 4)
	   	   			{
	   	   				try {
		   	   	   	    	Thread.sleep(500);
		   	   	            cnt++;
		   	   	   	    } catch (InterruptedException e) {
		   	   	   	    }
		   	   	   		exeExitRoutine = con.getExeExitRoutine(cli.getClientRequestVersion());
	   	   			}
	   				
	   				cli.ser_procExitRoutine(node, con);

				sendReply(0);
				return 0;
   			}
   			else
   			{
   				sendReply(-120);
   				return -120;
   			}
   		}
   		else
   		{
   			sendReply(-140);
   			return -140;
   		}
   }

   /**
    * Binds this thread to the client's top routine on the given connection, but only if that
    * routine is in state 10. It moves the routine to state 20 and replies with its id; a missing
    * connection or routine, or any other state, gives -100.
    */
   protected int initializeRoutine(PSMDMgrNode topNode)
   throws IOException
   {
   		PSMDMgrNode node = topNode.getFirstNode();
   		SessionClient cli = getClient(node.getClientId());
   		SessionConnection con = null;
   		SessionRoutine rtn = null;

   		if (cli != null)
   		{
   			con = cli.getConnection(node.getConnectionId());
   			rtn = cli.getTopRoutine(node.getConnectionId());

   			if (con == null || rtn == null || rtn.getRoutineState() != 10)
   			{
   				// composes reply and exits
   				sendReply(PSMDMgrComposer.composePSMDReply(-100, "Error: routine not found"));
   				return -100;
   			}
   			
   			rtn.setRoutineState((short) 20);
   			mIsSeverRoutineThread = true;
   			mSessionClient = cli;
   			mSessionCon = con;
   			mSessionRoutine = rtn;
    		
   			sendReply(PSMDMgrComposer.composePSMDReply(0, "ok", rtn.getRoutineId()));
			mRId = rtn.getRoutineId();
   			SessionManager.log("SessionServerThread -- mRid: " + mRId);
   			return 0;
   		}
   		else
   		{
   			// composes reply and exits
   			sendReply(PSMDMgrComposer.composePSMDReply(-140, "Error: client not found"));
			return -140;
   		}
   }

   /**
    * Requires mSessionRoutine to be bound already, since it is used without a null check; state 30
    * marks the routine for termination.
    */
   protected int terminateRoutine(PSMDMgrNode topNode)
   throws IOException
   {
		mSessionRoutine.setRoutineState((short) 30);
		sendReply(0);
		return 0;
   }
   
   /**
    * The XML part and the binary part, sized from the header, are both read before the
    * process-state check. The stream is therefore fully consumed even when -143 is returned. A
    * short read gives -153 for the XML part and -154 for the binary part. mSessionCon must be
    * bound, because its id keys the stored report.
    */
   protected int putReports(int exeMode)
   throws IOException
   {
   		if (mSessionClient != null)
   		{
            PSMDMgrMessage inMsg = new PSMDMgrMessage(messageHeader.getXmlDataSize(), messageHeader.getBinDataSize());
            // read XML
            if (!SessionUtil.readBytes(inStream, inMsg.getXmlData()))
            {
    			sendReply(-153);
    			return -153;   				
            }

            // read binary data
            if (!SessionUtil.readBytes(inStream, inMsg.getBinData()))
            {
    			sendReply(-154);
    			return -154;   				
            }
            
   			if (mSessionClient.getProcessState() == 40)
   			{
   				sendReply(-143);
   				return -143;
   			}

	        SessionManager.logTime("done xml & bin");
          
   			// put it into client
   			mSessionClient.ser_putReport(mSessionCon.getId(), inMsg);

   			// sends reply
   			sendReply(0);
   			
   			return 0;
   		}
   		else
   		{
   			sendReply(-140);
   			return -140;
   		}
   }
   
   /**
    * Stores the report the same way putReports does, then answers with a pending command exactly
    * as getCommands does, so the server sends data and collects work in one exchange.
    */
   protected int putReportsGetCommands (int exeMode)
   throws IOException
   {
   		if (mSessionClient != null)
   		{
   	        PSMDMgrMessage inMsg = new PSMDMgrMessage(messageHeader.getXmlDataSize(), messageHeader.getBinDataSize());

            // read XML
   			if (!SessionUtil.readBytes(inStream, inMsg.getXmlData()))
   			{
    			sendReply(-153);
    			return -153;   				
   			}

            // read binary data
   			if (!SessionUtil.readBytes(inStream, inMsg.getBinData()))
   			{
    			sendReply(-154);
    			return -154;   				
   			}
   			
   			if (mSessionClient.getProcessState() == 40)
   			{
   				sendReply(-143);
   				return -143;
   			}

    	    SessionManager.logTime("done xml & bin");
   			
			// put it into client
			mSessionClient.ser_putReport(mSessionCon.getId(), inMsg);
   			
   			SessionRoutine rtn = mSessionRoutine;
   			if (rtn != null)
   			{
   				rtn.setSerExeMode(exeMode);
   				// Mode 2 blocks on the routine's command queue for the client's session timeout in
   				// seconds times 1000; a 60-second timeout waits 60000 ms.
   				if (rtn.getSerExeMode() == 2)
   				{
   					long timeout = mSessionClient.getSessionTimeout() * 1000;
   					PSMDMgrMessage msg = rtn.getCommand(timeout);
   					if (msg != null)
   					{
   						// The flag passed with the command is 0 when the queue is empty after this
   						// message was taken and 1 when more commands remain.
   						int f0 = (rtn.isCommandQueueEmpty() == true) ? 0:1;
    					sendMessageToServer(msg, f0);
   					}
   					else
   					{
   						// When no command arrives within the timeout, the reply is -121, the
   						// connection is flagged as timed out, and the routine's mode is set to 10,
   						// so later calls take the non-blocking path.
   						System.out.println("090624 - WARNING timeout occurs - timeout: " + timeout);
   						sendReply(-121);
   						mSessionClient.setIsTimeout(mSessionCon.getId(), true);
   						rtn.setSerExeMode(10);
   					}
   				}
   				else
   				{
   					PSMDMgrMessage msg = rtn.getCommandNoWait();
   					if (msg == null)
   					{
   						sendReply(0);
   					}
   					else
   					{
   						int f0 = (rtn.isCommandQueueEmpty() == true) ? 0:1;
    					sendMessageToServer(msg, f0);
   					}
   				}
   			}
   			else
   			{
   				sendReply(-100);
   				return -100;
   			}
   		}
   		else
   		{
   			sendReply(-140);
   			return -140;
   		}

   		return 0;
   }

   /**
    * Hands the server the next queued command for the bound routine. Mode 2 waits up to the
    * session timeout, other modes take a command only if one is queued, and an empty queue in
    * those modes gives reply 0. The -143 check for process state 40 runs before the routine is
    * touched.
    */
   protected int getCommands (int exeMode)
   throws IOException
   {
   		if (mSessionClient != null)
   		{
   			if (mSessionClient.getProcessState() == 40)
   			{
   				sendReply(-143);
   				return -143;
   			}

   			SessionRoutine rtn = mSessionRoutine;
   			if (rtn != null)
   			{
   				rtn.setSerExeMode(exeMode);
   				if (rtn.getSerExeMode() == 2)
   				{
   					long timeout = mSessionClient.getSessionTimeout() * 1000;
   					PSMDMgrMessage msg = rtn.getCommand(timeout);
   					if (msg != null)
   					{
   						int f0 = (rtn.isCommandQueueEmpty() == true) ? 0:1;
    					sendMessageToServer(msg, f0);
   					}
   					else
   					{
   						sendReply(-121);
   						mSessionClient.setIsTimeout(mSessionCon.getId(), true);
   						rtn.setSerExeMode(10);
   					}
   				}
   				else
   				{
   					PSMDMgrMessage msg = rtn.getCommandNoWait();
   					if (msg == null)
   					{
   						sendReply(0);
   					}
   					else
   					{
   						int f0 = (rtn.isCommandQueueEmpty() == true) ? 0:1;
   						sendMessageToServer(msg, f0);
   					}
   				}
   			}
   			else
   			{
   				sendReply(-100);
   				return -100;
   			}
   		}
   		else
   		{
   			sendReply(-140);
   			return -140;
   		}

   		return 0;
   }
   
   
   /**
    * Binds the thread to the client's connection and top routine even when either is null. It then
    * loops, writing each execution-mode string the routine produces straight to the server without
    * sleeping. When there is none, it records the last reported line and sleeps 500 ms. The loop
    * ends when the routine reaches state 30 or the client mode becomes 1032.
    */
   protected int sendExeMode(PSMDMgrNode topNode)
   throws IOException
   {
	   boolean hasData = false;
   		{
   			PSMDMgrNode node = topNode.getFirstNode();
   			SessionClient cli = getClient(node.getClientId());
   			SessionConnection con = null;
   			SessionRoutine rtn = null;

   			if (cli != null)
   			{
   				con = cli.getConnection(node.getConnectionId());
   				rtn = cli.getTopRoutine(node.getConnectionId());
   				mIsSeverRoutineThread = true;
   				mSessionClient = cli;
   				mSessionCon = con;
   				mSessionRoutine = rtn;
   				if (rtn != null)
   				{
   					mRId = rtn.getRoutineId();
   				}
   			}
   		}

    	if (mSessionRoutine != null)
    	{
			while (mSessionRoutine.getRoutineState() != 30 &&
					mSessionClient.getCliExeMode() != 1032)
			{
				String emode = mSessionRoutine.getExeMode();
				if (emode != null)
				{
	   		    	outStream.write(emode.getBytes());
	   		    	outStream.flush();
				}
				else
				{
					// read the current line numbers sent by the server, keep the last one
					byte tmp[] = new byte[4];
					hasData = false;
					// Drains every complete 4-byte group already buffered and keeps only the last
					// one. With 8 bytes available the loop reads twice, and the second group
					// becomes the current line.
					while (true)
					{
						if (this.inStream.available() >= 4)
						{
							hasData = true;
							this.inStream.read(tmp);
							continue;
						}
						else break;
					}
					
					if (hasData)
					{
						int curLine = 0;
						if (this.mProcessHighByte)
						{
							curLine = this.processHighByteForInt(tmp);
						}
						else
						{
							curLine = this.processLowByteForInt(tmp);
						}
						mSessionRoutine.setCurLine(curLine);
					}
					
					try {
			   	    	Thread.sleep(500);
			   	    } catch (Exception e) {
			   	    }
				}
			}
			
		  	// When the client's connection has an empty call stack, the process state becomes 40,
		  	// and later handlers that check the state then answer -143.
		  	SessionConnection sessCon = mSessionClient.getConnection();
		  	// All the connections of the client have terminated 
		   	if (sessCon != null && sessCon.getCallStackSize() == 0)
		   	{
		   		mSessionClient.setProcessState((short) 40);
		   	}

		   	try {
	   	    	Thread.sleep(500);
	   	    } catch (Exception e) {
	   	    }

		    // After a 500 ms pause, one last execution-mode string is sent if the routine has one,
		    // so a mode set just as the loop ended still reaches the server.
		    String emode = mSessionRoutine.getExeMode();
			if (emode != null)
			{
   		    	outStream.write(emode.getBytes());
   		    	outStream.flush();
			}
		}

	   return 0;
   }
   
   /**
    * Records the reported line on the bound routine and answers with its execution mode, or with a
    * breakpoint/option message sent with that mode as its flag. A process in state 40, or a
    * routine named SYS_INIT in any letter case, always gets mode 10 with rc 0.
    */
   protected int getExeMode(int line)
   throws IOException
   {
   		if (mSessionClient != null)
   		{
   			if (mSessionClient.getProcessState() == 40)
   			{
   				int mode = 10;
   				sendReply(mode);
   				return 0;
   			}

   			SessionRoutine rtn = mSessionRoutine;
   			if (rtn != null && "SYS_INIT".equalsIgnoreCase(rtn.getRoutineName()))
   			{
   				int mode = 10;
   				sendReply(mode);
   				return 0;
   			}
   			
   			if (rtn != null)
   			{
   				rtn.setCurLine(line);
				// checks if there is a breakpoint option
   				PSMDMgrMessage msg = mSessionClient.ser_getBkptAndOption(mSessionCon.getId(), rtn);
				int mode = rtn.getSerExeMode();
   				if (msg != null)
   				{
   					sendMessageToServer(msg, mode);
   				}
   				else
   				{
   					sendReply(mode);
   	   				return 0;
   	   			}
   			}
   			else
   			{
   				sendReply(-100);
   				return -100;
   			}
   		}
   		else
   		{
   			sendReply(-140);
   			return -140;
   		}
   		
   		return 0;
   }
   
   
   /**
    * Hands the first node to the session manager as the JVM port range for this server's address;
    * with no first node the reply is -400.
    */
   protected int setPortRange(PSMDMgrNode topNode)
   throws IOException
   {
   		PSMDMgrNode node = topNode.getFirstNode();
   		if (node != null)
   		{
   			mSessionMgr.setJVMPortRange(node, mDbgServerIP);

   			// send back that we are finished
   			sendReply(0);
   			return 0;
   		}

   		sendReply(-400);
   		return -400;
   }

   /**
    * A positive port from the manager is sent back in a composed reply with rc 0; zero or a
    * negative value gives -30, and a missing node gives -400.
    */
   protected int reservePort(PSMDMgrNode topNode)
   throws IOException
   {
   		PSMDMgrNode node = topNode.getFirstNode();
   		if (node != null)
   		{
   			int p = mSessionMgr.reserveJVMPort(node, mDbgServerIP);
   			if (p > 0)
   			{
   	   			sendReply(PSMDMgrComposer.composePSMDReply(0, p));
   				return 0;
   			}
   			else
   			{
   	   			sendReply(PSMDMgrComposer.composePSMDReply(-30, "Error: no free port available."));
   	   			return -30;
   			}
   		}

   		sendReply(PSMDMgrComposer.composePSMDReply(-400, "Error: xml: invalid node"));
   		return -400;
   }

   /**
    * Same reply scheme as reservePort, but the port comes from the manager's alternate
    * reservation.
    */
   protected int reserveAlternatePort(PSMDMgrNode topNode)
   throws IOException
   {
   		PSMDMgrNode node = topNode.getFirstNode();
   		if (node != null)
   		{
   			int p = mSessionMgr.reserveAlternateJVMPort(node, mDbgServerIP);
   			if (p > 0)
   			{
   	   			sendReply(PSMDMgrComposer.composePSMDReply(0, p));
   				return 0;
   			}
   			else
   			{
   	   			sendReply(PSMDMgrComposer.composePSMDReply(-30, "Error: no free port available."));
   	   			return -30;
   			}
   		}

   		sendReply(PSMDMgrComposer.composePSMDReply(-400, "Error: xml: invalid node"));
   		return -400;
   }

   
   /**
    * Releases the port described by the first node for this server's address and always answers 0
    * when a node is present, or -400 without one.
    */
   protected int releasePort(PSMDMgrNode topNode)
   throws IOException
   {
   		PSMDMgrNode node = topNode.getFirstNode();
   		if (node != null)
   		{
   			mSessionMgr.releaseJVMPort(node, mDbgServerIP);

   			// send back that we are finished
   			sendReply(0);
   			return 0;
   		}

   		sendReply(-400);
   		return -400;
   }

   /**
    * Reads exactly size bytes in chunks of at most 8192. A size of 20000 reads 8192, 8192, then
    * 3616 into a fresh array. A size of 0 returns an empty array, while a negative size or a short
    * read returns null.
    */
   private static byte[] readMessage(BufferedInputStream in, int size)
   throws IOException
   {
   		if (size < 0)
   		{
   			return null;
   		}
   		int chunkSize = Math.min(size, 8192);
   		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
   		byte[] chunk = new byte[chunkSize];
   		int remaining = size;
   		while (remaining > 0)
   		{
   			int n = Math.min(remaining, chunkSize);
   			byte[] part = (n == chunkSize) ? chunk : new byte[n];
   			if (!SessionUtil.readBytes(in, part))
   			{
   				return null;
   			}
   			out.write(part, 0, n);
   			remaining -= n;
   		}
   		return out.toByteArray();
   }

   /**
    * Decodes 4 bytes with the first as most significant; {0,0,1,2} gives 258. The first byte is
    * shifted without a mask because its sign bits fall off the top, and each later byte is masked
    * to drop sign extension.
    */
   private int processHighByteForInt(byte[] data)
   {
   		int temp;
   		int i = 0;
		int value = 0;
		temp = data[i];
		value |= ((temp << 24));
		i++;
		temp = data[i];
		value |= ((temp <<16) & 0x00FF0000);
		i++;
		temp = data[i];
		value |= ((temp << 8) & 0x0000FF00);
		i++;
		temp = data[i];
		value |= (temp & 0x000000FF);

		return value;
   }

   /**
    * Decodes 4 bytes with the last as most significant, the mirror of processHighByteForInt;
    * {2,1,0,0} gives 258, and a top byte of 0xFF makes the result negative.
    */
   private int processLowByteForInt(byte[] data)
   {
   		int temp;
   		int i = 3;
		int value = 0;
		temp = data[i];
		value |= ((temp << 24));
		i--;
		temp = data[i];
		value |= ((temp <<16) & 0x00FF0000);
		i--;
		temp = data[i];
		value |= ((temp << 8) & 0x0000FF00);
		i--;
		temp = data[i];
		value |= (temp & 0x000000FF);

		return value;
   }
}
