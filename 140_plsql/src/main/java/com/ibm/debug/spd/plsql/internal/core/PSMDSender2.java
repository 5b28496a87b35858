package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.plsql.internal.smgr.SessionManager;

/**
 * Sends the client's queued requests to the SessionManager that runs in this process, the
 * counterpart of PSMDReceiver2: a command for a routine goes as a routine command (20) with its
 * data, any other request as a manager command (25).
 */
public class PSMDSender2 implements Runnable
{
    private ClientSessionManager fClientSessionManager;
    private OutboundMsgQueue     fMsgQueue;
    private volatile boolean     fToldToStop = false;

    public PSMDSender2(ClientSessionManager cliSessionMgr)
    {
        fClientSessionManager = cliSessionMgr;
        fMsgQueue = cliSessionMgr.getOutboundMessageQueue();
    }

    public void run()
    {
        SPDUtils.logText("PSMDSender2.run() starting...");
        while (fClientSessionManager.stillActive() && !fToldToStop) {
            try {
                ClientRequest request = fMsgQueue.getMessage();
                if (request != null)
                    send(request);
            } catch (Exception e) {
                SPDUtils.logError(e);
                break;
            }
        }
        SPDUtils.logText("PSMDSender2.run() ending...");
    }

    protected int send(ClientRequest request)
    {
        SessionManager smgr = fClientSessionManager.getSessionManager();
        int rc;
        if (request instanceof RequestToServer) {
            rc = ((RequestToServer) request).SendMessage(smgr);
        } else if (smgr != null) {
            rc = smgr.getClientProcessor2().process((short) 25, request.getXmlMsgAsBytes(), null, null);
        } else {
            rc = -1;
        }
        if (rc != 0)
            SPDUtils.logText("PSMDSender2: request rc = " + rc + " -- " + request.getXmlMsg());
        return rc;
    }

    // asks the sender to stop taking requests off the queue
    public void stop()
    {
        fToldToStop = true;
        if (fMsgQueue != null)
            fMsgQueue.stop();
    }
}
