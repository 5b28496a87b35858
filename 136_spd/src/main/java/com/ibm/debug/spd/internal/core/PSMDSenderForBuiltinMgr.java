package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.smgr.SessionManager;

/**
 * Sends the client's queued requests (protocol before 4.0) to the session manager that runs in
 * this workbench: each request is handed to the manager's request processor directly, with no
 * socket or database in between.
 */
public class PSMDSenderForBuiltinMgr implements Runnable {
	private ClientSessionManager fClientSessionManager;
	private OutboundMsgQueue fMsgQueue;
	private boolean fToldToStop = false;

	public PSMDSenderForBuiltinMgr(ClientSessionManager sessionMgr) {
		fClientSessionManager = sessionMgr;
		fMsgQueue = sessionMgr.getOutboundMessageQueue();
	}

	public void run() {
		while (fClientSessionManager.stillActive() && !fToldToStop) {
			try {
				ClientRequest request = fMsgQueue.getMessage();
				if (request != null)
					send(request);
			} catch (Exception e) {
				// stop sending once any exception is thrown
				SPDUtils.logError(e);
				break;
			}
		}
	}

	/**
	 * A command for a routine's debugger goes as a routine command (20) with its data, any other
	 * request as a manager command (25).
	 */
	protected int send(ClientRequest request) {
		SessionManager smgr = fClientSessionManager.getSessionManagerWrapper().getSessionManager();
		int rc;
		if (request instanceof RequestToPSMD) {
			RequestToPSMD cmd = (RequestToPSMD) request;
			byte[] binData = cmd.getBitdata() != null ? cmd.getBitdata() : new byte[0];
			rc = smgr.getProcessorForReq().process((short) 20, cmd.getCommandRequest(), cmd.getXmlMsgAsBytes(), binData);
		} else {
			rc = smgr.getProcessorForReq().process((short) 25, request.getXmlMsgAsBytes(), null, null);
		}
		if (rc != 0)
			SPDUtils.logText("PSMDSenderForBuiltinMgr: request rc = " + rc + " -- " + request.getXmlMsg()); //$NON-NLS-1$ //$NON-NLS-2$
		return rc;
	}

	public void stop() {
		fToldToStop = true;
		if (fMsgQueue != null)
			fMsgQueue.stop();
	}
}
