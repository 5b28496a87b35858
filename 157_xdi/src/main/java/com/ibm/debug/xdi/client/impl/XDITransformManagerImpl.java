/*
 * Keeps a list of debug engine connections, each built from a socket, and passes every client
 * request on to all of them: event listener, stepping and filter modes, resume, suspend query,
 * disconnect and setup completion. The listener and the mode flags are also kept in fields so that
 * addDebugEngineConnection can apply them to an engine that connects later. Line breakpoints are
 * cross-engine objects that hold one per-engine breakpoint for each connection. The manager keeps
 * a list of these so that a new engine receives every existing breakpoint, with its enabled state,
 * before it is added, marked setup-complete and resumed. getTransforms merges the transforms of
 * all engines into one array.
 */
package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.client.XDIEventListener;
import com.ibm.debug.xdi.client.XDITransform;
import com.ibm.debug.xdi.client.XDITransformManager;
import com.ibm.debug.xdi.common.XDIBreakpoint;
import com.ibm.debug.xdi.common.XDILineBreakpoint;
import com.ibm.debug.xdi.common.util.CanonicalURI;
import com.ibm.debug.xdi.common.util.DbgTrace;

import java.net.Socket;
import java.util.Vector;

/**
 *  An XDITransformManagerImpl is the entry point to all XDI
 *  debugging on a (possibly dynamic) collection of XDI transforms.
 *  A debug engine must be started and the transform connect back
 *  to its listening socket.
 */
public class XDITransformManagerImpl implements XDITransformManager {

  /**
   *  The connections to one or more debug engines.
   */
  private final Vector m_debugEngineConnections = new Vector();
  
  /**
   *  Return the number of engine connections.
   */
  private int numberOfEngineConnections() {
    return m_debugEngineConnections.size();
  }
  
  /**
   *  Add an engine connection.
   */
  private boolean addEngineConnection(DebugEngineConnection engine) {
    // Vector.add returns true on every call, so each engine passed here is linked back to this
    // manager.
    boolean added = m_debugEngineConnections.add(engine);
    if (added) {
      engine.setManager(this);
    }
    return added;
  }
  
  /**
   *  Remove an engine connection.
   */
  boolean removeEngineConnection(DebugEngineConnection con) {
    // Package-private so other classes in this package can drop a connection; Vector.remove
    // matches by equals and returns false if the connection is not in the list.
    boolean removed = m_debugEngineConnections.remove(con);
    if (DbgTrace.XDITransformManagerImpl) {
      DbgTrace.printStack("XDITransformManagerImpl.removeEngineConnection() called with: " + con + " removed: "  + removed);
    }
    return removed;
  }
  
  /** 
   *  Return the i'th engine connection.
   */
  private DebugEngineConnection getEngineConnection(int i) {
    // The cast holds because addEngineConnection is the only place that adds to the list; an index
    // outside 0..size-1 throws ArrayIndexOutOfBoundsException.
    return (DebugEngineConnection) m_debugEngineConnections.elementAt(i);
  }
  
  /**
   *  All multi-engine breakpoints.
   *  Breakpoints spanning multiple engines
   *  are maintained for the
   *  case when engines are added.  Needed so that
   *  breakpoints can be installed on new engines.
   */
  private final Vector m_allBreakpoints = new Vector();
  /**
   * Called by createLineBreakpoint; duplicates are not checked, so the same breakpoint added twice
   * would be installed twice on a new engine.
   */
  public void addMultiEngineBP(OneBreakpointOnAllEngines bp) {
    m_allBreakpoints.add(bp);
  }
  public void removeMultiEngineBP(OneBreakpointOnAllEngines bp) {
    // Called from OneBreakpointOnAllEngines.delete, so engines that connect later no longer
    // receive the deleted breakpoint.
    m_allBreakpoints.remove(bp);
  }

  /**
   * Registers the first engine only; no listener, modes or breakpoints exist yet, and unlike
   * addDebugEngineConnection it does not call setupIsComplete or resume, which the client drives
   * through this manager.
   */
  public XDITransformManagerImpl(Socket s) {
    if (DbgTrace.XDITransformManagerImpl) {
      DbgTrace.println("XDITransformManagerImpl ctor called");
    }
    DebugEngineConnection engine = new DebugEngineConnection(s);
    addEngineConnection(engine);
  }
  
  // Event listener.. filled in by client later.
  XDIEventListener m_eventListener;
  
  /* (non-Javadoc)
   * @see com.ibm.debug.xdi.client.XDITransformManager#setEventListener(com.ibm.debug.xdi.client.XDIEventListener)
   */
  public final void setEventListener(XDIEventListener eventListener) {
    if (DbgTrace.XDITransformManagerImpl) {
      DbgTrace.println("XDITransformManagerImpl.setEventListener() called");
    }
    // Kept so that addDebugEngineConnection can give the same listener to engines that connect
    // later.
    m_eventListener = eventListener;
    for (int i = 0; i < numberOfEngineConnections(); ++i) {
      DebugEngineConnection engine = getEngineConnection(i);
      engine.setEventListener(eventListener);
    }
  }
  
  /* (non-Javadoc)
   * @see com.ibm.debug.xdi.client.XDITransformManager#getTransforms()
   */
  public final XDITransform[] getTransforms() {
    if (DbgTrace.XDITransformManagerImpl) {
      DbgTrace.println("XDITransformManagerImpl.getTransforms() called");
    }
    // Stays true when every engine returns null or no transforms, and then the method returns null
    // rather than an empty array; for example, engines returning 2 transforms and null give an
    // array of 2.
    boolean empty = true;
    Vector allConnections = new Vector();
    for (int i = 0; i < numberOfEngineConnections(); ++i) {
      DebugEngineConnection engine = getEngineConnection(i); 
      XDITransform [] engineTrans = engine.getTransforms();
      if (engineTrans != null) {
        for (int t = 0; t < engineTrans.length; t++) {
          allConnections.add(engineTrans[t]);
          empty = false;
        }
      }
    }
    XDITransform [] ret = null;
    if (!empty) {
      // Vector.toArray() yields Object[], so each element is cast into a typed array of the same
      // length.
      Object[] oArray = allConnections.toArray();
      int total = oArray.length;
      ret = new XDITransform[total];
      for (int t = 0; t < total; t++) {
        ret[t] = (XDITransform) oArray[t];
      }
    }
    return ret;
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.xdi.client.XDITransformManager#resume()
   */
  public final void resume() {
    if (DbgTrace.XDITransformManagerImpl) {
      DbgTrace.println("XDITransformManagerImpl.resume() called");
    }
    for (int i = 0; i < numberOfEngineConnections(); ++i) {
      DebugEngineConnection engine = getEngineConnection(i);
      engine.resume();
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.xdi.client.XDITransformManager#isSuspended()
   */
  public final boolean isSuspended() {
    if (DbgTrace.XDITransformManagerImpl) {
      DbgTrace.println("XDITransformManagerImpl.isSuspended() called");
    }
    // Returns true as soon as any engine reports suspended; with no engines it returns false.
    boolean suspended = false;
    for (int i = 0; i < numberOfEngineConnections(); ++i) {
      DebugEngineConnection engine = getEngineConnection(i);
      suspended = engine.isSuspended();
      if (suspended) {
        break;
      }
    }
    return suspended;
  }

  // Needed for new engines added...
  private boolean m_filterBuiltinRules = false;
  
  /* (non-Javadoc)
   * @see com.ibm.debug.xdi.client.XDITransformManager#setFilterBuiltinRules(boolean)
   */
  public final void setFilterBuiltinRules(boolean enable) {
    if (DbgTrace.XDITransformManagerImpl) {
      DbgTrace.println("XDITransformManagerImpl.setFilterBuiltinRules() called");
    }
    // Stored so that engines added later start with the same setting.
    m_filterBuiltinRules = enable;
    for (int i = 0; i < numberOfEngineConnections(); ++i) {
      DebugEngineConnection engine = getEngineConnection(i);
      engine.setFilterBuiltinRules(m_filterBuiltinRules);
    }
  }

  // Needed for new engines added...
  private boolean m_nodeStepping = false;
  
  /* (non-Javadoc)
   * @see com.ibm.debug.xdi.client.XDITransformManager#setNodeStepping(boolean)
   */
  public final void setNodeStepping(boolean enable) {
    if (DbgTrace.XDITransformManagerImpl) {
      DbgTrace.println("XDITransformManagerImpl.setNodeStepping() called");
    }
    // Stored for engines added later, as with the filter flag.
    m_nodeStepping = enable;
    for (int i = 0; i < numberOfEngineConnections(); ++i) {
      DebugEngineConnection engine = getEngineConnection(i);
      engine.setNodeStepping(m_nodeStepping);
    }
  }

  // Needed for new engines added...
  private boolean m_entryExitMode = false;
  
  /* (non-Javadoc)
   * @see com.ibm.debug.xdi.client.XDITransformManager#setEntryExitMode(boolean)
   */
  public final void setEntryExitMode(boolean enable) {
    if (DbgTrace.XDITransformManagerImpl) {
      DbgTrace.println("XDITransformManagerImpl.setEntryExitMode() called");
    }
    // Stored for engines added later, as with the other mode flags.
    m_entryExitMode = enable;
    for (int i = 0; i < numberOfEngineConnections(); ++i) {
      DebugEngineConnection engine = getEngineConnection(i);
      engine.setEntryExitMode(m_entryExitMode);
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.xdi.client.XDITransformManager#createLineBreakpoint(java.lang.String, java.lang.String, int, int, int)
   */
  public final XDILineBreakpoint createLineBreakpoint(String fileName, String fullPath,
      int lineNumber, int charStart, int charEnd) {
    // The constructor installs the breakpoint on every current engine; registering it afterwards
    // lets addDebugEngineConnection install it on engines that connect later.
    OneBreakpointOnAllEngines bp = new OneBreakpointOnAllEngines(fileName,  fullPath, lineNumber, charStart, charEnd);
    addMultiEngineBP(bp);
    return bp;
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.xdi.client.XDITransformManager#deleteBreakpoint(com.ibm.debug.xdi.common.XDIBreakpoint)
   */
  public final void deleteBreakpoint(XDIBreakpoint breakpoint) {
    // Only breakpoints created by createLineBreakpoint are deleted; any other XDIBreakpoint is
    // ignored.
    if (breakpoint instanceof OneBreakpointOnAllEngines) {
      OneBreakpointOnAllEngines bp = (OneBreakpointOnAllEngines) breakpoint;
      if (DbgTrace.XDITransformManagerImpl) {
        DbgTrace.println("XDITransformManagerImpl.deleteBreakpoint() on all engines called with:");
        DbgTrace.println("        file: " + bp.getFileName());
        DbgTrace.println("        line: " + bp.getLineNumber());
      }
      bp.delete();
    }
  }

  /**
   *  A breakpoint implementation which spans more than one engine.
   *  Engines may be added later.
   */
  private final class OneBreakpointOnAllEngines implements XDILineBreakpoint {
    /**
     *  {@link XDILineBreakpointImpl} elements for each of the
     *  engines in the system.
     */
    Vector m_engineBreakpoints = new Vector();
    private final String m_filename;
    private final String m_fullPath;
    private final int m_line;
    private final int m_charStart;
    private final int m_charEnd;
    private final CanonicalURI m_uri;
    /**
     * Starts enabled; addDebugEngineConnection reads this to disable the copy it creates on a new
     * engine.
     */
    boolean m_isEnabled = true;
    
    private OneBreakpointOnAllEngines(String fileName, String fullPath, int lineNumber, int charStart, int charEnd) {
      // Both names are canonicalised through CanonicalURI, so getFileName and getFullPath return
      // canonical URI strings rather than the arguments as passed.
      m_uri = CanonicalURI.getInstance(fileName);
      m_fullPath = CanonicalURI.getInstance(fullPath).getURIString();
      m_filename = m_uri.getURIString();
      m_line = lineNumber;
      m_charStart = charStart; 
      m_charEnd = charEnd;
      if (DbgTrace.OneBreakpointOnAllEngines) {
        DbgTrace.println("XDITransformImpl - OneBreakpointOnAllEngines being created with:");
        DbgTrace.println("     file: " + m_filename);
        DbgTrace.println("     line: " + m_line);
      }
      // The engine receives this object and reads the location from it; null results are skipped,
      // so the list holds only breakpoints that engines actually created.
      for (int i = 0; i < numberOfEngineConnections(); ++i) {
        DebugEngineConnection engine = getEngineConnection(i);
        if (DbgTrace.OneBreakpointOnAllEngines) { 
          DbgTrace.println("XDITransformManagerImpl create breakpoint on engine: " + engine);
        }
        XDILineBreakpoint engineBP = engine.createLineBreakpoint(this);
        if (engineBP != null) {
          m_engineBreakpoints.add(engineBP);
        }
      }
    }
    
    private final void delete() {
      if (DbgTrace.OneBreakpointOnAllEngines) { 
        DbgTrace.println("XDITransormManagerImpl - delete breakpoint across transforms with:");
        DbgTrace.println("       file: " + m_filename);
        DbgTrace.println("       line: " + m_line);
      }
      // Walks backwards so that remove(i) never shifts an element not yet visited; each per-engine
      // breakpoint is removed from its own engine before being dropped here.
      for (int i = m_engineBreakpoints.size() - 1; i >= 0; --i) {
        XDILineBreakpointImpl bp = (XDILineBreakpointImpl) m_engineBreakpoints.elementAt(i);
        DebugEngineConnection engine = bp.getDebugEngineConnection();
        if (DbgTrace.OneBreakpointOnAllEngines) { 
          DbgTrace.println("XDITransormManagerImpl - delete breakpoint from one engine: " + engine);
          DbgTrace.println("       file: " + m_filename);
          DbgTrace.println("       line: " + m_line);
        }
        engine.deleteBreakpoint(bp);
        m_engineBreakpoints.remove(i);
      }
      // After this, engines that connect later no longer receive this breakpoint.
      removeMultiEngineBP(this);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.xdi.common.XDIBreakpoint#getFileName()
     */
    public final String getFileName() {
      return m_filename;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.xdi.common.XDIBreakpoint#getFullPath()
     */
    public final String getFullPath() {
      return m_fullPath;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.xdi.common.XDIBreakpoint#getLineNumber()
     */
    public final int getLineNumber() {
      return m_line;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.xdi.common.XDILineBreakpoint#getCharStart()
     */
    public final int getCharStart() {
      return m_charStart;
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.xdi.common.XDILineBreakpoint#getCharEnd()
     */
    public final int getCharEnd() {
      return m_charEnd;
    }
    
    /**
     * Reports false regardless of the state of the per-engine breakpoints.
     */
    public final boolean isInstalled() {
      return false;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.xdi.common.XDIBreakpoint#isEnabled()
     */
    public final boolean isEnabled() {
      return m_isEnabled;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.xdi.common.XDIBreakpoint#setEnabled(boolean)
     */
    public final void setEnabled(boolean enable) {
      if (DbgTrace.OneBreakpointOnAllEngines) {
        DbgTrace.println("XDITransformManagerImpl - enable/disable a breakpoint across all engines with:");
        DbgTrace.println("         file: " + m_filename);
        DbgTrace.println("         line: " + m_line);
        DbgTrace.println("       enable: " + enable);
      }
      // Only a change is passed on to the engines; setting the current value again does nothing.
      // Because new engine copies are disabled when this flag is false, the per-engine breakpoints
      // follow m_isEnabled.
      if (m_isEnabled != enable) {
        m_isEnabled = enable;
        for (int i = m_engineBreakpoints.size() - 1; i >= 0; --i) {
          XDILineBreakpointImpl oneEngineBreakpoint = (XDILineBreakpointImpl) m_engineBreakpoints.elementAt(i);
          oneEngineBreakpoint.setEnabled(m_isEnabled);
        }
      }
    }
  }
  
  /* (non-Javadoc)
   * @see com.ibm.debug.xdi.client.XDITransformManager#disconnect()
   */
  public final void disconnect() {
    if (DbgTrace.XDITransformManagerImpl) {
      DbgTrace.println("XDITransformManagerImpl.disconnect() called");
    }
    // Disconnects every engine before any removal, because removing by index inside this loop
    // would skip elements.
    for (int i = 0; i < numberOfEngineConnections(); ++i) {
      DebugEngineConnection engine = getEngineConnection(i);
      engine.disconnect();
    }
    // Now we delete the engine connections.
    while (numberOfEngineConnections() > 0) {
      // Always takes index 0 because each removal shifts the remaining connections down; the loop
      // ends when the list is empty.
      DebugEngineConnection engine = getEngineConnection(0);
      engine.setClientSocket(null);
      removeEngineConnection(engine);
    }
  }
  
  /* (non-Javadoc)
   * @see com.ibm.debug.xdi.client.XDITransformManager#terminateAndDisconnect()
   */
  public final void terminateAndDisconnect() {
    if (DbgTrace.XDITransformManagerImpl) {
      DbgTrace.println("XDITransformManagerImpl.terminateAndDisconnect() called");
    }
    // Unlike disconnect, the connections stay in the list afterwards.
    for (int i = 0; i < numberOfEngineConnections(); ++i) {
      DebugEngineConnection engine = getEngineConnection(i);
      engine.terminateAndDisconnect();
    }
  }

  public final void addDebugEngineConnection(Socket socket) {
    // Set only when performance tracing is on, and read only under the same flag.
    long t1=0;
    if (DbgTrace.XDIperformance) {
      t1 = System.currentTimeMillis();
    }
    if (DbgTrace.XDITransformManagerImpl) {
      DbgTrace.println("XDITransformManagerImpl.addDebugEngineConnection() called");
    }
    DebugEngineConnection engine = new DebugEngineConnection(socket);
    // Null if the client has not yet called setEventListener.
    engine.setEventListener(m_eventListener);
    
    // Move all breakpoints to the new engine.
    for (int i = 0; i < m_allBreakpoints.size(); ++i) {
      // Create and add a breakpoint using an existing breakpoint.
      OneBreakpointOnAllEngines crossEngineBreakpoint = (OneBreakpointOnAllEngines)
        m_allBreakpoints.elementAt(i);
      if (DbgTrace.XDITransformManagerImpl) {
	      DbgTrace.println("XDITransformMangerImpl - set breakpoint on new engine:");
	      DbgTrace.println("      file: " + crossEngineBreakpoint.getFileName());
	      DbgTrace.println("      line: " + crossEngineBreakpoint.getLineNumber());
	    }
      // The new engine creates its own breakpoint from the cross-engine one; a disabled state is
      // copied so it matches the other engines.
      XDILineBreakpoint oneEngineBreakpoint = engine.createLineBreakpoint(crossEngineBreakpoint);
      // Now we need set the enable state on this new breakpoint if the multi-engine
      // breakpoint is in a disabled state.
      if (!crossEngineBreakpoint.isEnabled()) {
      	if (DbgTrace.XDITransformManagerImpl) {
              DbgTrace.println("XDITransformMangerImpl - disable the breakpoint on the new engine:");
              DbgTrace.println("      file: " + crossEngineBreakpoint.getFileName());
              DbgTrace.println("      line: " + crossEngineBreakpoint.getLineNumber());
            }
      	oneEngineBreakpoint.setEnabled(false);
      }
      // Adding the copy to the cross-engine list lets later delete and setEnabled calls reach the
      // new engine.
      crossEngineBreakpoint.m_engineBreakpoints.add(oneEngineBreakpoint);
      
    }
    
    // Modes and breakpoints are applied before the engine joins the list and is resumed, so it
    // starts running with the manager's current settings.
    engine.setEntryExitMode(m_entryExitMode);
    engine.setFilterBuiltinRules(m_filterBuiltinRules);
    engine.setNodeStepping(m_nodeStepping);
    // Add the engine to the manager
    addEngineConnection(engine);
    // Call setupIsComplete for this new engine, then resume it.
    engine.setupIsComplete();
    // Only the new engine is marked complete and resumed; engines already connected are not
    // touched.
    engine.resume();
    
    if (DbgTrace.XDIperformance) {
      long t2 = System.currentTimeMillis();
      DbgTrace.println("XDITransformManagerImpl.addDebugEngineConnection() " + (t2-t1) + "millis");
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.xdi.client.XDITransformManager#setupIsComplete()
   */
  public final void setupIsComplete() {
    long t1=0;
    if (DbgTrace.XDIperformance) {
      t1 = System.currentTimeMillis();
    }
    if (DbgTrace.XDITransformManagerImpl) {
      DbgTrace.println("XDITransformManagerImpl.setupIsComplete() called");
    }
    try {
      // Pauses 100 ms before notifying engines; if interrupted, the stack trace is printed and the
      // method goes on, leaving the thread's interrupt flag cleared.
      Thread.sleep(100);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Reaches only engines already in the list; engines added later get setupIsComplete from
    // addDebugEngineConnection.
    for (int i = 0; i < numberOfEngineConnections(); ++i) {
      DebugEngineConnection engine = getEngineConnection(i);
      engine.setupIsComplete();
    }
    if (DbgTrace.XDIperformance) {
      long t2 = System.currentTimeMillis();
      DbgTrace.println("XDITransformManagerImpl.setupIsComplete() " + (t2-t1) + "millis");
    }
  }
}
