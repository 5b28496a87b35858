/*
 * Sends one debugger command for a routine, either over a JDBC connection to the router or over
 * already-open TCP streams. Each SendMessage overload builds the client-command request from the
 * four ids and passes it on with the XML message bytes and the binary data. A return code other
 * than PSMD_OK is only logged. Any exception is logged and then rethrown unchanged to the caller.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.ClientComposer;
import com.ibm.debug.spd.internal.psmd.ClientUtility;
import com.ibm.debug.spd.internal.psmd.ReportParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * A command for the debugger of one routine (PSMD): the XML command goes out with the client,
 * connection, routine and frame ids and optional binary data.
 */
public class RequestToPSMD extends RequestToSessionManager
{
  private String fClientId;
  private String fConnectionId;
  private String fRoutineId;
  private String fFrameId;
  /**
   * Passed unchanged to both send paths, after the request and the XML bytes.
   */
  private byte[] fBitdata;

  public RequestToPSMD(String clientId, String conId, String routineId, String frameId, String xmlMsg, byte[] bitdata)
  {
    super(xmlMsg);
    fClientId = clientId;
    fConnectionId = conId;
    fRoutineId = routineId;
    fFrameId = frameId;
    fBitdata = bitdata;
  }

  public byte[] getBitdata() { return fBitdata; }

  /**
   * The request that names the client, connection, routine and frame the command is for.
   */
  public byte[] getCommandRequest()
  {
    // Makes the same call that both SendMessage overloads make inline, so any change to how the
    // request is built must be made in all three places.
    return ClientComposer.composeSendClientCommands(fClientId, fConnectionId, fRoutineId, fFrameId);
  }

  @Override
  public void SendMessage(Connection routerConnection, HostData hostData, ReportParser parser, boolean V82LUWsupport) throws Exception
  {
    try
    {
      byte[] request = ClientComposer.composeSendClientCommands(fClientId, fConnectionId, fRoutineId, fFrameId);
      SPDUtils.logText("-- Sending Client Command... -- " + fXmlMsg);
      int rc = ClientUtility.dbg_SendClientCommands(routerConnection, hostData.getHost(), hostData.getPort(),
          request, getXmlMsgAsBytes(), getBitdata(), parser, V82LUWsupport);
      // A failing return code does not reach the caller; the method returns normally.
      if (rc != PSMDException.PSMD_OK)
        SPDUtils.logText("RequestToPSMD.SendMessage() rc = " + rc);
    }
    catch (SQLException e)
    {
      SPDUtils.logError(e);
      SPDUtils.logText("RequestToPSMD.SendMessage() got SQLException " + e);
      // Rethrowing keeps the original SQLException type, just as the general branch below does for
      // other exceptions.
      throw e;
    }
    catch (Exception e)
    {
      SPDUtils.logError(e);
      SPDUtils.logText("RequestToPSMD.SendMessage() got Exception " + e);
      throw e;
    }
  }

  @Override
  public void SendMessage(BufferedOutputStream outStream, BufferedInputStream inStream, ReportParser parser) throws Exception
  {
    try
    {
      byte[] request = ClientComposer.composeSendClientCommands(fClientId, fConnectionId, fRoutineId, fFrameId);
      SPDUtils.logText("-- Sending Client Command... -- " + fXmlMsg);
      // On this path the caller has already connected the streams, so no host, port or
      // V82LUWsupport flag is used.
      int rc = ClientUtility.reqSendClientCommand_TCP(outStream, inStream, request, getXmlMsgAsBytes(), getBitdata(), parser);
      if (rc != PSMDException.PSMD_OK)
        SPDUtils.logText("RequestToPSMD.SendMessage() rc = " + rc);
    }
    catch (Exception e)
    {
      SPDUtils.logError(e);
      SPDUtils.logText("RequestToPSMD.SendMessage() got Exception " + e);
      throw e;
    }
  }
}
