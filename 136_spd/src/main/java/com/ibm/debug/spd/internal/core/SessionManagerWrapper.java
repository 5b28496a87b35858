package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.Message;
import com.ibm.debug.spd.internal.smgr.SessionManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;

/**
 * The client side of one debug session manager: where it listens (IP and port), how it is started
 * and pinged, and the threads that send the client's requests to it and receive the reports.
 * The session manager can be built into the workbench, run stand-alone, or run on the database
 * server; each has its own subclass.
 */
public abstract class SessionManagerWrapper
{
  /** Waiting time for the socket check of the session manager's address, in milliseconds. */
  private static final int SOCKET_CHECK_TIMEOUT = 5000;

  protected String fId;
  protected ConnectionInfo fConnectionInfo;
  protected String fIp;
  protected String fPort;
  protected HostData fHostData;
  private String fPsmdVersion;

  public SessionManagerWrapper()
  {
    super();
  }

  public SessionManagerWrapper(String id, ConnectionInfo conInfo)
  {
    super();
    fId = id;
    fConnectionInfo = conInfo;
  }

  /** @return a new wrapper for the same session manager, for another debug session */
  public abstract SessionManagerWrapper createWorkingCopy();

  public abstract int startSessionManager(IProgressMonitor monitor) throws Exception;

  /** @return the session manager run in this workbench, or null when it runs elsewhere */
  public abstract SessionManager getSessionManager();

  public abstract ErrorMessage pingSessionManager(IProgressMonitor monitor);

  public abstract void startSenderThread(ClientSessionManager csm);

  public abstract void startReceiverThread(ClientSessionManager csm);

  public abstract void startSenderThreadV4(ClientSessionManager csm);

  public abstract void startReceiverThreadV4(ClientSessionManager csm);

  public abstract int reqInitializeClient(String clientId) throws IOException;

  public abstract int reqInitializeClientV4(String clientId, String connId, String sessionTimeout, Message msg) throws IOException;

  public abstract int reqTerminateClient(String clientId) throws IOException;

  public abstract void setActiveDebugging(boolean active);

  /** Reads the session manager's address again from the preferences. */
  public abstract void updatePort();

  /**
   * Checks that the session manager's address takes a socket connection from here.
   *
   * @return 0, or SPDDebugConstants.ERROR_IP_PORT_ISNOT_REACHABLE
   */
  public int selfSocketPortCheck()
  {
    if (fHostData == null || fHostData.getHost() == null)
      return SPDDebugConstants.ERROR_IP_PORT_ISNOT_REACHABLE;
    Socket sock = new Socket();
    try
    {
      sock.connect(new InetSocketAddress(fHostData.getHost(), (int) fHostData.getPort()), SOCKET_CHECK_TIMEOUT);
      return 0;
    }
    catch (IOException e)
    {
      SPDUtils.logText("SessionManagerWrapper.selfSocketPortCheck: " + fHostData.getHost() + ":" + fHostData.getPort() + " - " + e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      return SPDDebugConstants.ERROR_IP_PORT_ISNOT_REACHABLE;
    }
    finally
    {
      try { sock.close(); } catch (IOException e) { SPDUtils.logError(e); }
    }
  }

  /** @return the IP of the port manager that routes to the session manager, or null when there is none */
  public String getPortMgrIP()
  {
    return null;
  }

  /**
   * Pings the port manager that routes to the session manager; 0 when there is none to ping.
   */
  public int pingPortManager(IProgressMonitor monitor)
  {
    return 0;
  }

  /** @return the port of the port manager, or null when there is none */
  public String getPortMgrPort()
  {
    return null;
  }

  public String getId()
  {
    return fId;
  }

  public ConnectionInfo getConnectionInfo()
  {
    return fConnectionInfo;
  }

  public String getIP()
  {
    return fIp;
  }

  public void setIP(String ip)
  {
    fIp = ip;
    fHostData = new HostData(fIp, fPort, fConnectionInfo);
  }

  public String getPort()
  {
    return fPort;
  }

  public void setPort(String port)
  {
    fPort = port;
    fHostData = new HostData(fIp, fPort, fConnectionInfo);
  }

  public HostData getHostData()
  {
    return fHostData;
  }

  /** @return the protocol version the session manager answered the last ping with */
  public String getPsmdVersion()
  {
    return fPsmdVersion;
  }

  public void setPsmdVersion(String version)
  {
    fPsmdVersion = version;
  }
}
