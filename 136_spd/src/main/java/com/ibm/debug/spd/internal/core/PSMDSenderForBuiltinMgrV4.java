package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.ClientComposer;
import com.ibm.debug.spd.internal.psmd.ManagerCmd;
import com.ibm.debug.spd.internal.psmd.Message;
import com.ibm.debug.spd.internal.smgr.SessionManager;

/**
 * Sends the client's queued version 4 messages to the session manager that runs in this
 * workbench: manager commands go to the manager's request processor as they are (25), commands
 * for the debugged connection as routine commands (20) with their data.
 */
public class PSMDSenderForBuiltinMgrV4 implements Runnable {
	private ClientSessionManager fClientSessionManager;
	private OutboundMsgQueueV4 fMsgQueue;
	private boolean fToldToStop = false;

	public PSMDSenderForBuiltinMgrV4(ClientSessionManager sessionMgr) {
		fClientSessionManager = sessionMgr;
		fMsgQueue = sessionMgr.getOutboundMessageQueueV4();
	}

	public void run() {
		while (fClientSessionManager.stillActive() && !fToldToStop) {
			try {
				Message msg = fMsgQueue.getMessage();
				if (msg != null)
					send(msg);
			} catch (Exception e) {
				// stop sending once any exception is thrown
				SPDUtils.logError(e);
				break;
			}
		}
	}

	protected int send(Message msg) {
		SessionManager smgr = fClientSessionManager.getSessionManagerWrapper().getSessionManager();
		int rc;
		if (msg instanceof ManagerCmd) {
			rc = smgr.getProcessorForReqV4().process((short) 25, msg.getXmlData(), null);
		} else {
			byte[] request = ClientComposer.composeSendClientCommands(fClientSessionManager.getClientId(),
					fClientSessionManager.getConnectionId(), "", ""); //$NON-NLS-1$ //$NON-NLS-2$
			rc = smgr.getProcessorForReqV4().process((short) 20, request, msg);
		}
		if (rc != 0)
			SPDUtils.logText("PSMDSenderForBuiltinMgrV4: message rc = " + rc); //$NON-NLS-1$
		return rc;
	}

	public void stop() {
		fToldToStop = true;
		if (fMsgQueue != null)
			fMsgQueue.stop();
	}
}
