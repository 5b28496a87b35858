/*
 * Serves one connection from a database-side debug server. It first answers a request whose header
 * the caller already read, then either stops or, after an INITIALIZE_ROUTINE request binds a
 * client, connection and routine to the thread, keeps reading headers itself. run() reads each XML
 * body, parses it and dispatches on the message type to a handler, and each handler writes exactly
 * one reply through the SessionThread send methods. Ping, routine enter, exit and terminate, and
 * port requests end the thread after their reply, while report, command and execution-mode
 * requests keep it looping on the bound routine. Both streams are closed when run() returns.
 */
package com.ibm.debug.spd.oracle.internal.smgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;

public class SessionServerThread extends SessionThread 
{
    /**
     * 120 seconds expressed in milliseconds (120 * 1000 = 120000).
     */
    public static final int DEFAULT_SLEEP_TIME = 120 * 1000;

	/**
	 * Text form of the peer's address from the constructor; it is passed with routine entry and
	 * with every port request.
	 */
	protected String mDbgServerIP;

	protected boolean mIsSeverRoutineThread;
	/**
	 * Client, connection and routine bound by initializeRoutine. They stay null until then, and
	 * the report, command and execution-mode handlers reply -140 while the client is null.
	 */
	protected SessionClient mSessionClient;
	protected SessionConnection mSessionCon;
	protected SessionRoutine mSessionRoutine;

	/**
	 * Used in the unknown-request message. processEnterRoutine overwrites this field with the
	 * routine id, but the Thread name set in the constructor does not change.
	 */
	private String mThreadName = "Server";

	public SessionServerThread(SessionManager sessionMgr, BufferedInputStream inStream, BufferedOutputStream outStream,
			PSMDMgrMessageHeader messageHeader, InetAddress dbgServerIP)
	{
		super(sessionMgr, inStream, outStream, messageHeader);
		// getHostAddress gives the numeric address text rather than a host name.
		mDbgServerIP = dbgServerIP.getHostAddress();
		this.setName(mThreadName);
		// Nothing is bound until an INITIALIZE_ROUTINE request succeeds.
		mIsSeverRoutineThread = false;
		mSessionClient = null;
		mSessionCon = null;
		mSessionRoutine = null;
	}

    protected void finalize()
    {
    }

	public void run()
	{
		int rc = 0;
		boolean bExit = false;

		try 
		{
            short    varMsgType = 0;
			// true while the header of the current message was already read by the caller
			boolean bReadHeader = true;

			// Starts empty, so a message whose body is too short to parse still has a parser to
			// ask for nodes.
			PSMDMgrParser xml = new PSMDMgrParser();
			byte[] byXMLData = null;

			while (!bExit)
			{
				// The thread reads headers itself only after INITIALIZE_ROUTINE clears
				// bReadHeader, and it builds a fresh header object for each message.
				if (!bReadHeader) {
					messageHeader = new PSMDMgrMessageHeader();
					int n = 0;
					// poll for input; -1 means the client no longer wants this thread
					while (n == 0){
						n = inStream.available();
						// A client execution mode of 1032 turns the poll result into -1, so the
						// thread ends without reading further.
						if(null != mSessionClient && mSessionClient.mCliExeMode == 1032){
							n = -1;
						}
						if (n == 0){
							// The 300 ms sleep between empty polls keeps the wait from spinning
							// while the peer is silent.
							Thread.sleep(300);
						}
					}

					if (n == -1){
						bExit = true;
						break;
					}

					// A short header means the stream ended, so the peer gets -150 and the loop
					// stops.
					if (!SessionUtil.readBytes(inStream, messageHeader.getData())){
						sendReply(PSMDMgrComposer.composePSMDReply(-150, "Error: cannot read header"));
						SessionManager.log("ServerThread.run -- ERROR: cannot read the header");
						bExit = true;
						break;
					}
				}

				varMsgType = messageHeader.getMessageType();

				// Reads exactly the declared body size. Null means either a negative size or a
				// stream that ended early.
				byXMLData = readXmlData(messageHeader.getXmlMsgSize());
				if(byXMLData == null){
					sendReply( PSMDMgrComposer.composePSMDReply(-152, "Error: cannot read request"));
					SessionManager.log("ServerThread.run -- ERROR: cannot read the request");
					bExit = true;
		            break;
				}

				if (SessionManager.doLog()){
					SessionManager.log(messageHeader.getMessageType() + ": entry");
					SessionManager.logX("XML: ", byXMLData);
				}

				// Bodies of 3 bytes or fewer are not parsed, so xml keeps the parser from the
				// previous message, or the empty one made before the loop.
				if (messageHeader.getXmlMsgSize() > 3){
                    xml = new PSMDMgrParser();
					xml.parse(new String(byXMLData, "UTF-8"));
				}

		        rc = 0;
                // One-shot requests set bExit after their reply. INITIALIZE_ROUTINE and the
                // report, command and mode requests leave the loop running for the next header.
                if (varMsgType == 1090) {
                    rc = pingManager();
                    if (rc != 0 )
                        SessionManager.log("ERROR: in PING_MGR -- rc: " + rc);
                    bExit = true;
                }
                else if (varMsgType == 1000) {
                    rc = processPreEnterRoutine(xml.getNode());
                    if (rc != 0 )
                        SessionManager.log("ERROR: in PRE_ENTER_ROUTINE -- rc: " + rc);
                    bExit = true;
                }
				else if (varMsgType == 1010) {
                    rc = processEnterRoutine(xml.getNode());
                    if (rc != 0 )
                        SessionManager.log("ERROR: in ENTER_ROUTINE -- rc: " + rc);
					bExit = true;
				}
				else if (varMsgType == 1020) {
                    rc = processExitRoutine(xml.getNode());
                    if (rc != 0 )
                        SessionManager.log("ERROR: in EXIT_ROUTINE -- rc: " + rc);
					bExit = true;
				}
				else if (varMsgType == 1100) {
					rc = setPortRange(xml.getNode());
					if (rc != 0 )
						SessionManager.log("ERROR: in SET_PORT_RANGE -- rc: " + rc);
					bExit = true;
				}
				else if (varMsgType == 1110) {
					rc = reservePort(xml.getNode());
					if (rc != 0 )
						SessionManager.log("ERROR: in RESERVE_PORT -- rc: " + rc);
					bExit = true;
				}
				else if (varMsgType == 1120) {
					rc = reserveAlternatePort(xml.getNode());
					if (rc != 0 )
						SessionManager.log("ERROR: in RESERVE_ALTERNATE_PORT -- rc: " + rc);
					bExit = true;
				}
				else if (varMsgType == 1130) {
					rc = releasePort(xml.getNode());
					if (rc != 0 )
						SessionManager.log("ERROR: in RELEASE_PORT -- rc: " + rc);
					bExit = true;
				}
				else if (varMsgType == 1030) {
					rc = initializeRoutine(xml.getNode());
					if (rc != 0 )
						SessionManager.log("ERROR: in INITIALIZE_ROUTINE -- rc: " + rc);

					// From here on the thread reads each following header itself instead of
					// stopping.
					bReadHeader = false;
				}
				else if (varMsgType == 1060) {
					rc = terminateRoutine(xml.getNode());
					if (rc != 0 )
						SessionManager.log("ERROR: in TERMINATE_ROUTINE -- rc: " + rc);
					bExit = true;
				}
				else if (varMsgType == 1080) {
					// The header's F0 becomes the handler argument: the current line for
					// GET_MGR_INFO, and the execution mode for the report and command requests.
					rc = getExeMode(messageHeader.F0);
					if (rc != 0 )
						SessionManager.log("ERROR: in GET_MGR_INFO -- rc: " + rc);
				}
				else if (varMsgType == 1041) {
					rc = putReports(messageHeader.F0);
					// Only payload read failures stop the loop. A -140 or -143 reply leaves it
					// waiting for the next header.
					if (-153 == rc || -154 == rc){
						SessionManager.log("ERROR: in PUT_DEBUG_REPORTS -- rc: " + rc);
                        bExit = true;
					}
				}
				else if (varMsgType == 1040) {
					rc = putReportsGetCommands(messageHeader.F0);
					if (-153 == rc || -154 == rc){
						SessionManager.log("ERROR: in PUT_DEBUG_REPORTS -- rc: " + rc);
						bExit = true;
					}
				}
				else if (varMsgType == 1050) {
					rc = getCommands(messageHeader.F0);
					// Only -100 and -140 are logged here, and neither ends the loop.
					if (-100 == rc || -140 == rc){
						SessionManager.log("ERROR: in GET_DEBUG_COMMANDS -- rc: " + rc);
					}
				}
				else {
					// An unknown type, including 1070, gets no reply and ends the thread.
					bExit = true;
					System.out.println(mThreadName + " Error: Unknow request");
				}
				SessionManager.logTime("end: " + varMsgType);
				if (SessionManager.doLog())
					SessionManager.log(messageHeader.getMessageType() + ": exit");
			}
		}catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit path, including exceptions; any failure to close is ignored.
			try {
				inStream.close();
				outStream.close();
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Reads exactly size bytes in chunks of at most 8192 and returns null for a negative size or
	 * when the stream ends first; size 0 yields an empty array. For size 20000 with full reads,
	 * the loop takes 8192, 8192 and 3616 bytes. The buffer starts at min(size, 8192), so a large
	 * declared size is not allocated up front.
	 */
	private byte[] readXmlData(int size) throws IOException
	{
		if (size < 0)
			return null;
		byte[] chunk = new byte[8192];
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(size, chunk.length));
		int remaining = size;
		while (remaining > 0) {
			int n = inStream.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n == -1)
				return null;
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}

	/**
	 * Liveness check that sends a header-only reply with code 0.
	 */
	protected int pingManager() throws IOException
	{
		sendReply(0);
		return 0;
	}

	/**
	 * Checks, in order, that the client exists (-140), is not in state 40 (-143), and supports the
	 * routine's type and language (-141). It replies with the first failing code or with 0, and
	 * registers nothing.
	 */
	protected int processPreEnterRoutine(PSMDMgrNode node_list) throws IOException
	{
		int rc = 0;
		PSMDMgrNode xmlData;
		SessionClient cli;

		// Only the first node of the parsed request is used.
		xmlData = node_list.getFirstNode();
		if ((cli = getClient(xmlData.getClientId())) == null)
		{
			sendReply(-140);
			return -140;
		}

		// process state 40: the client is being canceled
		if (cli.getProcessState() == 40)
		{
			sendReply(-143);
			return -143;
		}

		if(cli.isSupported(xmlData.getType(), xmlData.getLanguage()) == false)
		{
			sendReply(-141);
			return -141;
		}

        sendReply(0);
		return rc;
	}

	/**
	 * Replies -140, -143, or -101 when there is no connection id, before doing anything else.
	 * Otherwise the client registers the routine, and the reply is sent only after any debug-JVM
	 * wait.
	 */
	protected int processEnterRoutine(PSMDMgrNode node_list) throws IOException
	{
		int rc = 0;
		PSMDMgrNode xmlData;
		SessionClient cli;

		xmlData = node_list.getFirstNode();
		if ((cli = getClient(xmlData.getClientId())) == null){
			sendReply(-140);
			return -140;
		}
		else {
			if (cli.getProcessState() == 40){
				sendReply(-143);
				return -143;
			}
			else if (xmlData.getConnectionId() == null){
				sendReply(-101);
				return -101;
			}
			else {
				SessionRoutine rtn = cli.ser_procEnterRoutine(xmlData, mDbgServerIP);
				mThreadName = "Server - rid: " + rtn.getRoutineId() + " - Hashcode: " + this.hashCode();

				rc = 0;
				// wait for the debug JVM to link up before replying
				if (rtn.getJvmDebugIP().length() > 1){
					rtn.setDebugJVMWaitingThread(this);
					try {
						// Blocks for up to mSessionTimeout seconds, for example 30 s when the
						// timeout is 30. An interrupt ends the wait early, and the routine's link
						// result is read either way.
						Thread.sleep(cli.mSessionTimeout * 1000);
					} catch (InterruptedException ie) {
					}
					rc = rtn.getLinkedToDebugJVMRc();
				}

				sendReply(rc);
			}
		}
		return rc;
	}

	/**
	 * Once the connection is found by id, polls it until its exit value is nonzero or about
	 * mSessionTimeout seconds pass, then lets the client process the exit and replies 0. An
	 * unknown client gives -140, state 40 gives -143, and an unknown connection gives -120.
	 */
	protected int processExitRoutine(PSMDMgrNode node_list) throws IOException
	{
		int retCode;
		PSMDMgrNode xmlData;
		SessionClient cli;
		SessionConnection con;

		xmlData = node_list.getFirstNode();
		if ((cli = getClient(xmlData.getClientId())) == null){
			retCode = -140;
			sendReply(retCode);
		}
		else{
			if (cli.getProcessState() == 40){
				retCode = -143;
				sendReply(retCode);
			}
			else if ((con = cli.getConnection(xmlData.getConnectionId())) != null) {
				retCode = 0;
				int iExeVal = con.getExeExitRoutine(cli.getClientRequestVersion());
				int j = 0;
				// Makes up to mSessionTimeout * 2 polls 500 ms apart, so a timeout of 30 gives at
				// most 60 polls, about 30 s. The exit is processed whether or not the value
				// changed.
				while(iExeVal == 0 && j < cli.mSessionTimeout * 2){
					try {
						Thread.sleep(500);
						j++;
					}catch(InterruptedException ie){}
					iExeVal = con.getExeExitRoutine(cli.getClientRequestVersion());
				}
				cli.ser_procExitRoutine(xmlData, con);
				sendReply(0);
			}
			else{
				retCode = -120;
				sendReply(retCode);
			}
		}
		return retCode;
	}

	/**
	 * Binds this thread to the connection's top routine only if that routine is in state 10, and
	 * moves it to 20. A second INITIALIZE_ROUTINE for the same routine then fails with -100. The
	 * success reply carries the routine id.
	 */
	protected int initializeRoutine(PSMDMgrNode node_list) throws IOException
	{
		int retCode;
		PSMDMgrNode xmlData;
		SessionClient cli;
		SessionConnection con;
		SessionRoutine rtn;

		xmlData = node_list.getFirstNode();
		if ((cli = getClient(xmlData.getClientId())) == null)
		{
			sendReply( PSMDMgrComposer.composePSMDReply(-140, "Error: client not found"));
			retCode = -140;
		}
		else
		{
			con = cli.getConnection(xmlData.getConnectionId());
			rtn = cli.getTopRoutine(xmlData.getConnectionId());
			// routine state 10: registered, 20: initialized
			if ((con == null) || (rtn == null) || (rtn.getRoutineState() != 10)){

				sendReply( PSMDMgrComposer.composePSMDReply(-100, "Error: routine not found"));
				retCode = -100;
			}
			else
			{
				// The fields bound here are the ones the report, command and mode handlers read on
				// later messages.
				rtn.setRoutineState((short) 20);
				mIsSeverRoutineThread = true;
				mSessionClient = cli;
				mSessionCon = con;
				mSessionRoutine = rtn;

				sendReply( PSMDMgrComposer.composePSMDReply(0, "ok", rtn.getRoutineId()));
				retCode = 0;
			}
		}

		return retCode;
	}

	/**
	 * Only acknowledges; run() ends the thread after this reply.
	 */
	protected int terminateRoutine(PSMDMgrNode node_list) throws IOException
	{
		int retCode = 0;
		sendReply(0);
		return retCode;
	}

	/**
	 * Reads the XML and binary payload whose sizes are in the header, hands it to the client for
	 * the bound connection, and records exeMode as the server execution mode. Replies 0 on
	 * success, -140 with no bound client, -153 or -154 for a bad XML or binary part, and -143 for
	 * state 40.
	 */
	protected int putReports(int exeMode) throws IOException
	{
		int retCode = -140;

		if(mSessionClient != null)
		{
			// Negative sizes are refused before the message buffers are allocated.
			if (messageHeader.getXmlDataSize() < 0 || messageHeader.getBinDataSize() < 0){
				retCode = -153;
				sendReply(retCode);

				return retCode;
			}
			PSMDMgrMessage inMsg = new PSMDMgrMessage(messageHeader.getXmlDataSize(), messageHeader.getBinDataSize());

			if (!SessionUtil.readBytes(inStream, inMsg.getXmlData())){
				retCode = -153;
				sendReply(retCode);

				return retCode;
			}
			if (!SessionUtil.readBytes(inStream, inMsg.getBinData())){
				retCode = -154;
				sendReply(retCode);

				return retCode;
			}

			// The payload is read before this check, so on -143 the stream already sits at the
			// next header.
			if (mSessionClient.getProcessState() == 40)
			{
				retCode = -143;
				sendReply(retCode);
				return retCode;
			}

			SessionManager.logTime("done xml & bin");
			mSessionClient.ser_putReport(mSessionCon.getId(), inMsg);
			mSessionClient.setSerExeMode(exeMode);

			sendReply(0);
			retCode = 0;
		}
		else {
			sendReply(-140);
		}

		return retCode;
	}

	/**
	 * Handles the report exactly as putReports does, then replies with at most one queued command
	 * for the bound routine instead of a plain 0.
	 */
	protected int putReportsGetCommands(int exeMode) throws IOException
	{
		int retCode = -140;

		if(mSessionClient != null)
		{
			if (messageHeader.getXmlDataSize() < 0 || messageHeader.getBinDataSize() < 0){
				retCode = -153;
				sendReply(retCode);

				return retCode;
			}
			PSMDMgrMessage inMsg = new PSMDMgrMessage(messageHeader.getXmlDataSize(), messageHeader.getBinDataSize());

			if (!SessionUtil.readBytes(inStream, inMsg.getXmlData())){
				retCode = -153;
				sendReply(retCode);

				return retCode;
			}

			if (!SessionUtil.readBytes(inStream, inMsg.getBinData())){
				retCode = -154;
				sendReply(retCode);

				return retCode;
			}

			if (mSessionClient.getProcessState() == 40)
			{
				retCode = -143;
				sendReply(retCode);

				return retCode;
			}

			SessionManager.logTime("done xml & bin");
			mSessionClient.ser_putReport(mSessionCon.getId(), inMsg);
			mSessionClient.setSerExeMode(exeMode);

			SessionRoutine tmpRoutine = mSessionRoutine;
			if (tmpRoutine == null)
			{
				retCode = -100;
				sendReply(retCode);
			}
			else
			{
				PSMDMgrMessage outMsg;
				// execution mode 2: wait for a command until the session times out
				if (mSessionClient.getSerExeMode() == 2)
				{
					// Session timeout is in seconds, so 30 becomes a 30000 ms wait.
					long msTimeOut = (mSessionClient.getSessionTimeout() * 1000);

					outMsg = tmpRoutine.getCommand(msTimeOut);
					if(outMsg != null)
					{
						// 1 tells the server more commands are queued
						int ExeMode = 0;
						if (!tmpRoutine.isCommandQueueEmpty())
							ExeMode = 1;

						sendMessageToServer(outMsg, ExeMode);
						retCode = 0;
					}
					else
					{
						// -121 tells the server no command arrived in time. The connection is
						// flagged as timed out, but the return stays 0 so run() keeps looping.
						sendReply(-121);
						mSessionClient.setIsTimeout(mSessionCon.getId(), true);
						retCode = 0;
					}
				}
				else
				{
					// Other modes never wait, and an empty queue gets a plain 0 reply.
					outMsg = tmpRoutine.getCommandNoWait();
					if(outMsg == null)
					{
						sendReply(0);
						retCode = 0;
					}
					else
					{
						int ExeMode = 0;
						if (!tmpRoutine.isCommandQueueEmpty())
							ExeMode = 1;

						sendMessageToServer(outMsg, ExeMode);
						retCode = 0;
					}
				}
			}
		}
		else
		{
			sendReply(-140);
		}

		return retCode;
	}

	/**
	 * Fetches commands without a report: it records exeMode, then waits or not exactly as
	 * putReportsGetCommands does.
	 */
	protected int getCommands(int exeMode) throws IOException
	{
		int retCode = -140;

		if(mSessionClient != null)
		{
			if (mSessionClient.getProcessState() == 40)
			{
				retCode = -143;
				sendReply(retCode);
				return retCode;
			}

			mSessionClient.setSerExeMode(exeMode);

			SessionRoutine tmpRoutine = mSessionRoutine;
			if (tmpRoutine == null)
			{
				retCode = -100;
				sendReply(retCode);
			}
			else
			{
				PSMDMgrMessage outMsg;
				if (mSessionClient.getSerExeMode() == 2)
				{
					long msTimeOut = (mSessionClient.getSessionTimeout() * 1000);

					outMsg = tmpRoutine.getCommand(msTimeOut);
					if(outMsg != null)
					{
						int ExeMode = 0;
						if (!tmpRoutine.isCommandQueueEmpty())
							ExeMode = 1;

						sendMessageToServer(outMsg, ExeMode);
						retCode = 0;
					}
					else
					{
						sendReply(-121);

						mSessionClient.setIsTimeout(mSessionCon.getId(), true);
						retCode = 0;
					}
				}
				else
				{
					outMsg = tmpRoutine.getCommandNoWait();
					if(outMsg == null)
					{
						sendReply(0);
						retCode = 0;
					}
					else {
						int ExeMode = 0;
						if (!tmpRoutine.isCommandQueueEmpty())
							ExeMode = 1;

						sendMessageToServer(outMsg, ExeMode);
						retCode = 0;
					}
				}
			}
		}
		else
		{
			sendReply(-140);
		}

		return retCode;
	}

	/**
	 * Records the header's line as the routine's current line, then replies with the client's
	 * breakpoint-and-option message tagged with the execution mode. When there is no message, it
	 * sends the mode alone as the reply code.
	 */
	protected int getExeMode(int varStartExe) throws IOException
	{
		int retCode = -140;

		if(mSessionClient != null)
		{
			if (mSessionClient.getProcessState() == 40)
			{
				// In state 40 the reply code is 10 while the method returns 0, so run() logs
				// nothing.
				retCode = 10;
				sendReply(retCode);
				return 0;
			}

			SessionRoutine tmpRoutine = mSessionRoutine;
			if (tmpRoutine == null)
			{
				retCode = -100;
				sendReply(retCode);
			}
			else
			{
				tmpRoutine.setCurLine(varStartExe);
				PSMDMgrMessage outMsg;

				outMsg = mSessionClient.ser_getBkptAndOption(mSessionCon.getId(), tmpRoutine);
				int ExeMode = mSessionClient.ser_getExeMode(mSessionCon.getId(), tmpRoutine);
				if (outMsg != null)
				{
					sendMessageToServer(outMsg, ExeMode);
					retCode = 0;
				}
				else
				{
					sendReply(ExeMode);
					retCode = 0;
				}
			}
		}
		else
		{
			sendReply(-140);
		}

		return retCode;
	}

	/**
	 * All four port handlers use the first node and the peer address, and a missing node gives
	 * -400.
	 */
	protected int setPortRange(PSMDMgrNode node_list) throws IOException
	{
		int retCode = -400;
		PSMDMgrNode node = node_list.getFirstNode();

		if(node != null){
			mSessionMgr.setJVMPortRange(node, mDbgServerIP);
			retCode = 0;
			sendReply(0);
		}else{
			sendReply(retCode);
		}
		return retCode;
	}

	protected int reservePort(PSMDMgrNode node_list) throws IOException
	{
		int retCode = -400;
		PSMDMgrNode node = node_list.getFirstNode();

		if(node != null){
			// A port number above 0 is sent back in an XML reply; 0 or less means none was free
			// and gives -30.
			int p = mSessionMgr.reserveJVMPort(node, mDbgServerIP);
			if(p > 0){
				sendReply(PSMDMgrComposer.composePSMDReply(0, p));
				retCode = 0;
			}else{
				sendReply(PSMDMgrComposer.composePSMDReply(-30, "Error: no free port available."));
				retCode = -30;
			}
		}else{
			sendReply(PSMDMgrComposer.composePSMDReply(-400, "Error: xml: invalid node"));
			retCode = -400;
		}
		return retCode;
	}

	protected int reserveAlternatePort(PSMDMgrNode node_list) throws IOException
	{
		int retCode = -400;
		PSMDMgrNode node = node_list.getFirstNode();

		if(node != null){
			int p = mSessionMgr.reserveAlternateJVMPort(node, mDbgServerIP);
			if(p > 0){
				sendReply(PSMDMgrComposer.composePSMDReply(0, p));
				retCode = 0;
			}else{
				sendReply(PSMDMgrComposer.composePSMDReply(-30, "Error: no free port available."));
				retCode = -30;
			}
		}else{
			sendReply(PSMDMgrComposer.composePSMDReply(-400, "Error: xml: invalid node"));
			retCode = -400;
		}
		return retCode;
	}

	protected int releasePort(PSMDMgrNode node_list) throws IOException
	{
		int retCode = -400;
		PSMDMgrNode node = node_list.getFirstNode();

		if(node != null){
			mSessionMgr.releaseJVMPort(node, mDbgServerIP);
			retCode = 0;
			sendReply(0);
		}else{
			sendReply(retCode);
		}
		return retCode;
	}
}
