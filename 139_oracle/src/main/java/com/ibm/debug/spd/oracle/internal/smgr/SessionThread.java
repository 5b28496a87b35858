/*
 * Base thread that holds one connection's buffered streams and current message header and writes
 * replies in the manager's wire format. Each reply is a header built from three sizes and a fourth
 * field, followed by the payload parts in the header's order. Subclasses read requests and call
 * these methods, and every send flushes so the reply reaches the peer before the thread blocks
 * again. Lookups go through the shared SessionManager by client id.
 */
package com.ibm.debug.spd.oracle.internal.smgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public class SessionThread extends Thread
{
	protected SessionManager mSessionMgr;
	protected BufferedInputStream inStream;
	protected BufferedOutputStream outStream;
	protected PSMDMgrMessageHeader messageHeader;

	protected SessionThread(SessionManager sessionMgr, BufferedInputStream inStream, BufferedOutputStream outStream, PSMDMgrMessageHeader messageHeader)
	{
		super();

		mSessionMgr = sessionMgr;
		this.inStream = inStream;
		this.outStream = outStream;
		this.messageHeader = messageHeader;
	}

	/**
	 * The header puts the reply length first and 0 in the fourth field, and the body follows it.
	 */
	protected void sendReply(byte[] replyData) throws IOException
	{
		int threadID = 0;
		PSMDMgrMessageHeader rplHeader = new PSMDMgrMessageHeader(replyData.length, 0, 0, threadID);
		outStream.write(rplHeader.getData());
		outStream.write(replyData);
		outStream.flush();
	}

	/**
	 * Header-only reply: all sizes are 0 and the return code sits in the fourth field, so the peer
	 * reads no body.
	 */
	protected void sendReply(int rc) throws IOException
	{
		PSMDMgrMessageHeader rplHeader = new PSMDMgrMessageHeader(0, 0, 0, rc);
		outStream.write(rplHeader.getData());
		outStream.flush();
	}

	/**
	 * The fourth field is 1 when fWait is set and 0 otherwise. The generated reply, XML and binary
	 * parts follow in the sizes the header announces.
	 */
	protected void sendMessage(PSMDMgrMessage msg, boolean fWait) throws IOException
	{
		int varExeModeOrRTRThreadID = fWait ? 1 : 0;

		msg.genReply(fWait);
		PSMDMgrMessageHeader rplHeader = new PSMDMgrMessageHeader(msg.getReplySize(), msg.getXmlDataSize(), msg.getBinDataSize(), varExeModeOrRTRThreadID);
		outStream.write(rplHeader.getData());
		outStream.write(msg.getReply());
		outStream.write(msg.getXmlData());
		outStream.write(msg.getBinData());
		outStream.flush();
	}

	/**
	 * genReply(true) still runs, but only the XML and binary parts are sent and the header's first
	 * size is 0. ExeMode fills the fourth field, for example 1 when more commands are queued.
	 */
	protected void sendMessageToServer(PSMDMgrMessage msg, int ExeMode) throws IOException
	{
		int varExeModeOrRTRThreadID = ExeMode;

		msg.genReply(true);

		PSMDMgrMessageHeader header = new PSMDMgrMessageHeader(0, msg.getXmlDataSize(), msg.getBinDataSize(), varExeModeOrRTRThreadID);
		outStream.write(header.getData());
		outStream.write(msg.getXmlData());
		outStream.write(msg.getBinData());
		outStream.flush();
	}

	protected void sendMessageToServer(PSMDMgrMessage msg, boolean fWait) throws IOException
	{
		int varExeModeOrRTRThreadID = fWait ? 1 : 0;
		msg.genReply(fWait);
		PSMDMgrMessageHeader rplHeader = new PSMDMgrMessageHeader(0, msg.getXmlDataSize(), msg.getBinDataSize(), varExeModeOrRTRThreadID);
		outStream.write(rplHeader.getData());
		outStream.write(msg.getXmlData());
		outStream.write(msg.getBinData());
		outStream.flush();
	}

	/**
	 * Returns whatever the manager holds for the id; the handlers treat null as an unknown client.
	 */
	protected SessionClient getClient(String cid)
	{
		return mSessionMgr.getClient(cid);
	}

	protected SessionConnection getConnection(String cid, String sid)
	{
		SessionClient cli = mSessionMgr.getClient(cid);

		// An unknown client gives null rather than a lookup on it.
		if (cli != null)
			return cli.getConnection(sid);

		return null;
	}

	protected SessionRoutine getRoutine(String cid, String sid, String rid)
	{
		SessionClient cli = mSessionMgr.getClient(cid);

		if (cli != null)
			return cli.getRoutine(sid, rid);

		return null;
	}
}
