package com.ibm.debug.spd.plsql.internal.core;

/**
 * A client request (an XML message) for the session manager; its text and UTF-8 bytes are the
 * client request's.
 */
public class RequestToSessionManager extends ClientRequest
{
  public RequestToSessionManager(String xmlMsg)
  {
    super(xmlMsg);
  }
}
