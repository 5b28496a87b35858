package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.oracle.internal.core.HostData;

import com.ibm.datatools.common.ui.util.ConnectionProfileUIUtility;
import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.debug.spd.plsql.internal.psmd.ClientUtility;
import com.ibm.debug.spd.plsql.internal.psmd.ReportParser;
import com.ibm.debug.spd.plsql.internal.smgr.SessionManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Keeps one ClientSessionManager per connection id, plus the implicit session manager run in this
 * process and the host data found by pinging it.
 */
public class ClientSessionManagerController
{
  private final int DEFAULT_PORT = 4554;
  private Hashtable<String, ClientSessionManager> fClientSessionManagers; // ClientSessionManager
  private int fNextConnectionId = 1;
  
  // Singleton instance of the session manager controller
  private static ClientSessionManagerController fInstance;
  
  // Implicit SM
  private SessionManager fSessionManager;
  private Thread fSessionManagerThread;
  private int fSMGRPort = -1;
  private int fSessionManagerType;
  private HostData fSessionManagerHostData;
  
  // Was ping session manager SP ok result?
  private boolean fPingSessionManagerOK = false;

  /**
   * Construct instance of session manager controller.
   */
  public ClientSessionManagerController()
  {
    fClientSessionManagers = new Hashtable<String, ClientSessionManager>(10);
    fSessionManagerType = ClientSessionManager.SMTYPE_DEFAULT;
  }
  
  /**
   * Get singleton instance of ClientSessionManagerController
   * 
   * @return ClientSessionManagerController
   */
  public static ClientSessionManagerController getInstance()
  {
    if (fInstance == null)
    {
      fInstance = new ClientSessionManagerController();
    }
    return fInstance;
  }
  
  /**
   * Gets next connection id.
   * 
   * @return connection id
   */
  private String getNextConnectionId()
  {
    String s = String.valueOf(fNextConnectionId);
    fNextConnectionId++;
    // Ids run from "1" to "10000" and then restart at "1". A reused id whose manager was never
    // removed returns that existing manager.
    if (fNextConnectionId > 10000)
      fNextConnectionId = 1;
    return s;
  }
  
  /**
   * Returns the client session manager associated with connectionId.
   * 
   * @param connectionId connectionId
   * @return session manager
   */
  public ClientSessionManager getClientSessionManager(String connectionId)
  {
    ClientSessionManager csm = fClientSessionManagers.get(connectionId);
    if (csm == null)
    {
      // A new manager copies the host data recorded by a successful
      // iterateIPsToPingSessionManager. Without that data, the next call throws
      // NullPointerException.
      csm = new ClientSessionManager();
      csm.setConnectionId(connectionId);
      
      // Set session manager info
      csm.setSessionManagerSPInfo(fSessionManagerHostData.getConnectionInfo(), fSessionManagerHostData.getHost(), fSessionManagerHostData.getPort());
      csm.setSessionManagerSPType(fSessionManagerType);
      
      // Remember this session manager for the connection
      fClientSessionManagers.put(connectionId, csm);
    }
    return csm;
  }
  
  /**
   * Removes the client session manager associated with connectionId.
   * 
   * @param connectionId connectionId
   * @return session manager removed or null if none associated with connectionId
   */
  public ClientSessionManager removeClientSessionManager(String connectionId)
  {
    return fClientSessionManagers.remove(connectionId);
  }

  public ClientSessionManager createNewClientSessionManager()
  {
    String connectionId = getNextConnectionId();
    return getClientSessionManager(connectionId);
  }

  /**
   * Start the implicit session manager.
   */
  public void startSessionManager()
  {
    // Make sure implicit session manager is started
    if (fSessionManager == null)
    {
      IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();
      // An unset preference reads as "", which fails to parse; the error is logged and 4554 is
      // kept. Zero or negative values are ignored as well.
      String portStr = preferenceStore.getString("SPDPreferences.implicitSessionManagerPort");
      fSMGRPort = DEFAULT_PORT; // default to 4554 if no preference set

      if (portStr != null)
      {
        try
        {
          int tmp = Integer.parseInt(portStr);
          if (tmp > 0) fSMGRPort = tmp;
        }
        catch (Exception e)
        {
          SPDUtils.logError(e);
        }
      }
      fSessionManager = new SessionManager();
      fSessionManager.setIdleTimeout(-1);
      fSessionManager.setPort(fSMGRPort);
      // The session manager runs on its own thread. It is started only while fSessionManager is
      // null, so at most once per controller.
      fSessionManagerThread = new Thread(fSessionManager, "Session Manager");
      fSessionManagerThread.start();
    }
  }
  
  /**
   * Iterate through all IPs of this machine to contact the stored procedure session manager.
   * 
   * @param conInfo connection info specifying data source
   * @return true if was able to locate session manager by pinging SM.
   */
  public boolean iterateIPsToPingSessionManager(ConnectionInfo conInfo)
  {
    if (conInfo != null)
    {
      Enumeration<NetworkInterface> networks = null;
      try
      {
        // Get ips on this machine and ping session manager with each
        networks = NetworkInterface.getNetworkInterfaces();
      }
      catch (SocketException e)
      {
        SPDUtils.logError(e);
        return false;
      }
      
      while (networks.hasMoreElements())
      {
        NetworkInterface nw = networks.nextElement();
        Enumeration<InetAddress> addrs = nw.getInetAddresses();
        while (addrs.hasMoreElements())
        {
          InetAddress inet = addrs.nextElement();
          String ip = inet.getHostAddress();
          // Only the literal IPv4 loopback text is skipped. Addresses are tried in enumeration
          // order, and the first one returning 0 becomes the session manager host. fSMGRPort stays
          // -1 until startSessionManager has run.
          if (!ip.equalsIgnoreCase("127.0.0.1"))
          {
            SPDUtils.logText("ping " + ip + ":" + fSMGRPort + " from " + conInfo.getDatabaseName() + "...");
            int rc = pingSessionManagerSP(conInfo, ip, fSMGRPort);
            if (rc == 0)
            {
              // New client session managers are configured from this host data.
              fSessionManagerHostData = new HostData(ip, fSMGRPort, conInfo);
              fPingSessionManagerOK = true;
              SPDUtils.logText("ping " + ip + " from " + conInfo.getDatabaseName() + " successfully");
              // Ping of session manager successful
              return true;
            }
          }
        }
      }
    }
    // Unable to use ip for any network interface
    return false;
  }
  
  /**
   * Ping session manager stored procedure.
   * 
   * @param conInfo connection info specifying data source
   * @param smgrIP IP of smgr to ping
   * @param smgrPort port where smgr listens
   * @return return code
   */
  public int pingSessionManagerSP(ConnectionInfo conInfo, String smgrIP, int smgrPort)
  {
    boolean ok = false;
    
    if (conInfo != null)
    {
      // If there is no shared connection, a fresh ConnectionInfo is taken from the same profile.
      Connection con = conInfo.getSharedConnection();
      if (con == null)
      {
        IConnectionProfile profile = conInfo.getConnectionProfile();
        conInfo = ConnectionProfileUtility.getConnectionInfo(profile, true);
        if (conInfo != null)
          con = conInfo.getSharedConnection();
      }
      
      if (conInfo != null)
      {
        // If the connection cannot be re-established, -1 is returned without pinging.
        ok = ConnectionProfileUIUtility.reestablishConnection(conInfo.getConnectionProfile(), true, false);
      }
      
      if (ok)
      {
        ReportParser parser = new ReportParser();
        int rc = 0;
        try
        {
          // The procedure's return code is passed through unchanged.
          // iterateIPsToPingSessionManager treats 0 as success.
          rc = ClientUtility.dbg_PingSessionManager(con, smgrIP, smgrPort, parser);
          return rc;
        } catch (SQLException e)
        {
          SPDUtils.logError(e);
          return -1;
        } catch (Exception e)
        {
          SPDUtils.logError(e);
          return -1;
        }
      }
    }
    // Something bad happened,
    // con is null or could not reestablish connection
    return -1;
  }
  
  /**
   * Was ping session manager SP ok result?
   * @return true if ping session manager stored procedure ok was successful.
   */
  public boolean pingSessionManagerOK()
  {
    return fPingSessionManagerOK;
  }
  
  /**
   * Gets session manager
   * 
   * @return session manager
   */
  public SessionManager getSessionManager()
  {
    return fSessionManager;
  }
}
