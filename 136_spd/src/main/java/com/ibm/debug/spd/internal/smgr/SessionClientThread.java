package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

/**
 * Serves one client socket. Unlike the processor classes, every handler writes its reply to the
 * socket itself through sendReply.
 */
public class SessionClientThread extends SessionThread {
	protected SessionClient mSessionClient;
	/**
	 * While true, the loop reuses the current header instead of reading a new one. It is cleared
	 * only once a client with version above 1.99 is seen.
	 */
	protected boolean mIsFirstMessage = true;

	public SessionClientThread(SessionManager sessionMgr, Socket socket,
			BufferedInputStream inStream, BufferedOutputStream outStream,
			PSMDMgrMessageHeader header, String hostMetadata) {
		super(sessionMgr, socket, inStream, outStream, header);
		setName("Client - " + SessionUtil.getCmdString(header.getMessageType())); //$NON-NLS-1$
		SessionManager.log(hostMetadata);
	}

	/**
	 * Reads and processes client requests until the client stops running or
	 * the header of a request cannot be read. If the request body cannot be
	 * read the thread finishes right away.
	 */
	@Override
	public void run() {
		boolean mustExit = false;

		try {
			int rc = 0;
			PSMDMgrParser parser = new PSMDMgrParser();

			short request = 0;
			byte[] buf = null;

			// Keeps going until an exit is requested, or until the known client leaves state 20.
			// Before any client is known, only mustExit stops the loop.
			while ((!mustExit) && (mSessionClient == null)
					|| (!mustExit) && (mSessionClient != null)
					&& (mSessionClient.getProcessState() == 20)) {
				// the first header was already read by the creator of this thread
				if (!mIsFirstMessage) {
					messageHeader = new PSMDMgrMessageHeader();

					// A header that cannot be read is answered with -150 and ends the loop; the
					// streams are then closed below.
					if (!SessionUtil.readBytes(inStream, messageHeader.getData())) {
						sendReply(PSMDMgrComposer.composePSMDReply(-150, "Error: cannot read header")); //$NON-NLS-1$
						SessionManager
								.log("SessionClientThread.run -- ERROR: cannot read the header"); //$NON-NLS-1$
						mustExit = true;
					}
				}

				if (!mustExit) {
					request = messageHeader.getMessageType();
					// A header carrying a non-zero error code ends the loop without any reply.
					if (messageHeader.getErrorCode() == 0) {
						buf = readBlock(messageHeader.getXmlMsgSize());
						if (buf == null) // xml msg
						{
							sendReply(PSMDMgrComposer.composePSMDReply(-152, "Error: cannot read request")); //$NON-NLS-1$
							SessionManager
									.log("ERROR: cli thread cannot read the request"); //$NON-NLS-1$
							SessionManager.logX(
									"cliThread - header: ", messageHeader.getData()); //$NON-NLS-1$
							SessionManager.logX("cliThread - ERROR: ", new byte[0]); //$NON-NLS-1$
							mustExit = true;
							continue;
						}

						// Report requests log only a dot instead of the full XML.
						if (messageHeader.getMessageType() != 30) {
							String req = SessionUtil.getCmdString(messageHeader
									.getMessageType());
							String msg = new String(buf, "UTF-8"); //$NON-NLS-1$
							SessionManager.log("cliThread - " + req + ": entry"); //$NON-NLS-1$ //$NON-NLS-2$
							SessionManager.log("cliThread - XML1: " + msg); //$NON-NLS-1$
							SessionManager.logX("cliThread - XML2: ", buf); //$NON-NLS-1$
						} else {
							SessionManager.logDot();
						}

						// A new parser is used for each request, so no parse tree carries over.
						parser = new PSMDMgrParser();

						if (request == 25) {
							parser.parse(new String(buf, "UTF-8")); //$NON-NLS-1$
							rc = putManagerCommand(parser.getNode());
							SessionManager.log("cliThread - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						} else if (request == 20) {
							parser.parse(new String(buf, "UTF-8")); //$NON-NLS-1$
							rc = putRoutineCommand(parser.getNode());
							SessionManager.log("cliThread - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - exit - rc: " + rc); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						} else if (request == 30) {
							parser.parse(new String(buf, "UTF-8")); //$NON-NLS-1$
							rc = getReport(parser.getNode());
							if (rc != 0 && rc != -121) {
								SessionManager.log("cliThread - " + SessionUtil.getCmdString(messageHeader.getMessageType()) + " - ERROR - rc: " + rc); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							}
						} else {
							SessionManager.log("ERROR: UNKNOWN request type " + "- request: " + request); //$NON-NLS-1$ //$NON-NLS-2$
						}

						SessionManager.logTime("------------------------ end: " + request); //$NON-NLS-1$
						if (messageHeader.getMessageType() != 30) {
							SessionManager.log("00" + messageHeader.getMessageType() + ": '" + "done" + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						}
					} else {
						mustExit = true;
					}
				}
			}
		} catch (SocketException e) {
			// A reset connection ends the thread without logging the exception.
			if (!e.getMessage().equalsIgnoreCase("Connection reset")) {
				SPDUtils.logError(e);
			}
		} catch (Exception e) {
			SPDUtils.logError(e);
		}

		// Reached after any loop exit and after any caught exception.
		try {
			inStream.close();
			outStream.close();
		} catch (Exception e) {
			SPDUtils.logError(e);
		}
	}

	/**
	 * Sends a Command from the Client to a specific ConnectionHandler and
	 * Routine
	 * 
	 * @param topNode
	 *            the parse tree of the ClientData XML
	 * @return the return code, which is also sent back to the client
	 */
	protected int putManagerCommand(PSMDMgrNode topNode) throws IOException {
		// The client's version is not updated here, so the mIsFirstMessage check uses the version
		// stored earlier. Every outcome sends a reply except the -500 unknown node name.
		PSMDMgrNode node = topNode.getFirstNode();
		SessionClient cli = getClient(node.getClientId());

		if (cli != null) {
			// Remembered so the run loop can stop once this client leaves state 20.
			mSessionClient = cli;

			if (mIsFirstMessage) {
				if (cli.getClientRequestVersion() > 1.99d) // version
															// 2.xx ==> no
															// more
															// first-message
															// extra
															// overhead
					mIsFirstMessage = false;
			}

			if (cli.getProcessState() == 40) {
				sendReply(PSMDMgrComposer
						.composePSMDReply(-143,
								"Error: session client object will be shutdown.")); //$NON-NLS-1$
				return -143;
			}

			if (node.getNodeName().equals("ClientRequest")) //$NON-NLS-1$
			{
				SessionConnection con = null;
				if (node.getConnectionId() != null)
					con = getConnection(node.getClientId(),
							node.getConnectionId());
				PSMDMgrNode cmdNode = node.getFirstNode();
				cli.cli_procCommandForMgr(con, cmdNode);
				sendReply(PSMDMgrComposer.composePSMDReply(
						0, "ok")); //$NON-NLS-1$
			} else if (node.getNodeName().equals("ConnectionRequest")) //$NON-NLS-1$
			{
				SessionConnection con = getConnection(node.getClientId(),
						node.getConnectionId());
				if (con != null) {
					PSMDMgrNode cmdNode = node.getFirstNode();
					cli.cli_procCommandForCon(con, cmdNode);
					sendReply(PSMDMgrComposer.composePSMDReply(
							0, "ok")); //$NON-NLS-1$
				} else {
					sendReply(PSMDMgrComposer
							.composePSMDReply(
									-120,
									"Error: connection not found")); //$NON-NLS-1$
					SessionManager
							.log("ClientThread.run -- ERROR: connection not found" + " -- clientID: '" + node.getClientId() //$NON-NLS-1$ //$NON-NLS-2$
									+ "' -- connectionID: '" + node.getConnectionId() //$NON-NLS-1$
									+ "'"); //$NON-NLS-1$
					return -120;
				}
			} else if (node.getNodeName().equals("RoutineRequests")) //$NON-NLS-1$
			{
				ClientRoutine cRtn = cli.lookupCliRoutine(node.getRoutineId());
				if (cRtn != null) {
					cli.cli_procCommandForRtn(cRtn, node);
					sendReply(PSMDMgrComposer.composePSMDReply(
							0, "ok")); //$NON-NLS-1$
				} else {
					System.out.println("ERROR RTN_NOT_FOUND!!!!"); //$NON-NLS-1$
					sendReply(PSMDMgrComposer
							.composePSMDReply(
									-100,
									"Error: routine not found")); //$NON-NLS-1$
					return -100;
				}
			} else {
				return -500;
			}
		} else {
			sendReply(PSMDMgrComposer.composePSMDReply(
					-140,
					"Error: client not found")); //$NON-NLS-1$
			return -140;
		}

		return 0;
	}

	/**
	 * Sends a Command from the Client to a specific ConnectionHandler and
	 * Routine
	 * 
	 * @param topNode
	 *            the parse tree of the ClientData XML
	 * @return the return code, which is also sent back to the client
	 */
	protected int putRoutineCommand(PSMDMgrNode topNode)
			throws IOException {
		PSMDMgrNode node = topNode.getFirstNode();
		SessionClient cli = getClient(node.getClientId());

		if (cli != null) {
			cli.setClientRequestVersion(topNode.getVersion());

			mSessionClient = cli;

			if (mIsFirstMessage) {
				if (cli.getClientRequestVersion() > 1.99d) // version
															// 2.xx ==> no
															// more
															// first-message
															// extra
															// overhead
					mIsFirstMessage = false;
			}

			// The xml and binary data follow the request on the stream, with sizes from the
			// header. They are read before the state check, so the stream is positioned at the
			// next header even when -143 is returned.
			byte[] xmlData = readBlock(messageHeader.getXmlDataSize());
			if (xmlData == null) // xml
								// data
			{
				sendReply(PSMDMgrComposer.composePSMDReply(
						-153,
						"Error: cannot read xmldata")); //$NON-NLS-1$
				return -153;
			}
			byte[] binData = readBlock(messageHeader.getBinDataSize());
			if (binData == null) //bin data
			{
				sendReply(PSMDMgrComposer.composePSMDReply(
						-154,
						"Error: cannot read bindata")); //$NON-NLS-1$
				return -154;
			}
			// The message buffers are sized exactly to the data read, so both copies fill them
			// completely.
			PSMDMgrMessage msg = new PSMDMgrMessage(xmlData.length, binData.length);
			System.arraycopy(xmlData, 0, msg.getXmlData(), 0, xmlData.length);
			System.arraycopy(binData, 0, msg.getBinData(), 0, binData.length);

			SessionManager.logTime("------------------------ done xml & bin"); //$NON-NLS-1$

			if (cli.getProcessState() == 40) {
				sendReply(PSMDMgrComposer
						.composePSMDReply(-143,
								"Error: session client object will be shutdown.")); //$NON-NLS-1$
				return -143;
			}

			// Here the command is queued on the routine, not on the connection.
			SessionRoutine rtn = cli.getRoutine(node.getConnectionId(),
					node.getRoutineId());
			if (rtn != null) {
				rtn.putCommand(msg);
				sendReply(PSMDMgrComposer.composePSMDReply(
						0, "ok")); //$NON-NLS-1$
			} else {
				sendReply(PSMDMgrComposer.composePSMDReply(
						-100,
						"Error: routine not found")); //$NON-NLS-1$
				return -100;
			}
		} else {
			readBlock(messageHeader.getXmlDataSize());
			readBlock(messageHeader.getBinDataSize());
			sendReply(PSMDMgrComposer.composePSMDReply(
					-140,
					"Error: client not found")); //$NON-NLS-1$
			return -140;
		}

		return 0;
	}

	/**
	 * Reads exactly the given number of bytes from the input stream, growing
	 * the buffer only as the data arrives.
	 * 
	 * @param size
	 *            the number of bytes announced in the header
	 * @return the bytes read, or null if the size is negative or the stream ends
	 */
	private byte[] readBlock(int size) throws IOException {
		// A size of zero returns an empty array without reading.
		if (size < 0)
			return null;
		// The initial capacity is capped at 8192, so a large announced size does not allocate
		// memory before data arrives. For example, 20000 bytes arrive in reads of at most 8192,
		// 8192 and 3616.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] chunk = new byte[8192];
		int remaining = size;
		while (remaining > 0) {
			// read may return fewer bytes than asked for, so the loop continues until remaining
			// reaches 0.
			int n = inStream.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0)
				return null;
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Sends the next pending report of the client, waiting up to the
	 * requested timeout if none is queued yet
	 * 
	 * @param topNode
	 *            the parse tree of the ClientData XML
	 * @return the return code of the request
	 */
	protected int getReport(PSMDMgrNode topNode) throws IOException {
		// If the client is in neither state 40 nor 20, nothing is sent and 0 is returned.
		PSMDMgrNode node = topNode.getFirstNode();
		SessionClient cli = getClient(node.getClientId());

		if (cli != null) {
			mSessionClient = cli;

			if (mIsFirstMessage) {
				if (cli.getClientRequestVersion() > 1.99d) // version
															// 2.xx ==> no
															// more
															// first-message
															// extra
															// overhead
					mIsFirstMessage = false;
			}

			if (cli.getProcessState() == 40) {
				sendReply(PSMDMgrComposer
						.composePSMDReply(-143,
								"Error: session client object will be shutdown.")); //$NON-NLS-1$
				return -143;
			}

			PSMDMgrMessage msg = cli.cli_getReport();
			if (cli.getProcessState() == 20) {
				if (msg == null && node.getTimeout() > 5) {
					// The thread is registered with the client before sleeping. An interrupt is
					// ignored, and the queue is checked again.
					cli.setWaitingThread(this);
					try {
						Thread.sleep(node.getTimeout());
					} catch (InterruptedException e) {
					} // ignore the exception
					msg = cli.cli_getReport();
				}

				if (msg != null) {
					boolean isEmpty = cli.isReportQueueEmpty();
					// The second argument is true when more reports are still queued after this
					// one.
					sendMessage(msg, !isEmpty);
				} else {
					sendReply(PSMDMgrComposer.composePSMDReply(
							-121, "Error: time out")); //$NON-NLS-1$
					return -121;
				}
			}
		} else {
			sendReply(PSMDMgrComposer.composePSMDReply(
					-140,
					"Error: client not found")); //$NON-NLS-1$
			return -140;
		}

		return 0;
	}
}
