/*
 * Serves one socket connection from a debug server to the session manager. It reads framed
 * requests, each a fixed header followed by XML of the size the header gives, and answers each
 * through the inherited send methods. The caller has already read the first header, so the first
 * pass of run skips the header read. Most requests are one-shot: the handler replies and the loop
 * ends. Request 1030 binds the thread to a client, connection and routine held in shared fields,
 * and the loop then keeps reading headers for report, command and execution-mode requests that use
 * those fields; both streams are closed when run ends.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;

public class SessionServerThread extends SessionThread {

	public static final int DEFAULT_SLEEP_TIME = 120000;
	/**
	 * Passed to setName in the constructor; processEnterRoutine later reassigns it, so the new
	 * value appears only in the unknown-request message, not in the thread's name.
	 */
	private String mThreadName = "Server";
	/**
	 * Textual IP address of the peer, handed to the session manager's port calls and to the client
	 * when a routine is entered.
	 */
	protected String mDbgServerIP;

	/**
	 * These four fields stay false or null until initializeRoutine succeeds; the report, command
	 * and execution-mode handlers reply -140 while mSessionClient is still null.
	 */
	protected boolean mIsSeverRoutineThread;
	protected SessionClient mSessionClient;
	protected SessionConnection mSessionCon;
	protected SessionRoutine mSessionRoutine;

	public SessionServerThread(SessionManager sessionManager,
			BufferedInputStream inStream, BufferedOutputStream outStream,
			PSMDMgrMessageHeader messageHeader, InetAddress ia) {
		super(sessionManager, inStream, outStream, messageHeader);
		mDbgServerIP = ia.getHostAddress();
		this.setName(mThreadName);
		mIsSeverRoutineThread = false;
		mSessionClient = null;
		mSessionCon = null;
		mSessionRoutine = null;
	}

	@Override
	protected void finalize() {
	}

	@Override
	public void run() {

		boolean mustExit = false;
		try {

			boolean isFirstMessage = true;

			PSMDMgrParser parser = new PSMDMgrParser();

			short request = 0;
			byte[] buf = null;

			while (!mustExit) {

				// read the header (for the first message it has already been read)
				if (!isFirstMessage) {
					// A fresh header object is needed for every message because
					// SessionUtil.readBytes fills the array returned by getData in place.
					messageHeader = new PSMDMgrMessageHeader();
					int avail = 0;
					int trycount = 500;
					// Polls every 300 ms until bytes arrive; avail is forced to -1 when there is
					// no bound client, or its mode is 1032 or its process state is 40, which ends
					// the thread instead of waiting forever.
					while (avail == 0) {
						avail = inStream.available();
						if (mSessionClient == null){
							avail = -1; //exit.
						} else if (mSessionClient.mCliExeMode == 1032 || mSessionClient.mProcState == 40){
							// debugger disconnected or client terminating
							avail = -1; //exit.
						}
						if (avail == 0) {
							trycount--;
							Thread.sleep(300);
						}
					}

					if (avail == -1) {
						mustExit = true; //exit the thread and disconnect
						break;
					}

					// The header must be read in full before its sizes and type can be trusted; a
					// short read leaves the stream unframed, so the thread replies -150 and stops.
					if (!SessionUtil.readBytes(inStream,
							messageHeader.getData())) {
						// error reading the header;
						sendReply(PSMDMgrComposer
								.composePSMDReply(-150,
										"Error: cannot read header"));
						SessionManager
								.log("ServerThread.run -- ERROR: cannot read the header");
						SessionManager.logX("srvThread - header: ",
								messageHeader.getData());
						SessionManager.logX("srvThread - ERROR: ", buf);
						mustExit = true;
						break;
					}
				}

				request = messageHeader.getMessageType();

				// read the xml data
				buf = readData(messageHeader.getXmlMsgSize());
				if (buf == null) {
					sendReply(PSMDMgrComposer
							.composePSMDReply(-152,
									"Error: cannot read request"));
					SessionManager
							.log("ServerThread.run -- ERROR: cannot read the request");
					mustExit = true;
					break;
				}

				SessionManager.log("svrThread - "
						+ SessionUtil.getCmdString(messageHeader.getMessageType())
						+ " - entry");
				SessionManager
						.log("svrThread - XML1: " + new String(buf, "UTF-8"));
				SessionManager.logX("svrThread - XML2: ", buf);

				// parse the xml data
				if (messageHeader.getXmlMsgSize() > 3) {
					parser = new PSMDMgrParser();

					parser.parse(new String(buf, "UTF-8"));
				}

				// rc is only logged here; each handler has already written its own reply before
				// returning.
				int rc = 0;
				if (request == 1080) {
					rc = getExeMode(messageHeader.F0);
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);
				} else if (request == 1041) {
					rc = putReports(messageHeader.F0);
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);
					// -153 and -154 come from a negative payload size or a short payload read,
					// after which the position of the next header in the stream is unknown, so the
					// loop must stop.
					if (-153 == rc
							|| -154 == rc) {
						mustExit = true;
					}
				} else if (request == 1040) {
					rc = putReportsGetCommands(messageHeader.F0);
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);

					if (-153 == rc
							|| -154 == rc) {
						mustExit = true;
					}
				} else if (request == 1050) {
					rc = getCommands(messageHeader.F0);
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);
				} else if (request == 1030) {
					// isFirstMessage becomes false even when rc is an error; in that case
					// mSessionClient stays null, so the next wait loop exits at once.
					rc = initializeRoutine(parser.getNode());
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);

					// in this case we go on with this thread for
					// the communication
					// with the server debugger
					isFirstMessage = false;
				} else if (request == 1060) {
					rc = terminateRoutine(parser.getNode());
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);

					// terminateRoutine only acknowledges, so ending the loop here is what actually
					// closes the connection.
					mustExit = true;
				} else if (request == 1090) {
					rc = pingManager();
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);

					mustExit = true;

				} 
				else if (request == 1000) {
					rc = processPreEnterRoutine(parser.getNode());
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);
					mustExit = true;
				} else if (request == 1010) {
					rc = processEnterRoutine(parser.getNode());
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);
					mustExit = true;
				} 
				else if (request == 1020) {
					rc = processExitRoutine(parser.getNode());
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);
					mustExit = true;
				} else if (request == 1100) {
					rc = setPortRange(parser.getNode());
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);
					mustExit = true;

				} else if (request == 1110) {
					rc = reservePort(parser.getNode());
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);
					mustExit = true;
				} else if (request == 1120) {
					rc = reserveAlternatePort(parser.getNode());
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);
					mustExit = true;
				} else if (request == 1130) {
					rc = releasePort(parser.getNode());
					SessionManager
							.log("svrThread - "
									+ SessionUtil.getCmdString(messageHeader
											.getMessageType())
									+ " - exit - rc: " + rc);
					mustExit = true;
				} else {
					// An unknown type ends the thread without sending any reply to the peer.
					mustExit = true;
					System.out
							.println(mThreadName
									+ " Error: Unknow request");
				}
				SessionManager.logTime("end: " + request);
			}

		} catch (IOException e) {
			SPDUtils.logError(e);
		} catch (InterruptedException e) {
		} finally {
			try {
				inStream.close();
			} catch (Exception e) {
				SPDUtils.logError(e);
			}
			try {
				outStream.close();
			} catch (Exception e) {
				SPDUtils.logError(e);
			}
		}

	}

	/**
	 * Replies 0 with no payload; run then ends the thread after this single exchange.
	 */
	protected int pingManager() throws IOException {

		sendReply(0);

		return 0;
	}

	/**
	 * Reads exactly size bytes in chunks of at most 8192; for example, a size of 20000 with full
	 * reads takes 8192, 8192 and then 3616 bytes.
	 */
	private byte[] readData(int size) throws IOException {
		if (size < 0) {
			return null;
		}
		byte[] chunk = new byte[Math.min(size, 8192)];
		ByteArrayOutputStream data = new ByteArrayOutputStream(chunk.length);
		int remaining = size;
		while (remaining > 0) {
			int n = inStream.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0) {
				return null;
			}
			data.write(chunk, 0, n);
			remaining -= n;
		}
		return data.toByteArray();
	}

	// Checks whether the client can debug the routine before it is entered
	protected int processPreEnterRoutine(PSMDMgrNode topNode)
			throws IOException {
		PSMDMgrNode node = topNode.getFirstNode();

		SessionClient cli = getClient(node.getClientId());

		if (cli != null) {
			if (cli.getProcessState() == 40) {
				sendReply(-143);
				return -143;
			}
			
			if (cli.isSupported(node.getType(), node.getLanguage())) {
				sendReply(0);
				return 0;
			} else {
				sendReply(-141);
				return -141;
			}

		}

		sendReply(-140);

		return -140;
	}

	
	// Normal entering routine
	protected int processEnterRoutine(PSMDMgrNode topNode) throws IOException {
		PSMDMgrNode node = topNode.getFirstNode();

		SessionClient cli = getClient(node.getClientId());
		if (cli != null) {
			
			if (cli.getProcessState() == 40) {
				sendReply(-143);
				return -143;
			}


			// A routine cannot be entered without a connection id, so -101 is returned before the
			// client is changed.
			if (node.getConnectionId() == null) {
				sendReply(-101);

				return -101;
			}

			SessionRoutine rtn = cli.ser_procEnterRoutine(node, mDbgServerIP);

			mThreadName = "Server - rid: " + rtn.getRoutineId()
					+ " - Hashcode: " + this.hashCode();

			int rc = 0;

			// When the routine has a JVM debug address, this thread registers itself and sleeps
			// for up to the client's session timeout in seconds, for example 60 giving 60000 ms;
			// rc then comes from the routine's link result, otherwise it stays 0.
			if (rtn.getJvmDebugIP().length() > 1) {
				rtn.setDebugJVMWaitingThread(this); //enter routine pending.
				try {
					Thread.sleep(cli.mSessionTimeout * 1000);
				} catch (InterruptedException e) {
				}
				// the wait ends early when this thread is interrupted
				rc = rtn.getLinkedToDebugJVMRc();
			}

			sendReply(rc);

			return rc;
		}

		sendReply(-140);

		return -140;
	}

	/**
	 * Replies -143 when the process state is 40, -120 when the connection id is unknown to the
	 * client, and -140 when the client is missing.
	 */
	protected int processExitRoutine(PSMDMgrNode topNode) throws IOException {
		PSMDMgrNode node = topNode.getFirstNode();

		SessionClient cli = getClient(node.getClientId());

		if (cli != null) {
			if (cli.getProcessState() == 40) {
				sendReply(-143);
				return -143;
			}

			SessionConnection con = cli.getConnection(node.getConnectionId());
			if (con != null) {

				// wait for the jvm debug thread back to this routine exit.
				int exeExitRoutine = con.getExeExitRoutine(cli
						.getClientRequestVersion());
				int interval = 500; //milli second
				int i = 0;
				
				// Polls every 500 ms up to twice the session timeout, so a timeout of 30 allows 60
				// polls, about 30 seconds; an interrupted sleep does not advance i.
				while (exeExitRoutine == 0 && i < cli.mSessionTimeout * 2) {
					try {
						Thread.sleep(interval);//milli second
						i++;
					} catch (InterruptedException e) {
					}
					exeExitRoutine = con.getExeExitRoutine(cli
							.getClientRequestVersion());
				}

				// exit the routine for a specific connection
				cli.ser_procExitRoutine(node, con);

				sendReply(0);

				return 0;
			}

			sendReply(-120);

			return -120;
		}

		sendReply(-140);

		return -140;
	}

	// Normal initializing routine
	protected int initializeRoutine(PSMDMgrNode topNode) throws IOException {
		PSMDMgrNode node = topNode.getFirstNode();

		SessionClient cli = getClient(node.getClientId());

		if (cli != null) {
			SessionConnection con = cli.getConnection(node.getConnectionId());
			SessionRoutine rtn = cli.getTopRoutine(node.getConnectionId());
			if (con == null || rtn == null
					|| rtn.getRoutineState() != 10) {

				sendReply(PSMDMgrComposer
						.composePSMDReply(-100,
								"Error: routine not found"));
				return -100;
			} else {
				rtn.setRoutineState((short) 20);
				mIsSeverRoutineThread = true;
				mSessionClient = cli;
				mSessionCon = con;
				mSessionRoutine = rtn;

				sendReply(PSMDMgrComposer.composePSMDReply(0,
						"ok", rtn.getRoutineId()));
				return 0;
			}
		} else {
			sendReply(PSMDMgrComposer.composePSMDReply(
					-140,
					"Error: client not found"));
			return -140;
		}

	}

	/**
	 * Sends a plain acknowledgement and changes no state.
	 */
	protected int terminateRoutine(PSMDMgrNode topNode) throws IOException {
		sendReply(0);
		return 0;
	}

	/**
	 * Reads the XML and binary payloads whose sizes the header gives, after the request XML that
	 * run has already read, then stores them as a report for the bound connection.
	 */
	protected int putReports(int exeMode) throws IOException {

		if (mSessionClient != null) {
			if (messageHeader.getXmlDataSize() < 0
					|| messageHeader.getBinDataSize() < 0) {
				sendReply(-153);

				return -153;
			}

			PSMDMgrMessage inMsg = new PSMDMgrMessage(
					messageHeader.getXmlDataSize(),
					messageHeader.getBinDataSize());

			if (!SessionUtil.readBytes(inStream, inMsg.getXmlData())) {
				sendReply(-153);

				return -153;
			}

			if (!SessionUtil.readBytes(inStream, inMsg.getBinData())) {
				sendReply(-154);

				return -154;
			}

			// The process-state check follows the payload reads, so the stream is already
			// positioned at the next header when -143 is returned and the loop goes on.
			if (mSessionClient.getProcessState() == 40) {
				sendReply(-143);
				return -143;
			}

			SessionManager.logTime("done xml & bin");

			mSessionClient.ser_putReport(mSessionCon.getId(), inMsg);

			mSessionClient.setSerExeMode(exeMode);

			sendReply(0);

			return 0;
		}

		sendReply(-140);

		return -140;

	}

	/**
	 * Stores a report like putReports, then returns the next queued command of the bound routine
	 * in the same exchange.
	 */
	protected int putReportsGetCommands(int exeMode) throws IOException {

		if (mSessionClient != null) {
			if (messageHeader.getXmlDataSize() < 0
					|| messageHeader.getBinDataSize() < 0) {
				sendReply(-153);

				return -153;
			}

			PSMDMgrMessage inMsg = new PSMDMgrMessage(
					messageHeader.getXmlDataSize(),
					messageHeader.getBinDataSize());

			if (!SessionUtil.readBytes(inStream, inMsg.getXmlData())) {
				sendReply(-153);

				return -153;
			}

			if (!SessionUtil.readBytes(inStream, inMsg.getBinData())) {
				sendReply(-154);

				return -154;
			}

			if (mSessionClient.getProcessState() == 40) {
				sendReply(-143);
				return -143;
			}

			SessionManager.logTime("done xml & bin");

			mSessionClient.ser_putReport(mSessionCon.getId(), inMsg);
			mSessionClient.setSerExeMode(exeMode);

			SessionRoutine rtn = mSessionRoutine;// the top routine set by initializeRoutine

			if (rtn != null) {
				// In mode 2 the call blocks for up to the session timeout in seconds; a command is
				// sent with F0 set to 1 if more are queued and 0 otherwise, and if none arrives
				// the reply is -121 and the connection is marked as timed out.
				if (mSessionClient.getSerExeMode() == 2) {
					long timeout = mSessionClient.getSessionTimeout() * 1000;
					PSMDMgrMessage msg = rtn.getCommand(timeout);
					if (msg != null) {
						int f0 = rtn.isCommandQueueEmpty()?0:1;
						// send out any queued command messages.
						sendMessageToServer(msg, f0);
					} else {
						// no command arrived before the timeout
						sendReply(-121);
	
						mSessionClient.setIsTimeout(mSessionCon.getId(), true);
					}

					return 0;
				}

				// send message without wait : timeout value = 0
				PSMDMgrMessage msg = rtn.getCommandNoWait();
				if (msg == null) {
					sendReply(0);

					return 0;
				}

				int f0 = rtn.isCommandQueueEmpty()?0:1;
				// send out any queued command messages.
				sendMessageToServer(msg, f0);

				return 0;
			}

			// No routine has been bound by initializeRoutine, so -100 is returned.
			sendReply(-100);

			return -100;
		}

		sendReply(-140);

		return -140;

	}

	/**
	 * Fetches commands like putReportsGetCommands, but no report payload follows the header here.
	 */
	protected int getCommands(int exeMode) throws IOException {
		if (mSessionClient != null) {

			if (mSessionClient.getProcessState() == 40) {
				sendReply(-143);
				return -143;
			}

			mSessionClient.setSerExeMode(exeMode);

			SessionRoutine rtn = mSessionRoutine;// the top routine set by initializeRoutine

			if (rtn != null) {
				if (mSessionClient.getSerExeMode() == 2) {
					long timeout = mSessionClient.getSessionTimeout() * 1000;
					PSMDMgrMessage msg = rtn.getCommand(timeout);
					if (msg != null) {
						int f0 = rtn.isCommandQueueEmpty()?0:1;
						// send out any queued command messages.
						sendMessageToServer(msg, f0);
					} else {
						// no command arrived before the timeout
						sendReply(-121);

						mSessionClient.setIsTimeout(mSessionCon.getId(), true);
					}

					return 0;
				}

				// send message without wait : timeout value = 0
				PSMDMgrMessage msg = rtn.getCommandNoWait();
				if (msg == null) {
					sendReply(0);

					return 0;
				}
				
				int f0 = rtn.isCommandQueueEmpty()?0:1;
				// send out any queued command messages.
				sendMessageToServer(msg, f0);

				return 0;
			}

			sendReply(-100);

			return -100;
		}

		sendReply(-140);

		return -140;
	}

	/**
	 * The line argument is the header's F0 value, recorded as the routine's current line before
	 * breakpoints and the mode are looked up.
	 */
	protected int getExeMode(int line) throws IOException {
		if (mSessionClient != null) {

			// Process state 40 is answered with mode 10 and returns 0, not an error code.
			if (mSessionClient.getProcessState() == 40) {
				int mode = 10;
				sendReply(mode);
				return 0;
			}

			
			//Don't stop while running SYS_INIT 
			SessionRoutine rtn = mSessionRoutine;
			// For a routine named SYS_INIT, in any letter case, mode 10 is sent and no line or
			// breakpoint is recorded.
			if ("SYS_INIT".equalsIgnoreCase(rtn.getRoutineName())) {
				int mode = 10;
				sendReply(mode);
				return 0;
			}

			if (rtn != null) {
				rtn.setCurLine(line);
				PSMDMgrMessage msg = mSessionClient.ser_getBkptAndOption(
						mSessionCon.getId(), rtn);
				int mode = mSessionClient.ser_getExeMode(mSessionCon.getId(),
						rtn);
				// A breakpoint or option message goes out with the mode in its F0 field; otherwise
				// the mode alone is sent as the reply code.
				if (msg != null) {
					sendMessageToServer(msg, mode);
				} else {
					sendReply(mode);
				}

				return 0;
			}
			
			sendReply(-100);
			return -100;
		}

		sendReply(-140);

		return -140;
	}

	/**
	 * Passes the first XML node and the peer address to the session manager; -400 means the
	 * request carried no node.
	 */
	protected int setPortRange(PSMDMgrNode topNode) throws IOException {
		PSMDMgrNode node = topNode.getFirstNode();

		if (node != null) {

			mSessionMgr.setJVMPortRange(node, mDbgServerIP);

			sendReply(0);

			return 0;
		}

		sendReply(-400);

		return -400;

	}

	/**
	 * A port greater than zero is returned in the reply's data; any other result is reported as
	 * -30.
	 */
	protected int reservePort(PSMDMgrNode topNode) throws IOException {
		PSMDMgrNode node = topNode.getFirstNode();

		if (node != null) {
			int p = mSessionMgr.reserveJVMPort(node, mDbgServerIP);
			if (p > 0) {
				sendReply(PSMDMgrComposer.composePSMDReply(
						0, p));
				return 0;
			} else {

				sendReply(PSMDMgrComposer.composePSMDReply(
						-30,
						"Error: no free port available."));
				return -30;
			}

		}

		sendReply(PSMDMgrComposer.composePSMDReply(
				-400, "Error: xml: invalid node"));

		return -400;

	}

	/**
	 * Same reply rules as reservePort, using the session manager's alternate reservation.
	 */
	protected int reserveAlternatePort(PSMDMgrNode topNode)
			throws IOException {
		PSMDMgrNode node = topNode.getFirstNode();

		if (node != null) {
			int p = mSessionMgr.reserveAlternateJVMPort(node,
					mDbgServerIP);
			if (p > 0) {
				sendReply(PSMDMgrComposer.composePSMDReply(
						0, p));
				return 0;
			} else {
				sendReply(PSMDMgrComposer.composePSMDReply(
						-30,
						"Error: no free port available."));
				return -30;
			}

		}

		sendReply(PSMDMgrComposer.composePSMDReply(
				-400, "Error: xml: invalid node"));

		return -400;

	}

	/**
	 * Releases through the session manager and replies 0, or -400 when no node was sent.
	 */
	protected int releasePort(PSMDMgrNode topNode) throws IOException {
		PSMDMgrNode node = topNode.getFirstNode();

		if (node != null) {
			mSessionMgr.releaseJVMPort(node, mDbgServerIP);

			sendReply(0);
			return 0;

		}

		sendReply(-400);

		return -400;

	}

}
