/*
 * Decodes a client request body as UTF-8 XML and sends it, by request code, to a handler that
 * finds the client in the shared SessionManager and acts on it. process parses the body once and
 * returns the handler's code, where 0 means success and negative values mean failure. Common
 * failures are -140 when no client has the given id, -143 when the client's process state is 40
 * and -120 when the named connection is missing. Within this class only code 10 registers a client
 * and only code 40 removes one, so the other requests get -140 until initialization has run.
 */
package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.psmd.Message;
import com.ibm.debug.spd.internal.psmd.PSMDNode;
import com.ibm.debug.spd.internal.psmd.ReportParser;

import java.io.IOException;

public class SessionClientProcessorV4
{

    /**
     * Registry through which every handler finds, adds and removes clients; set once by the
     * constructor and shared with the rest of the session manager.
     */
    private SessionManager     mSessionMgr;

    public SessionClientProcessorV4(SessionManager sessionMgr)
    {
        mSessionMgr = sessionMgr;
    }

    public int process(short request, byte[] xmlRequest, Message msg)
    {
        // Starts at -1, so an unknown request code, or an IOException from decoding or from a
        // handler, comes back to the caller as -1.
        int rc = -1;

        try
        {
            PSMDMgrParser parser = new PSMDMgrParser();
            String req;

            // The whole body is parsed before dispatch, and each handler gets the root node; the
            // root carries the request version and its first child carries the client, connection
            // and routine ids.
            parser.parse(new String(xmlRequest, "UTF-8"));

            if (request == 10)
            {
                req = SessionUtil.getCmdString(request);
                SessionManager.log("SessionClientProcessorV4 - " + req + " - entry"); //$NON-NLS-1$ //$NON-NLS-2$
                rc = intializeClient(parser.getNode(), msg);
                SessionManager.log("SessionClientProcessorV4 - " + req + " - exit - rc: " + rc); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            else if (request == 40)
            {
                req = SessionUtil.getCmdString(request);
                SessionManager.log("SessionClientProcessorV4 - " + req + " - entry"); //$NON-NLS-1$ //$NON-NLS-2$
                rc = terminateClient(parser.getNode());
                SessionManager.log("cliThread1 - " + req + " - exit - rc: " + rc); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            else if (request == 25)
            {
                req = SessionUtil.getCmdString(request);
                SessionManager.log("SessionClientProcessorV4 - " + req + " - entry"); //$NON-NLS-1$ //$NON-NLS-2$
                rc = putManagerCommand(parser.getNode());
                SessionManager.log("cliThread - " + req + " - exit - rc: " + rc); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            else if (request == 20)
            {
                req = SessionUtil.getCmdString(request);
                SessionManager.log("SessionClientProcessorV4 - " + req + " - entry"); //$NON-NLS-1$ //$NON-NLS-2$
                rc = putRoutineCommand(parser.getNode(), msg);
                SessionManager.log("cliThread - " + req + " - exit - rc: " + rc); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            else if (request == 30)
            {
                // Report polls skip the entry and exit logging the other requests use, so frequent
                // polling does not flood the log; only real failures are logged.
                rc = getReport(parser.getNode(), msg);
                // -121: no report arrived within the timeout
                if (rc != 0 && rc != -121)
                {
                    req = SessionUtil.getCmdString(request);
                    SessionManager.log("cliThread - " + req + " - ERROR - rc: " + rc); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
            }
            else
                SessionManager.log("ERROR: UNKNOWN request type"); //$NON-NLS-1$

            // Runs for every request, including unknown codes, but not when an IOException jumps
            // to the catch block.
            SessionManager.logTime("------------------------ end: " + request); //$NON-NLS-1$

        }
        catch (IOException e)
        {
            SPDUtils.logError(e);
            rc = -1;
        }
        return rc;
    }

    /**
     * Returns -200 when the body has no first node or that node has no client id. If a client with
     * that id already exists it returns 0 and changes nothing, so repeating initialization is
     * harmless. Otherwise it builds a new client whose request version comes from the root node.
     */
    protected int intializeClient(PSMDMgrNode topNode, Message msg)
    {
        PSMDMgrNode node = topNode.getFirstNode();

        if ((node == null) || (node.getClientId() == null))
            return -200;

        SessionClient cli = getClient(node.getClientId());

        if (cli != null) // already connected
            return 0;

        PSMDMgrNode fNode = topNode.getFirstNode();
        cli = new SessionClient(fNode.getClientId());
        cli.setClientRequestVersion(topNode.getVersion());

        // Version 4.0 and above takes its session timeout and connection from the first node,
        // queues the raw incoming XML and binary data on that connection and keeps it as the
        // initial watch list; a client at 3.5, say, instead registers types and languages from a
        // SupportedRoutines child.
        if (cli.getClientRequestVersion() >= 4.0d)
        {
            cli.setSessionTimeout(fNode.getSessionTimeout());
            SessionConnection con = cli.getConnection(fNode.getConnectionId());
            // Reuses a connection the client already holds under that id and adds one otherwise.
            if (con == null)
                con = cli.addConnection(fNode.getConnectionId());
            PSMDMgrMessage mgrMsg = new PSMDMgrMessage(msg.getXmlData(), msg.getBinData());
            con.putCommand(mgrMsg);
            con.saveInitWatchList(mgrMsg);
        }
        else
            for (PSMDMgrNode pNode = node.getFirstNode(); pNode != null; pNode = node.getNextNode())
                if ("SupportedRoutines".equals(pNode.getNodeName())) //$NON-NLS-1$
                    for (PSMDMgrNode rtnNode = pNode.getFirstNode(); rtnNode != null; rtnNode = pNode.getNextNode())
                        cli.addSupportType(rtnNode.getType(), rtnNode.getLanguage());
        // Registration comes last, so other requests can reach the client only once its connection
        // or supported types are set up.
        mSessionMgr.addClient(fNode.getClientId(), cli);
        return 0;
    }

    /**
     * Shuts the client down before removing it from the manager; an unknown client id gives -140.
     */
    protected int terminateClient(PSMDMgrNode topNode)
    {
        PSMDMgrNode node = topNode.getFirstNode();
        SessionClient cli = getClient(node.getClientId());

        if (cli != null)
        {
            cli.shutdown();
            mSessionMgr.remClient(node.getClientId());
        }
        else
            return -140;

        return 0;
    }

    /**
     * Dispatches on the name of the first node: Terminate and Pause queue a code on the
     * connection, LinkedToDebugJVM wakes the routine's server thread, and ClientRequest,
     * ConnectionRequest and RoutineRequests hand the inner command node to the client. Any other
     * name returns -500.
     */
    protected int putManagerCommand(PSMDMgrNode topNode) throws IOException
    {
        PSMDMgrNode node = topNode.getFirstNode();
        SessionClient cli = getClient(node.getClientId());

        if (cli != null)
        {
            // The version is recorded before the state check, so even a request refused with -143
            // updates it.
            cli.setClientRequestVersion(topNode.getVersion());

            if (cli.getProcessState() == 40)
                return -143;

            if (node.getNodeName().equals("Terminate") || node.getNodeName().equals("Pause")) //$NON-NLS-1$ //$NON-NLS-2$
            {
                SessionConnection con = cli.getConnection(node.getConnectionId());
                if (con != null)
                {
                    // Terminate queues 12 and Pause queues 2 on the connection's second command
                    // queue.
                    if (node.getNodeName().equals("Terminate")) //$NON-NLS-1$
                        con.addToCommand2Queue(12);
                    else
                        con.addToCommand2Queue(2);
                }
                else
                    return -120;
            }
            else if (node.getNodeName().equals("LinkedToDebugJVM")) //$NON-NLS-1$
            {
                SessionRoutine rtn = cli.getRoutine(node.getConnectionId(), node.getRoutineId());
                if (rtn != null)
                    rtn.notifyServerThread();
                else
                    return -100;
            }
            else if (node.getNodeName().equals("ClientRequest")) //$NON-NLS-1$
            {
                // The connection stays null when no connection id is given, so manager-level
                // commands can run without one.
                SessionConnection con = null;
                if (node.getConnectionId() != null)
                    con = getConnection(node.getClientId(), node.getConnectionId());
                PSMDMgrNode cmdNode = node.getFirstNode();
                cli.cli_procCommandForMgr(con, cmdNode);
            }
            else if (node.getNodeName().equals("ConnectionRequest")) //$NON-NLS-1$
            {
                SessionConnection con = getConnection(node.getClientId(), node.getConnectionId());
                if (con != null)
                {
                    PSMDMgrNode cmdNode = node.getFirstNode();
                    cli.cli_procCommandForCon(con, cmdNode);
                }
                else
                {
                    SessionManager.log("ClientThread.run -- ERROR: connection not found" + " -- clientID: '" + node.getClientId() //$NON-NLS-1$ //$NON-NLS-2$
                            + "' -- connectionID: '" + node.getConnectionId() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    return -120;
                }
            }
            else if (node.getNodeName().equals("RoutineRequests")) //$NON-NLS-1$
            {
                ClientRoutine cRtn = cli.lookupCliRoutine(node.getRoutineId());
                if (cRtn != null)
                {
                    cli.cli_procCommandForRtn(cRtn, node);
                }
                else
                {
                    System.out.println("ERROR RTN_NOT_FOUND!!!!"); //$NON-NLS-1$
                    return -100;
                }
            }
            else
                return -500;
        }
        else
            return -140;

        return 0;
    }

    /**
     * Copies the incoming XML and binary data into a manager message before any lookup, then
     * queues it on the connection named by the first node; the error codes follow the same order
     * as the other handlers: -140, then -143, then -120.
     */
    protected int putRoutineCommand(PSMDMgrNode topNode, Message inMsg) throws IOException
    {
        PSMDMgrMessage mgrMsg = new PSMDMgrMessage(inMsg.getXmlData(), inMsg.getBinData());

        PSMDMgrNode node = topNode.getFirstNode();
        SessionClient cli = getClient(node.getClientId());

        if (cli != null)
        {
            cli.setClientRequestVersion(topNode.getVersion());

            if (cli.getProcessState() == 40)
                return -143;

            SessionConnection con = cli.getConnection(node.getConnectionId());
            if (con != null)
                con.putCommand(mgrMsg);
            else
                return -120;
        }
        else
            return -140;

        return 0;
    }

    /**
     * Polls the report queue once. If it is empty and the timeout is above 5, it sleeps the full
     * timeout in milliseconds and polls once more, so a report arriving early still waits out the
     * sleep. With timeout 5 an empty queue returns -121 at once; with 500 it returns after about
     * 500 ms.
     */
    protected int getReport(PSMDMgrNode topNode, Message outMsg) throws IOException
    {
        PSMDMgrNode node = topNode.getFirstNode();
        SessionClient cli = getClient(node.getClientId());

        if (cli != null)
        {
            cli.setClientRequestVersion(topNode.getVersion());

            if (cli.getProcessState() == 40)
                return -143;

            PSMDMgrMessage msg = cli.cli_getReport();
            if (msg == null && node.getTimeout() > 5)
            {
                try
                {
                    // An interrupt is only logged, and the second poll still happens.
                    Thread.sleep(node.getTimeout());
                }
                catch (InterruptedException e)
                {
                    SPDUtils.logError(e);
                }
                msg = cli.cli_getReport();
            }

            if (msg != null)
            {
                // Checked after the report has been taken off the queue, so the flag tells the
                // client whether more reports remain.
                boolean isEmpty = cli.isReportQueueEmpty();
                msg.genReply(isEmpty);

                // The generated reply is parsed again to pull out the version, connection id,
                // routine id and stack frame from its first child.
                String tmp = new String(msg.getReply(), "UTF-8");
                ReportParser parser = new ReportParser();
                parser.parse(tmp);

                PSMDNode node2 = parser.getNode();
                if (node2 != null)
                {
                    String psmdVersion = node2.getVersion();
                    node2 = node2.getFirstNode();
                    String connectionId = node2.getConnectionId();
                    String rid = node2.getRoutineId();
                    String frameId = node2.getStackFrame();
                    int frame = 0;
                    // A report without a stack frame is saved with frame 0.
                    if (frameId != null)
                    {
                        frame = Integer.parseInt(frameId);
                    }
                    // The more flag comes from the request node, not from the reply.
                    int more = node.getMore();

                    // When the reply parses to no node, outMsg is left unchanged but the method
                    // still returns 0.
                    outMsg.setDataBuffer(msg.getXmlData(), msg.getBinData());
                    outMsg.saveReplyInfo(connectionId, rid, frame, more, psmdVersion);
                }
            }
            else
                return -121;
        }
        else
            return -140;

        return 0;
    }

    protected SessionClient getClient(String clientId)
    {
        return mSessionMgr.getClient(clientId);
    }

    /**
     * Returns null when either the client or its connection is unknown.
     */
    protected SessionConnection getConnection(String clientId, String connectionId)
    {
        SessionClient cli = mSessionMgr.getClient(clientId);
        if (cli != null)
            return cli.getConnection(connectionId);
        else
            return null;
    }

    /**
     * Returns null when the client is unknown; otherwise the client resolves the routine within
     * the given connection.
     */
    protected SessionRoutine getRoutine(String clientId, String connectionId, String routineId)
    {
        SessionClient cli = mSessionMgr.getClient(clientId);
        if (cli != null)
            return cli.getRoutine(connectionId, routineId);
        else
            return null;
    }

}
