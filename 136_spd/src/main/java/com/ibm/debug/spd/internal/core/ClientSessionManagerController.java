/*
 * Keeps one shared registry of client session managers and session manager wrappers for stored
 * procedure debugging, plus a queue of routines passed from debug actions to launches. A launch
 * calls getAppropriateClientSessionManager, which re-reads the preferences and then chooses
 * between two sources. In default mode it finds the session manager through the database; in
 * user-specified mode it takes the host and port from the preferences. Either way
 * getClientSessionManager returns a manager cached by connection name, host and port.
 * getSessionManagerWrapper keeps a separate cache of wrappers keyed by an id built from the
 * preferred session manager type. Only the init routine queue is locked; the other tables are
 * Hashtables.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.datatools.common.ui.util.ConnectionProfileUIUtility;
import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.debug.spd.internal.psmd.ClientUtility;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.LinkedList;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.preference.IPreferenceStore;

public class ClientSessionManagerController {

  /**
   * Created lazily by getInstance, so every caller that goes through getInstance shares the same
   * caches and routine queue.
   */
  private static ClientSessionManagerController fInstance = null;

  /**
   * Keyed by the string from getKey, so each distinct connection name, host and port gets one
   * manager until removeClientSessionManager drops it.
   */
  private Hashtable<String, ClientSessionManager> fClientSessionManagers =
    new Hashtable<String, ClientSessionManager>(10);

  /**
   * The constructor calls readSessionManagerSPPreferences, which overwrites this value before
   * construction finishes.
   */
  private int fSessionManagerSPType = ClientSessionManager.SMTYPE_DEFAULT;
  
  // session manager SP host/port info read from the preferences.
  private HostData fSessionManagerSPHostData; 

  /** The session manager wrappers in use, by id; the built-in manager is shared by all launches. */
  private Hashtable<String, SessionManagerWrapper> fSessionManagerWrappers =
    new Hashtable<String, SessionManagerWrapper>(5);

  /** Routines handed over by the debug actions, taken by the launches in the order given. */
  private LinkedList<Routine> fInitRoutines = new LinkedList<Routine>();
  private Routine fPreviousInitRoutine;
  private RoutineRunner fRoutineRunner;

  public ClientSessionManagerController() {
    // Sets the mode and host data during construction; getAppropriateClientSessionManager reads
    // them again on every call.
    this.readSessionManagerSPPreferences();
  }

  /**
   * The constructor reads StoredProcedureDebugger's preference store, so
   * StoredProcedureDebugger.getDefault() must already return the plugin on the first call.
   */
  public static ClientSessionManagerController getInstance() {
    if (fInstance==null)
      fInstance = new ClientSessionManagerController();
    return fInstance;
  }

  /**
   * Returns the cached manager for this host data, or builds one around a stand-alone wrapper
   * whose id is STANDALONE_SESSION_MANAGER_ID, ".", then the key. That wrapper is not put in
   * fSessionManagerWrappers, so removeSessionManagerWrapper cannot drop it.
   */
  public ClientSessionManager getClientSessionManager(HostData hostdata) {
    String key = getKey(hostdata);
    ClientSessionManager csm = fClientSessionManagers.get(key);
    if (csm==null) {
      SessionManagerWrapper smgrw = new SessionManagerWrapperForStandaloneMgr(
        SPDDebugConstants.STANDALONE_SESSION_MANAGER_ID + "." + key, hostdata.getConnectionInfo()); //$NON-NLS-1$
      smgrw.setIP(hostdata.getHost());
      smgrw.setPort(hostdata.getPortAsString());
      csm = new ClientSessionManager(smgrw);
      csm.setConnectionInfo(hostdata.getConnectionInfo());
      fClientSessionManagers.put(key, csm);
    }
    return csm;
  }
  
  /**
   * Removes the manager stored under the key getKey gives, returning it or null; the next
   * getClientSessionManager for the same host data builds a new one.
   */
  public ClientSessionManager removeClientSessionManager( HostData hostdata ) {
    String key = getKey(hostdata);
    return fClientSessionManagers.remove( key );
  }
  /**
   * Joins connection name, host and port with colons. Connection SAMPLE, host dbhost and port 4553
   * give "SAMPLE:dbhost:4553"; without connection info the key is ":dbhost:4553"; a null host or
   * port string appends "null". getHost may first fill an empty host from the connection's host
   * IP.
   */
  private String getKey(HostData hostdata) {
    StringBuffer buf = new StringBuffer(50);
    ConnectionInfo conInfo = hostdata.getConnectionInfo();
    if (conInfo!=null) {
      buf.append( conInfo.getName() );
    }
    buf.append(":");
    buf.append( hostdata.getHost() );
    buf.append(":");
    buf.append( hostdata.getPortAsString() );
    return buf.toString();
  }

  public ClientSessionManager getAppropriateClientSessionManager(ILaunchConfiguration
			configuration) {
		// the session manager SP info from SPD preference page may have changed.
		this.readSessionManagerSPPreferences();
		// The connection info is attached before the mode check. In user-specified mode this puts
		// the connection name into the key, and HostData.getHost can then fill an empty preference
		// host from the connection's host IP.
		ConnectionInfo conInfo = DB2ToolingUtils.getConnectionInfo( configuration );
		if (this.fSessionManagerSPHostData!=null) {
			this.fSessionManagerSPHostData.setConnectionInfo(conInfo);
		}
		if (fSessionManagerSPType==ClientSessionManager.SMTYPE_DEFAULT) {
			// A null lookup result means no full unified debugger support or a failed lookup, and
			// gives no manager.
			HostData hostData = lookupSessionManagerSP(conInfo);
			if (hostData==null) {
				return null;
			}
			String hostname = hostData.getHost();
			// The lookup leaves the host unset when the profile could not be re-established, so
			// the connection's host IP is used.
			if (hostname==null || hostname.length()==0) {
				String hostip = DB2ToolingUtils.getHostIPfromConnectionInfo(conInfo);
				hostData.setHost(hostip);
			}
			if (this.fSessionManagerSPHostData!=null) {
				// A positive port from the implicit-port preference overrides the looked-up port.
				// An empty preference is stored as 0, so the looked-up port stays; a preference of
				// "4553" replaces it.
				long port = fSessionManagerSPHostData.getPort();
				if (port>0) {
					hostData.setPort(port);
				}
			}
			// Set again because lookupSessionManagerSP may have stored connection info refreshed
			// from the profile; the launch's own connection info is what goes into the key.
			hostData.setConnectionInfo(conInfo);
			return getClientSessionManager(hostData);
		} else if (fSessionManagerSPType==ClientSessionManager.SMTYPE_USER_SPECIFIED) {
			// The preference host data is used as is, so each change of explicit host or port
			// yields a new key and a new cached manager.
			return getClientSessionManager(fSessionManagerSPHostData);
		}
		return null;
	}

  /**
   * Returns null if the connection lacks full unified debugger support or the lookup throws. If
   * the profile cannot be re-established, it returns host data holding only the connection info,
   * with no host, port 0 and a null port string.
   */
  public static HostData lookupSessionManagerSP(ConnectionInfo conInfo) {
	  if( !DB2ToolingUtils.fullUnifiedDebuggerSupport(conInfo))
		  return null;
	   
    HostData hostData = new HostData();
    hostData.setConnectionInfo(conInfo);
    IConnectionProfile profile = conInfo.getConnectionProfile();
   
    boolean ok = ConnectionProfileUIUtility.reestablishConnection(profile, true, false);

    if (ok) {    
      // Reloads the connection info from the re-established profile; the shared connection and
      // host IP below come from it.
      conInfo = ConnectionProfileUtility.getConnectionInfo(profile);
      hostData.setConnectionInfo(conInfo);
      try {
    	Connection con = conInfo.getSharedConnection();
        // The lookup gets hostData and the shared connection; any host it sets is then replaced by
        // the connection's host IP.
        ClientUtility.dbg_LookupSessionManager( con,  hostData );
        String host = DB2ToolingUtils.getHostIPfromConnectionInfo(conInfo);
        StringBuilder msg = new StringBuilder();
        msg.append("lookupSessionManagerSP - ");
        msg.append("replace the current ip with this new ip: ").append(host);
        SPDUtils.logText(msg.toString()); 
        hostData.setHost(host);
      } catch (SQLException e) {
        StringBuilder msg = new StringBuilder();
        msg.append("dbg_LookupSessionManager got SQLException: ").append(e);
        SPDUtils.logText(msg.toString());        
        return null;
      } catch (Exception e) {
        StringBuilder msg = new StringBuilder();
        msg.append("dbg_LookupSessionManager got Exception: ").append(e);
        SPDUtils.logText(msg.toString());        
        return null;
      }
    }
    return hostData;
  }
  
  /**
   * Replaces the mode and the HostData object on each call. Implicit mode keeps only a port and no
   * host. An empty port string becomes 0, and a non-numeric one makes the HostData constructor
   * throw NumberFormatException.
   */
  protected void readSessionManagerSPPreferences() {
    IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();
    boolean useImplicitSM =
      preferenceStore.getBoolean("SPDPreferences.useImplicitSessionManager");
    if (useImplicitSM) {
      String implicitPort = preferenceStore.getString("SPDPreferences.implicitSessionManagerPort");
      this.fSessionManagerSPType = ClientSessionManager.SMTYPE_DEFAULT;
      this.fSessionManagerSPHostData = new HostData(null, implicitPort, null);
    } else { // explicit session manager preferences
      // The explicit values are trimmed, so a host made of spaces counts as empty, and
      // HostData.getHost later falls back to the connection's host IP.
      String explicitHost = preferenceStore.getString("SPDPreferences.explicitSessionManagerHost").trim();
      String explicitPort = preferenceStore.getString("SPDPreferences.explicitSessionManagerPost").trim();
      this.fSessionManagerSPType = ClientSessionManager.SMTYPE_USER_SPECIFIED;
      this.fSessionManagerSPHostData = new HostData(explicitHost, explicitPort, null);
    }
  }

  /**
   * Returns the wrapper of the session manager the preferences choose (built-in, on the database
   * server, or stand-alone), made on first use and shared afterwards.
   */
  public SessionManagerWrapper getSessionManagerWrapper(ConnectionInfo conInfo) {
    IPreferenceStore preferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();
    // Read on every call, so changing the preferred type switches which wrapper is returned
    // without dropping the wrappers already cached.
    int smgrType = preferenceStore.getInt(SPDDebugConstants.SESSION_MANAGER_TYPE);
    String id;
    // One id per connection name for the server type, per host and port for stand-alone, and per
    // port for built-in. Port 4553 gives BUILTIN_SESSION_MANAGER_ID + ".4553"; null connection
    // info gives the server id an empty suffix.
    if (smgrType == SPDPreferencePage.SERVER_SESSION_MANAGER) {
      id = SPDDebugConstants.SERVER_SESSION_MANAGER_ID + "." + (conInfo != null ? conInfo.getName() : ""); //$NON-NLS-1$ //$NON-NLS-2$
    } else if (smgrType == SPDPreferencePage.STANDALONE_SESSION_MANAGER) {
      id = SPDDebugConstants.STANDALONE_SESSION_MANAGER_ID + "." //$NON-NLS-1$
        + preferenceStore.getString(SPDDebugConstants.STANDALONE_SESSION_MANAGER_HOST) + ":" //$NON-NLS-1$
        + preferenceStore.getString(SPDDebugConstants.STANDALONE_SESSION_MANAGER_PORT);
    } else {
      id = SPDDebugConstants.BUILTIN_SESSION_MANAGER_ID + "." //$NON-NLS-1$
        + preferenceStore.getString(SPDDebugConstants.BUILTIN_SESSION_MANAGER_PORT);
    }
    SessionManagerWrapper smgrw = fSessionManagerWrappers.get(id);
    // conInfo is used only when the wrapper is first made; later calls with the same id get the
    // existing wrapper and its original connection info.
    if (smgrw == null) {
      if (smgrType == SPDPreferencePage.SERVER_SESSION_MANAGER)
        smgrw = new SessionManagerWrapperForServerMgr(id, conInfo);
      else if (smgrType == SPDPreferencePage.STANDALONE_SESSION_MANAGER)
        smgrw = new SessionManagerWrapperForStandaloneMgr(id, conInfo);
      else
        smgrw = new SessionManagerWrapperForBuiltinMgr(id, conInfo);
      fSessionManagerWrappers.put(id, smgrw);
    }
    return smgrw;
  }

  public SessionManagerWrapper removeSessionManagerWrapper(String id) {
    // Hashtable.remove throws NullPointerException for a null key, so a null id returns null here
    // instead.
    if (id == null)
      return null;
    return fSessionManagerWrappers.remove(id);
  }

  /**
   * A client session manager for one debug session, talking to the given session manager.
   */
  public ClientSessionManager createClientSessionManager(SessionManagerWrapper smgrw) {
    // Not cached, unlike getClientSessionManager; each call returns a new manager.
    return new ClientSessionManager(smgrw);
  }

  /**
   * Hands a routine to the next debug launch.
   */
  public void addInitRoutine(Routine routine) {
    // Locking the list itself keeps adds and polls from different threads from interleaving.
    synchronized (fInitRoutines) {
      fInitRoutines.add(routine);
    }
  }

  /**
   * Takes the routine handed over first, or null when there is none.
   */
  public Routine getInitRoutine() {
    synchronized (fInitRoutines) {
      return fInitRoutines.poll();
    }
  }

  public Routine getPreviousInitRoutine() {
    return fPreviousInitRoutine;
  }

  public void setPreviousInitRoutine(Routine routine) {
    fPreviousInitRoutine = routine;
  }

  /**
   * Returns whatever setRoutineRunnre last stored, or null until it is called.
   */
  public RoutineRunner getRoutineRunner() {
    return fRoutineRunner;
  }

  /**
   * Sets the runner the next launches run their routine with; null lets the debugger run it.
   */
  public void setRoutineRunnre(RoutineRunner runner) {
    fRoutineRunner = runner;
  }
}
