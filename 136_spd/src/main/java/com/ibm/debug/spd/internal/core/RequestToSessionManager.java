package com.ibm.debug.spd.internal.core;

/**
 * A client request (an XML message) queued for the session manager; the client session
 * manager's sender takes it off the outbound queue and sends it.
 */
public class RequestToSessionManager extends ClientRequest
{
  public RequestToSessionManager(String xmlMsg)
  {
    super(xmlMsg);
  }
}
