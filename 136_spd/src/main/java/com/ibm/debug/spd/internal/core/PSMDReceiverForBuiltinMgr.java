package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.ClientComposer;
import com.ibm.debug.spd.internal.psmd.Message;
import com.ibm.debug.spd.internal.psmd.ReportProcessor;
import com.ibm.debug.spd.internal.smgr.SessionManager;

/**
 * Polls the session manager that runs in this workbench for the client's debug reports (protocol before 4.0)
 * and passes each one to the report processor. It stops when the client session ends, when told
 * to, or when the manager no longer knows the client.
 */
public class PSMDReceiverForBuiltinMgr implements Runnable {
	private ClientSessionManager fClientSessionManager;
	private ReportProcessor fReportProcessor;
	private byte[] fRequestXml;
	private boolean fToldToStop = false;
	private boolean fHasBeenRecognized = false;

	public PSMDReceiverForBuiltinMgr(ClientSessionManager sessionMgr) {
		fClientSessionManager = sessionMgr;
		fReportProcessor = new ReportProcessor(sessionMgr, sessionMgr.getServerPlatform());
	}

	public void run() {
		SPDUtils.logText("PSMDReceiverForBuiltinMgr.run() starting..."); //$NON-NLS-1$
		while (fClientSessionManager.stillActive() && !fToldToStop) {
			try {
				SessionManager smgr = fClientSessionManager.getSessionManagerWrapper().getSessionManager();
				Message msg = new Message();
				int rc = smgr.getProcessorForRecv().process((short) 30, getRequestXml(), msg);
				if (rc == SPDDebugConstants.SM_CLIENT_NOT_FOUND && fHasBeenRecognized) {
					SPDUtils.logText("PSMDReceiverForBuiltinMgr - client not found, shutting down client session manager"); //$NON-NLS-1$
					fClientSessionManager.cleanup();
					return;
				}
				fHasBeenRecognized = true;
				if (rc == 0 && msg.getXmlDataSize() > 0) {
					fClientSessionManager.setPSMDVersion(msg.getPmsdVersion());
					fReportProcessor.processReport(msg);
				}
			} catch (Exception e) {
				SPDUtils.logError(e);
				break;
			}
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				SPDUtils.logError(e);
			}
		}
		SPDUtils.logText("PSMDReceiverForBuiltinMgr.run() ending..."); //$NON-NLS-1$
		if (!fToldToStop)
			fClientSessionManager.cleanup();
	}

	protected byte[] getRequestXml() {
		if (fRequestXml == null)
			fRequestXml = ClientComposer.composeReqRecvReports(fClientSessionManager.getClientId());
		return fRequestXml;
	}

	public void stop() {
		fToldToStop = true;
	}
}
