/*
 * Holds one XML client request and sends it, encoded as UTF-8, either through a router database
 * connection or over TCP streams, with the given parser handling the reply. Both send paths treat
 * a nonzero return code as failure by throwing a bare Exception. Every failure is logged and then
 * rethrown unchanged to the caller.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.ClientUtility;
import com.ibm.debug.spd.internal.psmd.ReportParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.SQLException;

//--------------------------------------------------------------------------------
public class ClientRequest
{
  protected   String   fXmlMsg;

  //--------------------------------------------------------------------------------
  public ClientRequest(String xmlMsg)
  {
    super();
    fXmlMsg = xmlMsg;
  }

  //--------------------------------------------------------------------------------
  public String    getXmlMsg( ) { return fXmlMsg; }

  //--------------------------------------------------------------------------------
  public byte[]    getXmlMsgAsBytes()
  {
    // Returns null when there is no message, or when UTF-8 encoding fails, which is logged.
    byte[] msg = null;
    if( fXmlMsg != null )
      try { msg = fXmlMsg.getBytes("UTF-8"); } catch (UnsupportedEncodingException e) { SPDUtils.logError(e); }

    return msg;
  }
  
  //-----------------------------------------------------------------------------
  public void SendMessage(Connection routerConnection, HostData hostData, ReportParser parser, boolean V82LUWsupport) throws Exception
  {
    try
    {
      SPDUtils.logText("-- Sending Client Request... -- " + fXmlMsg);
       
      // The host and port come from hostData, and the V82LUWsupport flag is passed through
      // unchanged.
      int rc = ClientUtility.dbg_SendClientRequests(routerConnection, hostData.getHost(), hostData.getPort(), getXmlMsgAsBytes(), parser, V82LUWsupport);
      // A nonzero rc is turned into an exception, which the catch below logs and passes on to the
      // caller.
      if (rc != 0)
      {
        throw new Exception();
      }
    }
    catch (SQLException e)
    {
      SPDUtils.logError(e);
      SPDUtils.logText("ClientRequest.SendMessage() got SQLException " + e);
      throw e;
    }
    catch (Exception e)
    {
      SPDUtils.logError(e);
      SPDUtils.logText("ClientRequest.SendMessage() got Exception " + e);
      throw e;
    }
  }

  //-----------------------------------------------------------------------------
  public void SendMessage(BufferedOutputStream outStream, BufferedInputStream inStream, ReportParser parser) throws Exception
  {
    try
    {
      SPDUtils.logText("-- Sending Client Request... -- " + fXmlMsg);
      // The TCP path has the same contract as the connection path: a zero return code means
      // success.
      int rc = ClientUtility.reqSendClientRequest_TCP(outStream, inStream, getXmlMsgAsBytes(), parser);
      if (rc != 0)
      {
        throw new Exception();
      }
    }
    catch (SQLException e)
    {
      SPDUtils.logError(e);
      SPDUtils.logText("ClientRequest.SendMessage() got SQLException " + e);
      throw e;
    }
    catch (Exception e)
    {
      SPDUtils.logError(e);
      SPDUtils.logText("ClientRequest.SendMessage() got Exception " + e);
      throw e;
    }
  }

}
