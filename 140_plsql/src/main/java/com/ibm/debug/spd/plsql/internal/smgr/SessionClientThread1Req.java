package com.ibm.debug.spd.plsql.internal.smgr;

import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 *  SessionClientThread1Req extends SessionThread
 *    Thread class processes the clients' one-time connections
 *         initialization connection
 *         connection close (terminate)
 *         ping
 */

public class SessionClientThread1Req extends SessionThread
{

    /** Constructor
     *
     */
    public SessionClientThread1Req(SessionManager sessionMgr,
                                   BufferedInputStream  inStream,
                                   BufferedOutputStream outStream,
                                   PSMDMgrMessageHeader messageHeader)
    {
       // The thread name carries the message type from the header, not a client id, so it tells
       // threads apart only by request kind.
       super(sessionMgr, inStream, outStream, messageHeader);

       setName("Client id: " + messageHeader.getMessageType());
    } // SessionClientThread1Req()


    /**
     * Run method
     *    connects to client and gets client requests
     */
    public void run()
    {
       try {
          int  rc = 0;
          // save request type
          short request = messageHeader.getMessageType();

          // read the data from the connection and compose the request
          ByteArrayOutputStream data = new ByteArrayOutputStream();
          // The header gives the body length. A negative length or a short read makes readRequest
          // return false.
          boolean isRead = readRequest(messageHeader.getXmlMsgSize(), data);
          // Taken before the check so that whatever was received before a failed read can still be
          // dumped to the log.
          byte[] buf = data.toByteArray();
          if (!isRead) {
             // The client gets a -152 reply before the thread logs the failure and returns.
             int rc_reply = -152;
             String msg = "Error: cannot read request";
             byte[] xmlReport = PSMDMgrComposer.composePSMDReply(rc_reply, msg);
             sendReply(xmlReport);

             SessionManager.log("ERROR: cli thread cannot read the request");
             SessionManager.logX("cliThread1 - header: ", messageHeader.getData());
             SessionManager.logX("cliThread1 - ERROR: ", buf);
                     
             return;
          } 

          SessionManager.log("cliThread1 - " + 
                             SessionUtil.getCmdString(messageHeader.getMessageType()) + 
                             ": entry");
          SessionManager.log("cliThread1 - XML1: " + new String(buf, "UTF-8"));
          SessionManager.logX("cliThread1 - XML2: ", buf);

          PSMDMgrParser parser = new PSMDMgrParser();
          // Codes handled here: 10 is initClient, 40 is terminateClient and 2 is ping. Only the
          // first two carry an XML body to parse.
          if (request == 10) { // initClient request
             parser.parse(new String(buf, "UTF-8"));
             rc = intializeClient(parser.getNode());
             SessionManager.log("cliThread1 - " +
                                SessionUtil.getCmdString(messageHeader.getMessageType()) + 
                                " - exit - rc: " + rc);
          }
          else if (request == 40) { // terminateClient request
             parser.parse(new String(buf, "UTF-8"));
             rc = terminateClient(parser.getNode());
             SessionManager.log("cliThread1 - " +
                                SessionUtil.getCmdString(messageHeader.getMessageType()) + 
                                " - exit - rc: " + rc);
          }
          else if (request == 2) { // pingManager request
             rc = pingManager(null); // no parser necessary
             SessionManager.log("cliThread1 - " + 
                                SessionUtil.getCmdString(messageHeader.getMessageType()) + 
                                " - exit - rc: " + rc);
          }
          else  {
             // An unknown type gets no reply; the streams are still closed below.
             SessionManager.log("ERROR: UNKNOWN request type");
          }

          SessionManager.logTime("------------------------ end: " + request);

       }
       catch (IOException e) {
          // An IOException from reading, decoding or sending a reply ends the thread. It is only
          // logged.
          SPDUtils.logError(e);
       }
       finally {
          try {
             inStream.close();
          }
          catch (IOException e) {
             SPDUtils.logError(e);
          }
          try {
             outStream.close();
          }
          catch (IOException e) {
             SPDUtils.logError(e);
          }
       }
    } // run()


    /**  reads the request data in pieces, so that storage grows only with the data received
     */
    private boolean readRequest(int size, ByteArrayOutputStream data) throws IOException
    {
       // A size of 0 allocates an empty chunk, skips the loop and returns true with empty data.
       if (size < 0) {
          return false;
       }
       // The buffer is capped at 8192 bytes, so a large declared size does not allocate memory up
       // front. For example, 20000 bytes are read as 8192, 8192 and 3616.
       byte[] chunk = new byte[Math.min(size, 8192)];
       int remaining = size;
       while (remaining > 0) {
          int len = Math.min(remaining, chunk.length);
          // The final piece gets an array of exactly the remaining length, so the last read asks
          // for no more than this request still owes.
          byte[] part = (len == chunk.length) ? chunk : new byte[len];
          // Any failed piece fails the whole request. Bytes already written to data stay there for
          // logging.
          if (!SessionUtil.readBytes(inStream, part)) {
             return false;
          }
          data.write(part, 0, len);
          remaining -= len;
       }
       return true;
    } // readRequest()
 

    // --------------------------------------------------------------------------------------
    // client init request (client connects to the mgr) - handler

    /**  intializes the client
     *
     *  @param topNode contains the clientId node
     *
     *  @return return code
     */
    protected int intializeClient(PSMDMgrNode topNode) throws IOException
    {
       PSMDMgrNode node = (topNode == null) ? null : topNode.getFirstNode();

       // check the compulsory input data
       if (node == null  ||  node.getClientId() == null) {
          int rc = -200;
          String msg = "Error: clientId is null or the parser failed to parse";
          byte[] xmlReport = PSMDMgrComposer.composePSMDReply(rc, msg);
          sendReply(xmlReport);
          return rc;
       }

       // A second init with an existing client id replaces the registered client with one built
       // from the new node.
       SessionClient cli = getClient(node.getClientId());
       if (cli == null) {
          cli = mSessionMgr.addClient(topNode);
       }
       else {
          // The old entry is removed before the new one is added under the same id.
          mSessionMgr.remClient(node.getClientId());
          cli = mSessionMgr.addClient(topNode);
       }

       // setup reply information and send it back
       byte[] xmlReport = PSMDMgrComposer.composePSMDReply(0, "ok");
       sendReply(xmlReport);

       return 0;
    } // intializeClient()


    /**  terminates the client
     *
     *  @param topNode contains the clientId node
     *
     *  @return return code
     */
    protected int terminateClient(PSMDMgrNode topNode) throws IOException
    {
       PSMDMgrNode node = (topNode == null) ? null : topNode.getFirstNode();

       // a request the parser could not read
       if (node == null) {
          int rc = -200;
          String msg = "Error: clientId is null or the parser failed to parse";
          byte[] xmlReport = PSMDMgrComposer.composePSMDReply(rc, msg);
          sendReply(xmlReport);
          return rc;
       }

       SessionClient cli = getClient(node.getClientId());

       if (cli != null) {
          // The client is shut down before it is removed from the manager.
          cli.shutdown();

          mSessionMgr.remClient(node.getClientId());

          // setup reply information and send it back
          byte[] xmlReport = PSMDMgrComposer.composePSMDReply(0, "ok");
          sendReply(xmlReport);

          return 0;
       }
       else {
          // -140 means no client is registered under the given id.
          int rc = -140;
          String msg = "Error: client not found";
          byte[] xmlReport = PSMDMgrComposer.composePSMDReply(rc, msg);
          sendReply(xmlReport);
          return rc;
       }
    } // terminateClient()


    /**  ping the SessionMgr
     *
     *  @param topNode not used
     *
     *  @return return code
     */
    protected int pingManager(PSMDMgrNode topNode) throws IOException
    {
       // Ping always answers 0 and "ok".
       byte[] xmlReport = PSMDMgrComposer.composePSMDReply(0, "ok");
       sendReply(xmlReport);

       return 0;
    } // pingManager()
 
}
