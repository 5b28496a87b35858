/*
 * Runs a session manager inside this process and lets a database server reach it for routine
 * debugging. startSessionManager starts that manager on a port taken from the preferences.
 * pingSessionManager then picks a local IPv4 address that the server can ping, and stores it in
 * fIp. The request methods pass client initialize and terminate messages straight to the manager's
 * processors, so startSessionManager must have created fSessionManager before they are called.
 * pingPortManager covers the port-manager path instead, starting the port manager through the
 * database connection when the first ping returns -20. The old and V4 sender and receiver threads
 * share the same two Thread fields.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.debug.spd.internal.psmd.ClientComposer;
import com.ibm.debug.spd.internal.psmd.ClientUtility;
import com.ibm.debug.spd.internal.psmd.Message;
import com.ibm.debug.spd.internal.smgr.SessionManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;

public class SessionManagerWrapperForBuiltinMgr extends SessionManagerWrapper 
{
  private SessionManager fSessionManager;
  private Thread fSessionManagerThread;
  private PSMDSenderForBuiltinMgr fRequestSender;
  private PSMDReceiverForBuiltinMgr fReportReceiver;
  private Thread fRequestSenderThread, fReportReceiverThread;
  private PSMDSenderForBuiltinMgrV4 fRequestSenderV4;
  private PSMDReceiverForBuiltinMgrV4 fReportReceiverV4;
  /**
   * Addresses that pingSessionManager skips. foundInNonReachableList reads it, and both
   * constructors start it empty.
   */
  private ArrayList<String> fNonReachableLocalIPs; 
  
  /**
   * Leaves the IP, port and host data to the superclass and only creates the empty skip list.
   */
  public SessionManagerWrapperForBuiltinMgr()
  {
    super();
    fNonReachableLocalIPs = new ArrayList<String>();    
  }
  
  /**
   * fIp stays null until pingSessionManager finds a reachable address. The port falls back to
   * "4555" when the preference is empty, and HostData is built from these values so pingSessionMgr
   * can read the port back.
   */
  public SessionManagerWrapperForBuiltinMgr(String id, ConnectionInfo conInfo)
  {
    super(id, conInfo);
    IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();

    fIp = null;
    fPort = preferenceStore.getString("SPDPreferences.builtinSessionManagerPort");
    if (fPort == null || fPort.length() == 0)
      fPort = "4555";
    fHostData = new HostData(fIp, fPort, fConnectionInfo); 
    fNonReachableLocalIPs = new ArrayList<String>();    
  }
  
  /**
   * The copy shares this wrapper's SessionManager reference instead of starting its own. setIP and
   * setPort override the port that its constructor just read from the preferences.
   */
  @Override
  public SessionManagerWrapper createWorkingCopy()
  {
    SessionManagerWrapperForBuiltinMgr smgrw = new SessionManagerWrapperForBuiltinMgr(fId, fConnectionInfo);
    smgrw.setSessionManager(fSessionManager);
    smgrw.setIP(fIp);
    smgrw.setPort(fPort);
    return smgrw;
  }
  
  /**
   * startSenderThreadV4 writes the same fRequestSenderThread field, so calling both methods leaves
   * only the later thread referenced here.
   */
  @Override
  public void startSenderThread(ClientSessionManager csmgr)
  {
    fRequestSender = new PSMDSenderForBuiltinMgr(csmgr);
    fRequestSenderThread = new Thread(fRequestSender, "PSMDSenderForBuiltinMgr");
    fRequestSenderThread.start();
  }
  
  @Override
  public void startSenderThreadV4(ClientSessionManager csmgr)
  {
    fRequestSenderV4 = new PSMDSenderForBuiltinMgrV4(csmgr);
    fRequestSenderThread = new Thread(fRequestSenderV4, "PSMDSenderForBuiltinMgrV4");
    fRequestSenderThread.start();
  }
  
  /**
   * startReceiverThreadV4 writes the same fReportReceiverThread field as this method.
   */
  @Override
  public void startReceiverThread(ClientSessionManager csmgr)
  {
    fReportReceiver = new PSMDReceiverForBuiltinMgr(csmgr);
    fReportReceiverThread = new Thread(fReportReceiver, "PSMDReceiverForBuiltinMgr");
    fReportReceiverThread.start();
  }
  
  @Override
  public void startReceiverThreadV4(ClientSessionManager csmgr)
  {
    fReportReceiverV4 = new PSMDReceiverForBuiltinMgrV4(csmgr);
    fReportReceiverThread = new Thread(fReportReceiverV4, "PSMDReceiverForBuiltinMgrV4");
    fReportReceiverThread.start();
  }
  
  /**
   * Returns 0 once the manager reports it started, -9901 when fPort is null, and -9900 after
   * reporting an error dialog. The manager is created only on the first call; later calls reuse it
   * unless the port preference has changed.
   */
  @Override
  public int startSessionManager(IProgressMonitor monitor) throws Exception 
  {
    try 
    {
      if( fSessionManager == null)
      {
        monitor.subTask(SPDMessages.ProgressMonitor_StartSessionManager); 
        // Used when fPort does not parse or parses to zero or less. For example, "abc" is logged
        // and the port stays 4555, and "0" also keeps 4555.
        int port = 4555;
        if (fPort == null)
          return -9901;
        try 
        {
          int tmp = Integer.parseInt(fPort);
          if (tmp > 0)
            port = tmp;
        } 
        catch (Exception e) 
        {
          SPDUtils.logError(e);
        }
        fSessionManager = new SessionManager();
        fSessionManager.setIdleTimeout(-1);
        fSessionManager.setPort(port);
        fSessionManagerThread = new Thread(fSessionManager, "Session Manager");
        fSessionManagerThread.start();
        // Gives the new thread time to open its port before isStartedOK is checked below.
        Thread.sleep(3000);
      }
    }
    catch(Exception e)
    {
      throw e;
    }
    
    IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();
    String tmpPort = preferenceStore.getString("SPDPreferences.builtinSessionManagerPort"); 
    if (tmpPort == null || tmpPort.length() == 0)
      tmpPort = "4555";
    // If the preference has changed since the manager started, for example from 4555 to 4600, a
    // new manager is started on the new port and stored in the field. A preference that is not a
    // number throws NumberFormatException out of this method.
    if (fSessionManager.getPort() != Long.valueOf(tmpPort).longValue()) 
    {
      int tmp = Integer.parseInt(tmpPort);
      fSessionManager = new SessionManager();
      fSessionManager.setIdleTimeout(-1);
      fSessionManager.setPort(tmp);
      fSessionManagerThread = new Thread(fSessionManager, "Session Manager");
      fSessionManagerThread.start();
      Thread.sleep(3000);
    }
    if (fSessionManager.isStartedOK())
    {
      return 0;
    }
    else
    {
      StoredProcedureDebugger.reportError(
        NLS.bind(SPDMessages.ErrorDialog_cannotStartSessionManager, new String[] { fPort + "" } ));    
      return -9900;
    }
  }
  
  @Override
  public SessionManager getSessionManager()
  {
    return fSessionManager;
  }

  /**
   * Returns an ErrorMessage with 0 after storing the address that answered in fIp. Other codes: -1
   * when the interfaces cannot be listed, -9907 on cancel, -9814 passed on at once, and -9905 when
   * no candidate answers.
   */
  @Override
  public ErrorMessage pingSessionManager(IProgressMonitor monitor)
  {
    SPDUtils.logText("SessionManagerWrapperForBuiltinMgr.pingSessionManager - entry");
    ErrorMessage emsg;
    ArrayList<String> addrList = new ArrayList<String>();
    ArrayList<String> localAddrList = new ArrayList<String>();
    int rc;
    
    String firstIPtoTry = null;
    String networkID = ""; 
    String dbServerIP = DB2ToolingUtils.getHostIPfromConnectionInfo(fConnectionInfo);
    int dotIndex = dbServerIP.indexOf('.');
    if (dotIndex > 0)
    {
      networkID = dbServerIP.substring(0, dotIndex + 1);
    }
    SPDUtils.logText("120213 - dbServerIP: " + dbServerIP);
    SPDUtils.logText("120213 - networkID: " + networkID);    
    
    Enumeration<NetworkInterface> networks = null;    
    try
    {
      networks = NetworkInterface.getNetworkInterfaces();
      while (networks.hasMoreElements())
      {
        NetworkInterface nw = networks.nextElement();
        
        if (nw.isUp())
        {
          Enumeration<InetAddress> addrs = nw.getInetAddresses();
          while (addrs.hasMoreElements())
          {
            InetAddress inet = addrs.nextElement();
            String ip = inet.getHostAddress();
            SPDUtils.logText("100614 - ip: " + ip);
            if (ip.equalsIgnoreCase("127.0.0.1"))
            {
              continue;
            }    
            // skip IPv6 addresses
            if (ip.indexOf(":") > 0)
            {
              continue;
            }
            
            if (firstIPtoTry == null && ip.startsWith(networkID)) // give higher priority for the ip with same network id
            {
              firstIPtoTry = ip;
              SPDUtils.logText("110213 - firstIPtoTry: " + firstIPtoTry);              
            }
            else if (ip.startsWith("192.168"))
            {
              localAddrList.add(ip);
              SPDUtils.logText("100614 - " + ip + " was added to localAddrList.");                
            }            
            else
            {
              addrList.add(ip);  
              SPDUtils.logText("100614 - " + ip + " was added to addrList.");  
            }
          }
        }
      }
    }
    catch(SocketException e)
    {
      SPDUtils.logError(e);
      emsg = new ErrorMessage(-1);
      return emsg;
    }
    
    
    // The local host's own address is tried only when no prefix match and no 192.168 address
    // turned up. It is added at the front if it matches the prefix, otherwise at the end. Loopback
    // and IPv6 results are ignored.
    if (firstIPtoTry == null && localAddrList.size() == 0)
    {
      // try the ip for localhost
      InetAddress localaddress;
      try 
      {
        localaddress = InetAddress.getLocalHost();
        if (localaddress != null)
        {
          String ip = localaddress.getHostAddress();
          SPDUtils.logText("patch - ip: " + ip);
          if (ip.equalsIgnoreCase("127.0.0.1"))
          {
          }    
          else if (ip.indexOf(":") > 0)
          {
            // skip IPv6 addresses
          }          
          else
          {
            if (firstIPtoTry == null && ip.startsWith(networkID)) // give higher priority for the ip with same network id
            {
              firstIPtoTry = ip;
              SPDUtils.logText("patch - firstIPtoTry: " + firstIPtoTry);              
            }
            else if (!ip.equals(firstIPtoTry) && !localAddrList.contains(ip))
            {
              localAddrList.add(ip);
              SPDUtils.logText("patch - " + ip + " was added to localAddrList.");    
            }
          }
        } 
      } 
      catch (UnknownHostException e) 
      {
        SPDUtils.logError(e);        
      } 
      
    }
    // give higher priority for the ip with same network id, so put it in the beginning of list 
    if (firstIPtoTry != null)
    {
      addrList.add(0, firstIPtoTry); 
    }
    for(int i = 0; i < localAddrList.size(); i++)
    {
      // add ip with localhost-like address in the end of list.
      addrList.add(localAddrList.get(i));  
    }
    SPDUtils.logText("120213 - addrList.size(): " + addrList.size());

    // pingSessionMgr runs for every candidate, including ones in the skip list; for those the
    // result is ignored. Cancellation is checked only after a ping. Any code other than 0 or -9814
    // moves on to the next address.
    for(int i = 0; i < addrList.size(); i++)
    {
      String ip = addrList.get(i);
      rc = pingSessionMgr(ip);
      
      if (!foundInNonReachableList(ip))
      {
         
        SPDUtils.logText("ping " + ip + ":" + fPort + " from " + fConnectionInfo.getDatabaseName() + "...");
        monitor.subTask(NLS.bind(SPDMessages.ProgressMonitor_PingSessionManager, 
          new String[] { ip, fPort + "",  DB2ToolingUtils.getHostIPfromConnectionInfo(fConnectionInfo)}));
        if (monitor.isCanceled())
        {
          emsg = new ErrorMessage(-9907);
          return emsg; 
        }
        if ( rc == 0)
        {
          SPDUtils.logText("ping " + ip + ":" + fPort + " from " + 
            DB2ToolingUtils.getHostIPfromConnectionInfo(fConnectionInfo) + " successfully");
          fIp = ip;
          emsg = new ErrorMessage(0);
          return emsg;            
        }
        else if ( rc == -9814)
        {
          emsg = new ErrorMessage(-9814);
          return emsg; 
        }
      }
    }
   
    emsg = new ErrorMessage(-9905);
    return emsg;
  }
  
  /**
   * Linear, case-insensitive match against the skip list.
   */
  private boolean foundInNonReachableList(String ip)
  {
    for(int i = 0; i < fNonReachableLocalIPs.size(); i++)
    {
      String tmp = fNonReachableLocalIPs.get(i);
      if (ip.equalsIgnoreCase(tmp))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * The connection is only checked for existence; the ping itself goes through fConnectionInfo.
   * When there is no shared connection, it is fetched again through the connection profile.
   * Returns -11 if that fails too, the vendor code on SQLException, and -1 on any other exception.
   * The port comes from fHostData, which is set at construction or by updatePort.
   */
  private int pingSessionMgr(String ip)
  {
    Connection con = fConnectionInfo.getSharedConnection();
    if(con == null)
      {
        IConnectionProfile profile = fConnectionInfo.getConnectionProfile();
        ConnectionInfo conInfo = ConnectionProfileUtility.getConnectionInfo(profile, true);
        con = conInfo.getSharedConnection();
      }
    if (con == null)
      {
        SPDUtils.logText("ERROR: can't get a share connection");
       return -11;
      }
    
    SPDUtils.logText("Pinging session manager...");
    try
    {
      ErrorMessage emsg = ClientUtility.dbg_PingSessionManager(fConnectionInfo, ip, fHostData.getPort(), this);
      return emsg.getRc();
    }
    catch(SQLException e)
    {
      SPDUtils.logError(e);
      return e.getErrorCode();
    }
    catch(Exception e)
    {
      SPDUtils.logError(e);
      return -1;      
    }    
    
  }
  
  private void setSessionManager(SessionManager smgr)
  {
    fSessionManager = smgr;
  }

  /**
   * The message is handled by the in-process manager's init/term processor with request code 10,
   * not sent over a socket. It throws NullPointerException if startSessionManager never created
   * fSessionManager.
   */
  @Override
  public int reqInitializeClient(String clientId) throws IOException
  {
    ArrayList<String> typeList = new ArrayList<String>();
    RoutineService.getInstance().getRoutineType(typeList);
    byte[] xmlRequest = ClientComposer.composeReqInitializeClient(clientId, typeList);    
    return fSessionManager.getProcessorForInitTerm().process((short) 10, xmlRequest);
  }
  
  /**
   * Uses the V4 processor, which also takes the caller's Message. The XML here carries the
   * connection id and session timeout instead of the routine type list.
   */
  @Override
  public int reqInitializeClientV4(String clientId, String connId, String sessionTimeout, Message msg) throws IOException
  {
    byte[] xmlRequest = ClientComposer.composeInitializeClient(clientId, connId, sessionTimeout);
    return fSessionManager.getProcessorForInitTermV4().process((short) 10, xmlRequest, msg);
  }

  /**
   * Same in-process path as initialization, with request code 40.
   */
  @Override
  public int reqTerminateClient(String clientId) throws IOException
  {
    byte[] xmlRequest = ClientComposer.composeReqTerminateClient(clientId);
    return fSessionManager.getProcessorForInitTerm().process((short) 40, xmlRequest);
  }

  /**
   * Returns -11 without a connection, the vendor code on SQLException, and -9902 on other
   * exceptions. On -20 it returns the result of startPortMgr instead.
   */
  @Override
  public int pingPortManager(IProgressMonitor monitor)
  {
    int rc;
    Connection con = fConnectionInfo.getSharedConnection();
    if(con == null)
      {
        IConnectionProfile profile = fConnectionInfo.getConnectionProfile();
        ConnectionInfo conInfo = ConnectionProfileUtility.getConnectionInfo(profile, true);
        con = conInfo.getSharedConnection();
      }
    if (con == null)
      {
        SPDUtils.logText("ERROR: can't get a share connection");
       return -11;
      }
    
    SPDUtils.logText("Pinging port manager...");
    try
    {
      monitor.subTask(NLS.bind(SPDMessages.ProgressMonitor_PingSessionManager, 
            new String[] { getPortMgrIP(), getPortMgrPort(),  DB2ToolingUtils.getHostIPfromConnectionInfo(fConnectionInfo)}));
      ErrorMessage emsg = ClientUtility.dbg_PingPortManager(fConnectionInfo, getPortMgrIP(), getPortMgrPortInt());
      rc = emsg.getRc();
    }
    catch(SQLException e)
    {
      SPDUtils.logError(e);
      rc = e.getErrorCode();
    }
    catch(Exception e)
    {
      SPDUtils.logError(e);
      rc = -9902;      
    }
    if (rc == -20)
    {
      rc = startPortMgr();
    }
    return rc;
    
  }

  /**
   * Asks the server, through the shared connection, to run the manager on the port-manager port
   * with a 30 second timeout. Only on SM_STARTED_SUCCESSFULLY does it wait 10 seconds and return
   * the result of a second ping. Any other run code is returned unchanged. Returns -13 without a
   * connection and -9904 on any exception, including an interrupted sleep.
   */
  private int startPortMgr()
  {
    int rc = 0;
    int timeout = 30;

    Connection con = fConnectionInfo.getSharedConnection();
    if(con == null)
      {
        IConnectionProfile profile = fConnectionInfo.getConnectionProfile();
        ConnectionInfo conInfo = ConnectionProfileUtility.getConnectionInfo(profile, true);
        con = conInfo.getSharedConnection();
      }
    if (con == null)
      {
        SPDUtils.logText("ERROR: can't get a share connection");
       return -13;
      }
    
    SPDUtils.logText("Starting port manager on " + fConnectionInfo.getName() + "...");
    try
    {
      
      rc = ClientUtility.dbg_RunSessionManager(con, getPortMgrPortInt(), timeout);
      if ( rc == ClientSessionManager.SM_STARTED_SUCCESSFULLY)
      {
        Thread.sleep(10000);
        SPDUtils.logText("sleep for 10 seconds before pinging port manager");
        ErrorMessage emsg = ClientUtility.dbg_PingPortManager(fConnectionInfo, getPortMgrIP(), getPortMgrPortInt());
        rc = emsg.getRc();
      }
    }
    catch(SQLException e)
    {
      SPDUtils.logText(e.toString());
      return -9904;      
    }
    catch(Exception e)
    {
      return -9904;      
    }
    
    return rc;
    
  }

  /**
   * The port manager is addressed at the database server's host, taken from the connection info.
   */
  @Override
  public String getPortMgrIP()
  {
    return DB2ToolingUtils.getHostIPfromConnectionInfo(fConnectionInfo);
  }

  /**
   * This is the text form of the same preference that getPortMgrPortInt reads as an int for the
   * ping and start calls. It is used here for the progress message.
   */
  @Override
  public String getPortMgrPort()
  {
    IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore(); 
    return preferenceStore.getString("SPDPreferences.builtinSessionManagerWithPortManagerPort");
  }

  /**
   * Builtin managers keep no active-debugging state, so this does nothing.
   */
  @Override
  public void setActiveDebugging(boolean active)
  {
  }

  private int getPortMgrPortInt()
  {
    IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore(); 
    return preferenceStore.getInt("SPDPreferences.builtinSessionManagerWithPortManagerPort");
    
  }
  
  /**
   * No socket check is done for this manager type; the result is always 0.
   */
  @Override
  public int selfSocketPortCheck()
  {
    return 0;
  }

  /**
   * Repeats the constructor's port setup and resets fIp, so pingSessionManager must pick an
   * address again. It does not restart the manager; startSessionManager compares the preference
   * with the running port on its next call.
   */
  @Override
  public void updatePort()
  {
    IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();
    
    fIp = null;
    fPort = preferenceStore.getString("SPDPreferences.builtinSessionManagerPort");
    if (fPort == null || fPort.length() == 0)
      fPort = "4555";
    fHostData = new HostData(fIp, fPort, fConnectionInfo);
  }
}
