/*
 * Keeps the client-side view of one routine: identity details copied from a PSMDMgrNode by
 * initialize, and a table of breakpoints keyed by id. Each change to the table bumps
 * breakpointsSQN, and processSendBreakpoints compares that counter with the one kept by a
 * SessionRoutine, so breakpoint commands are appended to an outgoing buffer only after a change.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

import java.util.Enumeration;
import java.util.Hashtable;

public class ClientRoutine {

  protected String routineId;        /* owning routine handle ID */
  protected String routineType;      /* SQL_ROUTINETYPE_* */
  protected int routineLanguage;     /* one of Language definitions */
  protected String routineSchema;    /* owning routine schema */
  protected String routineName;      /* owning routine name */
  protected String moduleName;       /* owning routine module name */
  protected String specificSchema;   /* specific name schema name qualifier */
  protected String specificName;     /* a specific name qualifier */
  protected String version;          /* version of the routine */
  protected String timestamp;        /* timestamp code for the specified routine */
  protected boolean isInit;

  protected Hashtable<String, Breakpoint> breakpoints;
  /**
   * Change counter for the breakpoint table, compared against SessionRoutine's copy to detect
   * unsent changes.
   */
  protected int breakpointsSQN;

  public ClientRoutine(String rid)
  {
    // Identity fields other than the id stay null until initialize is called.
    routineId = rid;
    breakpoints = new Hashtable<String, Breakpoint>();
    breakpointsSQN = 0;
    isInit = false;
  }

  @Override
  protected void finalize()
  {
  }

  public boolean isInitialized()
  {
    return isInit;
  }

  public void initialize(PSMDMgrNode rtnNode)
  {
    routineType       = (new StringBuilder()).append(rtnNode.getType()).toString();
    routineLanguage   = rtnNode.getLanguage();
    routineSchema     = rtnNode.getRoutineSchema();
    routineName       = rtnNode.getRoutineName();
    moduleName        = rtnNode.getModuleName();
    specificSchema    = rtnNode.getSpecificSchema();
    specificName      = rtnNode.getSpecificName();
    version           = rtnNode.getVersion();
    timestamp         = rtnNode.getTimestamp();

    isInit = true;
  }

  public String getRoutineId()
  {
    return routineId;
  }

  public String getRoutineType()
  {
    return routineType;
  }

  public int getRoutineLanguage()
  {
    return routineLanguage;
  }

  public String getRoutineSchema()
  {
    return routineSchema;
  }

  public String getRoutineName()
  {
    return routineName;
  }

  public String getModuleName()
  {
    return moduleName;
  }

  public String getSpecificSchema()
  {
    return specificSchema;
  }

  public String getSpecificName()
  {
    return specificName;
  }

  public String getVersion()
  {
    return version;
  }

  public String getTimestamp()
  {
    return timestamp;
  }

  /**
   * Concatenates the add command of every enabled breakpoint; a table with none enabled yields an
   * empty array.
   */
  private byte[] composeAddBreakPts()
  {
    ByteArrayBuffer b = new ByteArrayBuffer();
    Enumeration<Breakpoint> e = breakpoints.elements();
    Breakpoint bp;
    while ( e.hasMoreElements() )
    {
      bp = e.nextElement();
      // Send only the enabled breakpoints to PSMDMGR.
      if ((bp.mState != null) && (bp.mState.equals("1")))
        b.append(bp.composeAddBreakPt());
    }
    return b.getData();
  }
  
  public void processSendBreakpoints(ByteArrayBuffer buf, SessionRoutine rtn)
  {
    // Example: client counter 3 and routine counter 1 differ, so commands are sent and the routine
    // is set to 3; a repeat call then adds nothing.
    if (breakpointsSQN  != rtn.getBreakpointsSQN())
    {
      // Removing all first means the server ends up holding exactly the enabled breakpoints,
      // including after removals or disables.
      buf.append(PSMDMgrComposer.composeRemoveAllBreakPts());
      buf.append(composeAddBreakPts());
      rtn.setBreakpointsSQN(breakpointsSQN);
    }
  }

  public void addBreakpoint(Breakpoint bp)
  {
    // A duplicate id keeps the existing breakpoint and leaves the counter unchanged, so nothing is
    // resent.
    if ( breakpoints.get(bp.getBId()) != null )
      return;  // already in the table

    breakpoints.put(bp.getBId(), bp);
    breakpointsSQN = SessionUtil.getNewSQN(breakpointsSQN);
  }

  public void removeBreakpoint(String bid)
  {
    // The counter is bumped even when bid was not present.
    breakpoints.remove(bid);
    breakpointsSQN = SessionUtil.getNewSQN(breakpointsSQN);
  }

  public void removeAllBreakpoints()
  {
    breakpoints.clear();
    breakpointsSQN = SessionUtil.getNewSQN(breakpointsSQN);
  }

  public void enableBreakpoint(String bid)
  {
    Breakpoint bp = breakpoints.get(bid);
    if ( bp != null )
    {
      // "1" is the enabled state that composeAddBreakPts filters on; disabling sets "0" so the
      // next send omits it.
      bp.setState("1");
      breakpointsSQN = SessionUtil.getNewSQN(breakpointsSQN);
    }
  }

  public void disableBreakpoint(String bid)
  {
    Breakpoint bp = breakpoints.get(bid);
    if ( bp != null )
    {
      bp.setState("0");
      breakpointsSQN = SessionUtil.getNewSQN(breakpointsSQN);
    }
  }

  @Override
  public String toString()
  {
    return (new StringBuilder("ClientRoutine ")).append(routineId).toString();
  }

}
