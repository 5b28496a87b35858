package com.ibm.debug.spd.plsql.internal.smgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * The common base class for the session manager's communication threads.
 */
public class SessionThread extends Thread {

	protected SessionManager mSessionMgr;

	// streams of the session connection
	protected BufferedInputStream inStream;
	protected BufferedOutputStream outStream;

	// header of the current message
	protected PSMDMgrMessageHeader messageHeader;

	/**
	 * Creates a SessionThread object.
	 * 
	 * @param sessionManager
	 *            Session Manager
	 * @param inStream
	 *            The stream for incoming data
	 * @param outStream
	 *            The stream for outgoing data
	 * @param messageHeader
	 *            The message header
	 */
	protected SessionThread(SessionManager sessionManager,
			BufferedInputStream inStream, BufferedOutputStream outStream,
			PSMDMgrMessageHeader messageHeader) {

		mSessionMgr = sessionManager;
		this.inStream = inStream;
		this.outStream = outStream;
		this.messageHeader = messageHeader;
	}

	/**
	 * Sends the specified xmlReply back to the client.
	 * 
	 * @param xmlReply
	 *            The reply to send
	 */
	protected void sendReply(byte[] xmlReply) throws IOException {

		PSMDMgrMessageHeader header = new PSMDMgrMessageHeader(xmlReply.length,
				0, 0, 0);
		outStream.write(header.getData());

		outStream.write(xmlReply);

		outStream.flush();

	}

	/**
	 * Sends the specified reply code back to the client.
	 * 
	 * @param replyCode
	 *            the return code to send
	 */
	protected void sendReply(int replyCode) throws IOException {
		PSMDMgrMessageHeader header = new PSMDMgrMessageHeader(0, 0, 0,
				replyCode);
		outStream.write(header.getData());

		outStream.flush();

	}

	/**
	 * Sends the specified message with its reply.
	 * 
	 * @param message
	 *            the message to send
	 * @param moreCommands
	 *            whether more commands follow
	 */
	protected void sendMessage(PSMDMgrMessage message, boolean moreCommands)
			throws IOException {

		int f0 = moreCommands == true ? 1 : 0;

		message.genReply(moreCommands);
		PSMDMgrMessageHeader header = new PSMDMgrMessageHeader(
				message.getReplySize(), message.getXmlDataSize(), message
						.getBinDataSize(), f0);

		outStream.write(header.getData());

		outStream.write(message.getReply());
		outStream.write(message.getXmlData());
		outStream.write(message.getBinData());

		outStream.flush();

	}

	/**
	 * Sends the specified message to the server.
	 * 
	 * @param message
	 *            the message to send
	 * @param f0
	 *            the value for the header's F0 field
	 */
	protected void sendMessageToServer(PSMDMgrMessage message, int f0)
			throws IOException {

		message.genReply(true);
		PSMDMgrMessageHeader header = new PSMDMgrMessageHeader(0, message
				.getXmlDataSize(), message.getBinDataSize(), f0);
		outStream.write(header.getData());

		outStream.write(message.getXmlData());
		outStream.write(message.getBinData());

		outStream.flush();

	}

	/**
	 * Sends the specified message to the server.
	 * 
	 * @param message
	 *            the message to send
	 * @param moreCommands
	 *            whether more commands follow
	 */
	protected void sendMessageToServer(PSMDMgrMessage message,
			boolean moreCommands) throws IOException {

		int f0 = moreCommands == true ? 1
				: 0;

		message.genReply(moreCommands);
		PSMDMgrMessageHeader header = new PSMDMgrMessageHeader(0, message
				.getXmlDataSize(), message.getBinDataSize(), f0);
		outStream.write(header.getData());

		outStream.write(message.getXmlData());
		outStream.write(message.getBinData());

		outStream.flush();

	}

	protected SessionClient getClient(String clientId) {

		return mSessionMgr.getClient(clientId);

	}

	protected SessionConnection getConnection(String clientId,
			String connectionId) {

		SessionClient cli = mSessionMgr.getClient(clientId);

		if (cli != null) {

			return cli.getConnection(connectionId);
		}

		return null;

	}

	protected SessionRoutine getRoutine(String clientId, String connectionId,
			String routineId) {

		SessionClient cli = mSessionMgr.getClient(clientId);

		if (cli != null) {

			return cli.getRoutine(connectionId, routineId);
		}

		return null;

	}

}
