package com.ibm.debug.spd.java.internal;

import com.ibm.debug.spd.internal.core.SPDThread;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;

/**
 * Keeps one JVMConnection per "host:port" key, so all users of the same JVM share a single
 * connection.
 */
public class JVMConnectionManager {

  // singleton instance
	private static JVMConnectionManager fInstance;

  // connections keyed by "host:port"
  private Hashtable fJVMConnections;


  /**
   * Constructor.  Use getInstance instead since this is a singleton.
   */
  public JVMConnectionManager() {
    // Every construction replaces the shared instance, so calling the constructor directly drops
    // the connections held by the earlier instance.
    fInstance = this;
    fJVMConnections = new Hashtable();
  }

  /**
   * Get the single instance of the JVMConnectionManager for Java Debug Targets
   * @return instance of the JVMConnectionManager
   */
  public static JVMConnectionManager getInstance() {
    if (fInstance == null) {
      fInstance = new JVMConnectionManager();
    }
    return fInstance;
  }

  /**
   * Returns the instance of the JVM connection manager if it exists,
   * without creating one.
   */
  public static JVMConnectionManager getInstanceIfExits() {
    return fInstance;
  }

  /**
   * Add a JVMConnection object to the manager.
   */
  public synchronized void addJVMConnection(JVMConnection con) {
    fJVMConnections.put(con.getKey(), con);
  }

  /**
   * Return the JVMConnection object for the JVM with the given host and port
   * number. If one does not exist, one is created.
   * @param host Name of the host that the Java VM is on
   * @param port Port number that the Java VM is listening on
   */
  public synchronized JVMConnection getJVMConnection(String host, String port) {
    // A connection created here is not yet attached.
    String key = createKey(host, port);
    JVMConnection con = (JVMConnection) fJVMConnections.get(key);
    if (con == null) {
      con = new JVMConnection(host, port);
      fJVMConnections.put(con.getKey(), con);
    }
    return con;
  }
  
  public synchronized boolean hasJVMConnection(String host, String port) {
	    String key = createKey(host, port);
	    if(fJVMConnections.get(key) != null){
	    	return true;
	    }
	    return false;
  }

  /**
   * Remove (and return) the JVMConnection companion object.
   */
  public synchronized JVMConnection removeJVMConnection(JVMConnection connection) {
    JVMConnection result = null;
    if (connection != null) {
      result = (JVMConnection)fJVMConnections.remove(connection.getKey());
    }
    return result;
  }

  /**
   * Return a JVM connection based on the Java debug target given.
   */
  public synchronized JVMConnection getJVMConnection(IDebugTarget debugTarget) {
    if (debugTarget == null) {
      return null;
    }
    
    Enumeration cons = fJVMConnections.elements();
    JVMConnection curCon = null;
    while (cons.hasMoreElements()) {
      curCon= (JVMConnection)cons.nextElement();
      if (curCon != null) {
        // Connections that are not yet attached have a null target and never match.
        if (debugTarget.equals(curCon.getDebugTarget())) {
          return curCon;
        }
      }
    }
    return null;
  }

  /**
   * Create a key used to store the JVM connection in the given hashtable.
   * @param host Name of the host that the Java VM is on
   * @param port Port number that the Java VM is listening on
   */
  public static String createKey(String host, String port) {
    // For example, "localhost" and "8000" give "localhost:8000". A null argument appears as the
    // text "null" in the key.
    return host + ":" + port;
  }

  
  /**
   * Passes a breakpoint change on to every managed connection, which
   * notifies its target.
   */
  public void processJavaBreakpointChange(IJavaBreakpoint breakpoint, IMarkerDelta delta) {

    Enumeration cons = fJVMConnections.elements();
    JVMConnection curCon = null;
    while (cons.hasMoreElements()) {
      curCon = (JVMConnection)cons.nextElement();
      if (curCon != null) {
        curCon.processJavaBreakpointChange(breakpoint, delta);
      }
    }
  }
  
  /**
   * Every connection is asked, but only those that had this thread as a user change, and any whose
   * count falls to zero disconnects. Connections stay in the table afterwards.
   */
  public void removeAllThreadUsers(SPDThread thread){
	    if(thread == null){
	    	return;
	    }
	
	    Enumeration cons = fJVMConnections.elements();
	    JVMConnection curCon = null;
	    while (cons.hasMoreElements()) {
	      curCon = (JVMConnection)cons.nextElement();
	      if (curCon != null) {
	    	  curCon.removeUserThread(thread);
	      }
	    }
  }
}
