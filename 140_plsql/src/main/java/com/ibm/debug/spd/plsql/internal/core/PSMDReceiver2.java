/*
 * Polls for debug reports for one client session and is meant to run on its own thread. On each
 * pass while debugging is active, it has the session manager's third client processor run command
 * 30 with the cached receive-reports request. A non-empty reply has its PSMD version recorded and
 * is then handed to the ReportProcessor. Polling ends when the client session manager goes
 * inactive, when stop() is called, or when an exception occurs.
 */
package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.plsql.internal.psmd.ClientComposer;
import com.ibm.debug.spd.plsql.internal.psmd.Message;
import com.ibm.debug.spd.plsql.internal.psmd.ReportProcessor;
import com.ibm.debug.spd.plsql.internal.smgr.SessionManager;

public class PSMDReceiver2 implements Runnable
{

    private String                fClientId;
    private ClientSessionManager  fClientSessionManager = null;
    private ReportProcessor       fReportProcessor = null;
    private boolean               msgReceived;
    private byte[]                fRequestXml;
    /**
     * Volatile so that a stop() issued outside the polling thread is seen at the loop's next
     * check.
     */
    private volatile boolean      fToldToStop = false;
    private boolean               fActivelyDebugging;
    private int                   fServerPlatform;
    private SessionManager   		fSessionManager;

    public PSMDReceiver2(ClientSessionManager  cliSessionMgr)
    {
        fClientSessionManager = cliSessionMgr;
        fSessionManager       = fClientSessionManager.getSessionManager();
        fClientId             = cliSessionMgr.getClientId();
        fReportProcessor = new ReportProcessor(cliSessionMgr, fServerPlatform);
        msgReceived = false;
        fActivelyDebugging  = true;
    }

    public boolean getMsgReceived()
    {
        return msgReceived;
    }

    public void run()
    {

        SPDUtils.logText("PSMDReceive.run() starting...");

        while (fClientSessionManager.stillActive() && fToldToStop == false) {
            int         sleepTime = 100;
            try {
                // While inactive, a pass sends nothing and only sleeps, so polling resumes after
                // setActivelyDebugging(true).
                if (fActivelyDebugging)
                {
                    Message     msg = new Message();

                    // We're here every 100 msec
                    fSessionManager.getClientProcessor3().process((short)30, getRequestXml(), msg);

                    // if we have some message save the PSMD version but as well as send the message,
                    // if the queue is empty, not it will be just skiped
                    if (msg.getXmlDataSize() > 0)
                    {
                        msgReceived = true;
                        // save the PSMD version if any 
                        fClientSessionManager.setPSMDVersion(msg.getPmsdVersion());
                        fReportProcessor.processReport(msg);
                    }
                }
            } catch (Exception e) {
                SPDUtils.logError(e);
                SPDUtils.logText("PSMDReceive exception 2 " + e);
                break; //Don't loop when an unknown error occurred
            }
            
            // An interrupt is only logged and does not end the loop; the loop stops only through
            // stop(), an inactive session or an exception.
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                SPDUtils.logError(e);
                SPDUtils.logText("PSMDReceive exception 3 " + e);
            }
        }

        SPDUtils.logText("PSMDReceive.run() ending...");

        // After stop(), no cleanup happens here; on an inactive session or an exception, this
        // thread calls cleanup.
        if (!fToldToStop) {
            fClientSessionManager.cleanup();
        }

    }  // end run()

    /**
     * Builds the request bytes from the client id on first use and reuses them on every later
     * poll.
     */
    protected byte [] getRequestXml() {

        if (fRequestXml == null) {
            fRequestXml = ClientComposer.composeReqRecvReports(fClientId);
        }
        return fRequestXml;
    }

    // asks the receiver to stop waiting for SMS messages
    public void stop()
    {
        fToldToStop = true;
    }

    public void setActivelyDebugging(boolean active) {
        fActivelyDebugging = active;
    }

}
